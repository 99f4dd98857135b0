// Stand-in for the Titanium SDK's base Rhino prototype of every proxy (the SDK is not served):
// addEventListener and removeEventListener.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class KrollProxyPrototype extends Proxy {
	private static final String CLASS_TAG = "KrollProxy";
	/**
	 * Only these two method ids exist. fireEvent and the other KrollProxy methods that Titanium's
	 * own prototype gives JavaScript objects are therefore not reachable from script here.
	 */
	private static final int Id_addEventListener = 1, Id_removeEventListener = 2;
	public static final int MAX_PROTOTYPE_ID = Id_removeEventListener;
	private static KrollProxyPrototype krollProxyPrototype;

	public static KrollProxyPrototype getProxyPrototype() {
		return krollProxyPrototype;
	}

	public static void dispose() {
		krollProxyPrototype = null;
	}

	public KrollProxyPrototype() {
		if (krollProxyPrototype == null && getClass().equals(KrollProxyPrototype.class)) {
			krollProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		return this == krollProxyPrototype ? ScriptableObject.getObjectPrototype(RhinoRuntime.getGlobalScope()) : krollProxyPrototype;
	}

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String s) {
		return "addEventListener".equals(s) ? Id_addEventListener : "removeEventListener".equals(s) ? Id_removeEventListener : 0;
	}

	@Override
	protected void initPrototypeId(int id) {
		initPrototypeMethod(CLASS_TAG, id, id == Id_addEventListener ? "addEventListener" : "removeEventListener", 2);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		try {
			if (args.length < 2 || !(args[1] instanceof Function)) {
				throw new IllegalArgumentException(f.getFunctionName() + ": expected an event name and a function");
			}
			KrollProxySupport proxy = ((Proxy) thisObj).getProxy();
			String event = TypeConverter.jsObjectToJavaString(args[0], thisObj);
			if (f.methodId() == Id_addEventListener) {
				proxy.addEventListener(event, (Function) args[1]);
			} else {
				proxy.removeEventListener(event, (Function) args[1]);
			}
		} catch (Throwable t) {
			throw Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
