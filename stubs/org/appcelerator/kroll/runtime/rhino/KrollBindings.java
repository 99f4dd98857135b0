// Stand-in for the Titanium SDK's Rhino binding registry (the SDK is not served): proxy class names to
// their prototype classes, and the shared prototype objects.
package org.appcelerator.kroll.runtime.rhino;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class KrollBindings {
	private static final Map<String, Class<? extends Proxy>> externalBindings = new LinkedHashMap<String, Class<? extends Proxy>>();

	public static void addExternalBinding(String proxyClassName, Class<? extends Proxy> prototypeClass) {
		externalBindings.put(proxyClassName, prototypeClass);
	}

	static Map<String, Class<? extends Proxy>> getExternalBindings() {
		return externalBindings;
	}

	/** The binding of a proxy class: its shared prototype object. */
	public static Proxy getProxyBinding(Context cx, Scriptable scope, String proxyClassName, Class<? extends Proxy> prototypeClass) {
		return getPrototype(prototypeClass != null ? prototypeClass : externalBindings.get(proxyClassName));
	}

	/** The shared prototype of a class, made (after its parent's) the first time it is asked for. */
	static Proxy getPrototype(Class<? extends Proxy> prototypeClass) {
		try {
			Proxy prototype = (Proxy) prototypeClass.getMethod("getProxyPrototype").invoke(null);
			if (prototype == null) {
				prototype = prototypeClass.getDeclaredConstructor().newInstance();
				if (prototype.getParent() != null) {
					getPrototype(prototype.getParent());
				}
				prototype.setParentScope(RhinoRuntime.getGlobalScope());
				prototype.activate();
			}
			return prototype;
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}
}
