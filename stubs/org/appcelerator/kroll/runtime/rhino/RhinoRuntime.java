// Stand-in for the Titanium SDK's JS runtime (the SDK is not served; Rhino plays V8's part): the global
// scope with require(id), and the modules it made.
package org.appcelerator.kroll.runtime.rhino;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RhinoRuntime {
	private static ScriptableObject globalScope;
	private static final Map<String, Proxy> modules = new LinkedHashMap<String, Proxy>();

	public static Scriptable getGlobalScope() {
		if (globalScope == null) {
			Context cx = Context.enter();
			try {
				ScriptableObject scope = cx.initStandardObjects();
				scope.defineProperty("require", new LambdaFunction(scope, "require", 1,
					(c, s, thisObj, args) -> require(s, TypeConverter.jsObjectToJavaString(args.length > 0 ? args[0] : null, s))),
					ScriptableObject.DONTENUM);
				globalScope = scope;
			} finally {
				Context.exit();
			}
		}
		return globalScope;
	}

	/** A new runtime: a new global scope, no modules, no shared prototypes. */
	public static void reset() {
		globalScope = null;
		modules.clear();
		KrollGeneratedBindings.dispose();
	}

	public static Collection<Proxy> getModules() {
		return modules.values();
	}

	/** Evaluates a script in the global scope. */
	public static Object evaluateString(String source, String sourceName) {
		Context cx = Context.enter();
		try {
			cx.setLanguageVersion(Context.VERSION_ES6);
			return cx.evaluateString(getGlobalScope(), source, sourceName, 1, null);
		} finally {
			Context.exit();
		}
	}

	/**
	 * One module object per id: the id's module info names the class <id>.<name>GeneratedBindings, whose
	 * init() registers the bindings; the binding whose prototype isModule makes the module.
	 */
	static Object require(Scriptable scope, String id) {
		Proxy module = modules.get(id);
		if (module != null) {
			return module;
		}
		KrollModuleInfo info = KrollModule.getCustomModuleInfo(id);
		if (info == null) {
			throw ScriptRuntime.constructError("Error", "Requested module not found: " + id);
		}
		try {
			Class.forName(id + "." + info.getName() + "GeneratedBindings").getMethod("init").invoke(null);
		} catch (ClassNotFoundException e) {
			throw ScriptRuntime.constructError("Error", "Module " + id + " has no JavaScript bindings");
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
		for (Map.Entry<String, Class<? extends Proxy>> binding : KrollBindings.getExternalBindings().entrySet()) {
			if (binding.getKey().startsWith(id + ".")) {
				Proxy prototype = KrollBindings.getPrototype(binding.getValue());
				if (prototype.isModule) {
					module = (Proxy) prototype.jsConstructor(scope, new Object[0]);
					modules.put(id, module);
					return module;
				}
			}
		}
		throw ScriptRuntime.constructError("Error", "Module " + id + " has no module binding");
	}
}
