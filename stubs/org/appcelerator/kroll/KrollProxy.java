// Stand-in for the Titanium SDK's KrollProxy (the SDK is not served): the Java side of a JS object,
// with its properties and its JS event listeners.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.TiApplication;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class KrollProxy implements KrollProxySupport {
	protected KrollDict properties = new KrollDict();
	protected Scriptable rhinoObject;
	private final Map<String, List<Function>> listeners = new HashMap<String, List<Function>>();

	/** Makes the Java proxy of a new JS object; a creation dict (args[0]) reaches handleCreationDict. */
	public static KrollProxy createProxy(Class<? extends KrollProxy> proxyClass, Scriptable rhinoObject, Object[] args, String creationUrl) {
		KrollProxy proxy;
		try {
			proxy = proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Unable to create " + proxyClass.getName(), e);
		}
		proxy.rhinoObject = rhinoObject;
		if (args != null && args.length > 0 && args[0] instanceof Scriptable) {
			proxy.handleCreationDict((KrollDict) TypeConverter.jsObjectToJava(args[0]));
		}
		return proxy;
	}

	public void handleCreationDict(KrollDict options) {
		properties.putAll(options);
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Activity getActivity() {
		return TiApplication.getAppCurrentActivity();
	}

	@Override
	public void addEventListener(String event, Function listener) {
		List<Function> list = listeners.get(event);
		if (list == null) {
			listeners.put(event, list = new ArrayList<Function>());
		}
		list.add(listener);
	}

	@Override
	public void removeEventListener(String event, Function listener) {
		List<Function> list = listeners.get(event);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** Calls the event's JS listeners with the data as a JS object; false when there are none. */
	public boolean fireEvent(String event, Object data) {
		List<Function> list = listeners.get(event);
		if (list == null || list.isEmpty()) {
			return false;
		}
		Context cx = Context.enter();
		try {
			Scriptable scope = RhinoRuntime.getGlobalScope();
			Scriptable thisObj = rhinoObject != null ? rhinoObject : scope;
			Scriptable e = data instanceof Map ? (Scriptable) TypeConverter.javaToJs(data, scope) : cx.newObject(scope);
			e.put("type", e, event);
			e.put("source", e, thisObj);
			for (Function listener : new ArrayList<Function>(list)) {
				listener.call(cx, scope, thisObj, new Object[] { e });
			}
		} finally {
			Context.exit();
		}
		return true;
	}
}
