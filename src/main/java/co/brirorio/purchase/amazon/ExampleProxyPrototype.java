/*
 * Exposes the ExampleProxy native object to Rhino JavaScript. One shared prototype object carries
 * the constructor and printMessage functions, and a message property is resolved on each instance.
 * Rhino looks names up through findPrototypeId and findInstanceIdInfo, builds function objects in
 * initPrototypeId, and routes calls back to execIdCall, which walks the prototype chain to the
 * object wrapping the native proxy. The property getter and setter do the same walk and then read
 * or write the message of that wrapped ExampleProxy.
 */
package co.brirorio.purchase.amazon;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Rhino binding for ExampleProxy: its constructor, printMessage, and the message property.
 */
public class ExampleProxyPrototype extends TiViewProxyPrototype {
	private static final String TAG = "ExampleProxyPrototype";
	private static final String CLASS_TAG = "ExampleProxy";
	/**
	 * The first exact-class instance becomes the shared prototype; dispose clears it so that the
	 * next construction registers again.
	 */
	private static ExampleProxyPrototype exampleProxyPrototype;

	private static final int Id_constructor = 1;
	private static final int Id_printMessage = 2;
	public static final int MAX_PROTOTYPE_ID = 2;
	private static final int Id_message = 1;
	public static final int MAX_INSTANCE_ID = 1;

	public ExampleProxyPrototype() {
		// Subclass instances never take the shared slot.
		if (exampleProxyPrototype == null && getClass().equals(ExampleProxyPrototype.class)) {
			exampleProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	public static ExampleProxyPrototype getProxyPrototype() {
		return exampleProxyPrototype;
	}

	public static void dispose() {
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		exampleProxyPrototype = null;
	}

	@Override
	public Scriptable getPrototype() {
		// The shared prototype chains to TiViewProxy's prototype and every other instance chains
		// to the shared one: instance, then ExampleProxy prototype, then TiViewProxy prototype.
		return (this == exampleProxyPrototype) ? TiViewProxyPrototype.getProxyPrototype() : exampleProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return TiViewProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String url, Object[] args) {
		// Creates the native ExampleProxy bound to this Rhino object.
		return KrollProxy.createProxy(ExampleProxy.class, getRhinoObject(), args, url);
	}

	public void printMessage(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "printMessage()", Log.DEBUG_MODE);
		try {
			// thisObj must wrap an ExampleProxy; a failed cast or a missing argument is rethrown
			// to script as a runtime exception.
			ExampleProxy proxy = (ExampleProxy) ((Proxy) thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException("printMessage: Invalid number of arguments. Expected 1 but got " + args.length);
			}
			proxy.printMessage(TypeConverter.jsObjectToJavaString(args[0], thisObj));
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String name) {
		int id = 0;
		String S = null;
		// Candidates are picked by name length and then compared in full; for example
		// "constructos" has length 11 but fails the comparison and gives 0.
		switch (name.length()) {
			case 11:
				S = "constructor";
				id = Id_constructor;
				break;
			case 12:
				S = "printMessage";
				id = Id_printMessage;
				break;
		}
		// The identity test is a shortcut before equals.
		if (S != null && S != name && !S.equals(name)) {
			id = 0;
		}
		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		String S;
		int arity;
		switch (id) {
			case Id_constructor:
				arity = 0;
				S = "constructor";
				break;
			case Id_printMessage:
				arity = 1;
				S = "printMessage";
				break;
			default:
				// Ids not defined here belong to the parent prototype.
				super.initPrototypeId(id);
				return;
		}
		initPrototypeMethod(CLASS_TAG, id, S, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions tagged with another class name belong to the parent's methods.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Moves to the first ExampleProxyPrototype on the chain, whose proxy printMessage uses.
		while (thisObj != null && !(thisObj instanceof ExampleProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				return jsConstructor(scope, args);
			case Id_printMessage:
				printMessage(cx, thisObj, args);
				return Undefined.instance;
		}
		// Reached only for an id carrying this tag that is neither of the two methods.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	@Override
	protected int findInstanceIdInfo(String name) {
		// Packs the attribute bits and the id for Rhino; any other name gives 0, so the lookup
		// falls through.
		return "message".equals(name) ? instanceIdInfo(4, Id_message) : 0;
	}

	@Override
	protected String getInstanceIdName(int id) {
		if (id == Id_message) {
			return "message";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected Object getInstanceIdValue(int id, Scriptable start) {
		// Falls back to this object when the chain has no ExampleProxyPrototype.
		ExampleProxyPrototype target = this;
		while (start != null && !(start instanceof ExampleProxyPrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof ExampleProxyPrototype) {
			target = (ExampleProxyPrototype) start;
		}
		if (id == Id_message) {
			return ((ExampleProxy) target.getProxy()).getMessage();
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		ExampleProxyPrototype target = this;
		while (start != null && !(start instanceof ExampleProxyPrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof ExampleProxyPrototype) {
			target = (ExampleProxyPrototype) start;
		}
		if (id == Id_message) {
			((ExampleProxy) target.getProxy()).setMessage(TypeConverter.jsObjectToJavaString(value, this));
			return;
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName() {
		return CLASS_TAG;
	}
}
