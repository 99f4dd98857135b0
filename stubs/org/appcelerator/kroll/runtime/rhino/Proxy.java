// Stand-in for the Titanium SDK's Rhino proxy base (the SDK is not served). A JS object of a proxy is an
// instance of its binding's prototype class; the first instance of each class is the shared prototype.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class Proxy extends IdScriptableObject {
	protected KrollProxySupport proxy;
	protected boolean isModule = false;
	/** The object a property lookup started from, for the instance-id getters and setters. */
	private Scriptable lookupStart;

	public KrollProxySupport getProxy() {
		return proxy;
	}

	public Scriptable getRhinoObject() {
		return this;
	}

	protected Class<? extends Proxy> getParent() {
		return null;
	}

	protected int getMaxPrototypeId() {
		return 0;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return null;
	}

	/** A new JS object of this binding, linked to its new Java proxy. */
	protected Scriptable jsConstructor(Scriptable scope, Object[] args) {
		Proxy object;
		try {
			object = getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
		object.setParentScope(ScriptableObject.getTopLevelScope(scope));
		object.proxy = object.createProxy(null, args);
		return object;
	}

	void activate() {
		if (getMaxPrototypeId() > 0 && !hasPrototypeMap()) {
			activatePrototypeMap(getMaxPrototypeId());
		}
	}

	protected Object getInstanceIdValue(int id, Scriptable start) {
		throw new IllegalArgumentException(String.valueOf(id));
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected Object getInstanceIdValue(int id) {
		return getInstanceIdValue(id, lookupStart == null ? this : lookupStart);
	}

	@Override
	protected void setInstanceIdValue(int id, Object value) {
		setInstanceIdValue(id, lookupStart == null ? this : lookupStart, value);
	}

	@Override
	public boolean has(String name, Scriptable start) {
		Scriptable previous = lookupStart;
		lookupStart = start;
		try {
			return super.has(name, start);
		} finally {
			lookupStart = previous;
		}
	}

	@Override
	public Object get(String name, Scriptable start) {
		Scriptable previous = lookupStart;
		lookupStart = start;
		try {
			return super.get(name, start);
		} finally {
			lookupStart = previous;
		}
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		Scriptable previous = lookupStart;
		lookupStart = start;
		try {
			super.put(name, start, value);
		} finally {
			lookupStart = previous;
		}
	}
}
