// Stand-in for the Titanium SDK's proxy factory (the SDK is not served): creates a JS object of a
// registered proxy class.
package org.appcelerator.kroll.runtime.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;

public class ProxyFactory {
	public static Scriptable createRhinoProxy(Context cx, Scriptable scope, String proxyClassName, Object[] args) {
		Class<? extends Proxy> prototypeClass = KrollBindings.getExternalBindings().get(proxyClassName);
		if (prototypeClass == null) {
			throw ScriptRuntime.constructError("Error", "No binding for " + proxyClassName);
		}
		return KrollBindings.getPrototype(prototypeClass).jsConstructor(scope, args);
	}
}
