/*
 * Rhino-side prototype that exposes the billing module to JavaScript. It publishes the module's
 * string constants, maps method and property names to numeric ids, and dispatches calls by id to
 * wrapper methods. Each wrapper finds the Java module behind the calling object, checks the
 * argument count and some argument types, converts the JavaScript values with TypeConverter, and
 * forwards to the module; failures are rethrown as script exceptions. The first instance of
 * exactly this class becomes a static singleton that other instances chain to, and dispose clears
 * it.
 */
package co.brirorio.purchase.google;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class LanicagooglepurchasemoduleModulePrototype extends KrollModulePrototype
{
	private static final String TAG = "LanicagooglepurchasemoduleModulePrototype";
	/**
	 * Instance ids count the JavaScript properties. exampleProp is the only one, so the highest id
	 * is 1.
	 */
	public static final int MAX_INSTANCE_ID = 1;
	/**
	 * Equals the highest Id_ method number below, so ids 1 through 9 are this class's prototype
	 * methods.
	 */
	public static final int MAX_PROTOTYPE_ID = 9;
	/**
	 * Set by the first constructor call on exactly this class and cleared by dispose. getPrototype
	 * uses it to link every other instance to it.
	 */
	private static LanicagooglepurchasemoduleModulePrototype lanicagooglepurchasemoduleModulePrototype;

	private static final int Id_constructor = 1;
	private static final int Id_startBillingService = 2;
	private static final int Id_setLoggingEnabled = 3;
	private static final int Id_loadPlayerInventory = 4;
	private static final int Id_example = 5;
	private static final int Id_areSubscriptionsSupported = 6;
	private static final int Id_consumeItem = 7;
	private static final int Id_loadItemDetails = 8;
	private static final int Id_purchaseItem = 9;
	/**
	 * Property ids are numbered apart from method ids and are looked up by separate methods, so
	 * reusing 1 here does not collide with Id_constructor.
	 */
	private static final int Id_exampleProp = 1;
	/**
	 * Zero is the "no match" result of both name lookups.
	 */
	private static final int ISTART = 0;
	/**
	 * Tag given to every method in initPrototypeMethod. execIdCall checks it to tell this class's
	 * functions apart from inherited ones.
	 */
	private static final String CLASS_TAG = "LanicagooglepurchasemoduleModule";

	public static LanicagooglepurchasemoduleModulePrototype getProxyPrototype() {
		return lanicagooglepurchasemoduleModulePrototype;
	}

	public static void dispose() {
		Log.d(TAG, "dispose()", "DEBUG_MODE");
		// After this, the next instance constructed of this exact class becomes the singleton
		// again.
		lanicagooglepurchasemoduleModulePrototype = null;
	}

	public LanicagooglepurchasemoduleModulePrototype() {
		// The exact-class check keeps subclass instances out of the singleton slot. Only the
		// instance that takes the slot registers the class as used.
		if (lanicagooglepurchasemoduleModulePrototype == null && this.getClass().equals(LanicagooglepurchasemoduleModulePrototype.class))
		{
			lanicagooglepurchasemoduleModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
		// Each putConst exposes one module constant under the same name; JavaScript sees
		// SUBSCRIPTION, for example, as the string subs.
		isModule = true;
		putConst("PURCHASE_SUCCEEDED", this, LanicagooglepurchasemoduleModule.PURCHASE_SUCCEEDED);
		putConst("IN_APP_PURCHASE", this, LanicagooglepurchasemoduleModule.IN_APP_PURCHASE);
		putConst("LOAD_INVENTORY_FAILED", this, LanicagooglepurchasemoduleModule.LOAD_INVENTORY_FAILED);
		putConst("INVENTORY_LOADED", this, LanicagooglepurchasemoduleModule.INVENTORY_LOADED);
		putConst("BILLING_CONNECTION_READY", this, LanicagooglepurchasemoduleModule.BILLING_CONNECTION_READY);
		putConst("ITEM_DETAILS_FAILED", this, LanicagooglepurchasemoduleModule.ITEM_DETAILS_FAILED);
		putConst("CONSUME_FAILED", this, LanicagooglepurchasemoduleModule.CONSUME_FAILED);
		putConst("BILLING_CONNECTION_FAILED", this, LanicagooglepurchasemoduleModule.BILLING_CONNECTION_FAILED);
		putConst("CONSUME_SUCCEEDED", this, LanicagooglepurchasemoduleModule.CONSUME_SUCCEEDED);
		putConst("SUBSCRIPTION", this, LanicagooglepurchasemoduleModule.SUBSCRIPTION);
		putConst("ITEM_DETAILS_LOADED", this, LanicagooglepurchasemoduleModule.ITEM_DETAILS_LOADED);
		putConst("PURCHASE_FAILED", this, LanicagooglepurchasemoduleModule.PURCHASE_FAILED);
	}
	
	public Scriptable getPrototype() {
		// The singleton inherits from the shared KrollModulePrototype prototype, and every other
		// instance inherits from the singleton, which gives a two-level chain.
		return (this == lanicagooglepurchasemoduleModulePrototype) ? ((Scriptable) KrollModulePrototype.getProxyPrototype()) : ((Scriptable) lanicagooglepurchasemoduleModulePrototype);
	}

	protected Class<? extends Proxy> getParent() {
		return KrollModulePrototype.class;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		// Builds the Java module object behind a new JavaScript object, tied to this prototype's
		// Rhino object, the constructor arguments and the creation URL.
		return KrollProxy.createProxy(LanicagooglepurchasemoduleModule.class, getRhinoObject(), args, creationUrl);
	}

	public void startBillingService(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "startBillingService()", "DEBUG_MODE");
		try {
			// thisObj must be a Proxy that wraps this module. Any other object makes the cast
			// fail, and the catch below turns that failure into a script error.
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			// Only too few arguments are rejected and extra ones are ignored; the key is converted
			// without a type check.
			if (args.length < 1) {
				throw new IllegalArgumentException("startBillingService: Invalid number of arguments. Expected 1 but got " + args.length);
			}
			String publicKey = (String)TypeConverter.jsObjectToJavaString(args[0], thisObj);
			proxy.startBillingService(publicKey);
		} catch (Throwable t) {
			// Every failure, including the argument errors thrown above, reaches JavaScript as a
			// script runtime exception.
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setLoggingEnabled(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "setLoggingEnabled()", "DEBUG_MODE");
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException("setLoggingEnabled: Invalid number of arguments. Expected 1 but got " + args.length);
			} 
			// A JavaScript boolean arrives as a java.lang.Boolean. Anything else, such as a number
			// or a string, is logged and rejected before conversion.
			if (!(args[0] instanceof Boolean == true)) {
				String logMessage = "Invalid value, expected type Boolean, got: " + args[0];
				Log.e(TAG, logMessage);
				throw new IllegalArgumentException(logMessage);
			}
			boolean enableLogging = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
			proxy.setLoggingEnabled(enableLogging);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void loadPlayerInventory(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "loadPlayerInventory()", "DEBUG_MODE");
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			if (args.length < 2) {
				throw new IllegalArgumentException("loadPlayerInventory: Invalid number of arguments. Expected 2 but got " + args.length);
			} 
			if (!(args[0] instanceof Boolean == true)) {
				String logMessage = "Invalid value, expected type Boolean, got: " + args[0];
				Log.e(TAG, logMessage);
				throw new IllegalArgumentException(logMessage);
			}
			boolean loadItemDetails = TypeConverter.jsObjectToJavaBoolean(args[0], thisObj);
			// Any Scriptable passes this check, and so does null. Whether the object is really an
			// array is left to the converter.
			if (!(args[1] instanceof Scriptable == true) && args[1] != null) {
				String logMessage = "Invalid value, expected type Scriptable, got: " + args[1];
				Log.e(TAG, logMessage);
				throw new IllegalArgumentException(logMessage);
			}
			String[] extraItemSkus = (String[])TypeConverter.jsArrayToJavaStringArray((Scriptable)args[1], thisObj);
			proxy.loadPlayerInventory(loadItemDetails, extraItemSkus);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public Object example(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "example()", "DEBUG_MODE");
		Object result = null;
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			// Takes no arguments; the returned String becomes the JavaScript result.
			String returnVal = proxy.example();
			result = returnVal;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
			result = Undefined.instance;
		}
		return result;
	}

	public Object areSubscriptionsSupported(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "areSubscriptionsSupported()", "DEBUG_MODE");
		Object result = null;
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			// The boolean is boxed into a Boolean, which Rhino presents to JavaScript as a
			// boolean.
			boolean returnVal = proxy.areSubscriptionsSupported();
			result = returnVal;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
			result = Undefined.instance;
		}
		return result;
	}

	public void consumeItem(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "consumeItem()", "DEBUG_MODE");
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException("consumeItem: Invalid number of arguments. Expected 1 but got " + args.length);
			} 
			// Only the first argument is read, and it is converted without a type check.
			String sku = (String)TypeConverter.jsObjectToJavaString(args[0], thisObj);
			proxy.consumeItem(sku);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void loadItemDetails(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "loadItemDetails()", "DEBUG_MODE");
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException("loadItemDetails: Invalid number of arguments. Expected 1 but got " + args.length);
			} 
			if (!(args[0] instanceof Scriptable == true) && args[0] != null) {
				String logMessage = "Invalid value, expected type Scriptable, got: " + args[0];
				Log.e(TAG, logMessage);
				throw new IllegalArgumentException(logMessage);
			}
			String[] itemSkus = (String[])TypeConverter.jsArrayToJavaStringArray((Scriptable)args[0], thisObj);
			proxy.loadItemDetails(itemSkus);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void purchaseItem(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "purchaseItem()", "DEBUG_MODE");
		try {
			LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)((Proxy)thisObj).getProxy();
			// All three arguments are required but none is type-checked. They are passed on in the
			// order sku, item type, payload.
			if (args.length < 3) {
				throw new IllegalArgumentException("purchaseItem: Invalid number of arguments. Expected 3 but got " + args.length);
			} 
			String sku = (String)TypeConverter.jsObjectToJavaString(args[0], thisObj);
			String itemType = (String)TypeConverter.jsObjectToJavaString(args[1], thisObj);
			String payload = (String)TypeConverter.jsObjectToJavaString(args[2], thisObj);
			proxy.purchaseItem(sku, itemType, payload);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public String getter_exampleProp() {
		Log.d(TAG, "get exampleProp", "DEBUG_MODE");
		String result = null;
		// Unlike the method wrappers, the property accessors use this object's own proxy and have
		// no try/catch, so cast or conversion errors propagate unchanged.
		LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)getProxy();
		String returnVal = (String)proxy.getExampleProp();
		result = returnVal;
		return result;
	}

	public void setter_exampleProp(Object value) {
		Log.d(TAG, "set exampleProp", "DEBUG_MODE");
		LanicagooglepurchasemoduleModule proxy = (LanicagooglepurchasemoduleModule)getProxy();
		String exampleProp = (String)TypeConverter.jsObjectToJavaString(value, this);
		proxy.setExampleProp(exampleProp);
	}

	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	protected int findPrototypeId(String s) {
		// Switches on the name's length to pick one candidate. Where two names share a length, a
		// single character decides between them, and the full name is confirmed at the end.
		int id = ISTART;
		String X = null;
		switch (s.length()) {
			case 7:
				X = "example";
				id = Id_example;
			break;
			case 11:
				// constructor and consumeItem both have 11 characters and first differ at index 4:
				// 't' is 116 and 'u' is 117.
				int c = s.charAt(4);
				if (c == 116) {
					X = "constructor";
					id = Id_constructor;
				} else if (c == 117) {
					X = "consumeItem";
					id = Id_consumeItem;
				}
			break;
			case 12:
				X = "purchaseItem";
				id = Id_purchaseItem;
			break;
			case 15:
				X = "loadItemDetails";
				id = Id_loadItemDetails;
			break;
			case 17:
				X = "setLoggingEnabled";
				id = Id_setLoggingEnabled;
			break;
			case 19:
				// loadPlayerInventory and startBillingService both have 19 characters and differ
				// at index 0: 'l' is 108 and 's' is 115.
				c = s.charAt(0);
				if (c == 108) {
					X = "loadPlayerInventory";
					id = Id_loadPlayerInventory;
				} else if (c == 115) {
					X = "startBillingService";
					id = Id_startBillingService;
				}
			break;
			case 25:
				X = "areSubscriptionsSupported";
				id = Id_areSubscriptionsSupported;
			break;
		}
		// The switch only proposes a candidate, so another name of the same length is rejected
		// here. For example, "constructed" has 11 characters and a 't' at index 4, so it is
		// matched to constructor, fails equals, and returns 0. The identity test skips equals when
		// the same String object is passed.
		if (X != null && X != s && !X.equals(s)) {
			id = ISTART;
		}
		return id;
	}

	protected void initPrototypeId(int id) {
		String name;
		// Arity is the declared JavaScript parameter count, and it matches the minimum argument
		// count each wrapper enforces.
		int arity;
		switch (id) {
			case Id_constructor:
				arity = 0;
				name = "constructor";
			break;
			case Id_startBillingService:
				arity = 1;
				name = "startBillingService";
			break;
			case Id_setLoggingEnabled:
				arity = 1;
				name = "setLoggingEnabled";
			break;
			case Id_loadPlayerInventory:
				arity = 2;
				name = "loadPlayerInventory";
			break;
			case Id_example:
				arity = 0;
				name = "example";
			break;
			case Id_areSubscriptionsSupported:
				arity = 0;
				name = "areSubscriptionsSupported";
			break;
			case Id_consumeItem:
				arity = 1;
				name = "consumeItem";
			break;
			case Id_loadItemDetails:
				arity = 1;
				name = "loadItemDetails";
			break;
			case Id_purchaseItem:
				arity = 3;
				name = "purchaseItem";
			break;
			default:
				// Ids not listed here belong to the parent prototype.
				super.initPrototypeId(id);
			return;
		}
		// Registering under CLASS_TAG is what lets execIdCall recognize these functions later.
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

 	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions without this class's tag, such as inherited ones, are handled by the parent.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		Object result = Undefined.instance;
		// Walks up the prototype chain from the receiver to the nearest object of this class. If
		// none exists thisObj becomes null, and the wrapper's getProxy call then fails inside its
		// try and becomes a script error.
		while (thisObj != null && !(thisObj instanceof LanicagooglepurchasemoduleModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}
		
		LanicagooglepurchasemoduleModulePrototype proto = (LanicagooglepurchasemoduleModulePrototype)thisObj;
		int id = f.methodId();
		// Methods with no return value leave result as Undefined.instance, so JavaScript sees
		// undefined. example and areSubscriptionsSupported return their values.
		switch (id) {
			case Id_constructor: {
				result = jsConstructor(scope, args);
				break;
			} case Id_startBillingService: {
				startBillingService(cx, thisObj, args);
				break;
			} case Id_setLoggingEnabled: {
				setLoggingEnabled(cx, thisObj, args);
				break;
			} case Id_loadPlayerInventory: {
				loadPlayerInventory(cx, thisObj, args);
				break;
			} case Id_example: {
				result = example(cx, thisObj, args);
				break;
			} case Id_areSubscriptionsSupported: {
				result = areSubscriptionsSupported(cx, thisObj, args);
				break;
			} case Id_consumeItem: {
				consumeItem(cx, thisObj, args);
				break;
			} case Id_loadItemDetails: {
				loadItemDetails(cx, thisObj, args);
				break;
			} case Id_purchaseItem: {
				purchaseItem(cx, thisObj, args);
				break;
			} default:  {
				throw new IllegalArgumentException(String.valueOf(id));
			} 
		}
		
		return result;
	}

	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}

	protected int findInstanceIdInfo(String s) {
		// Uses the same length-then-equals lookup as findPrototypeId, here for the single property
		// exampleProp. A match is combined with the attribute value 4 by instanceIdInfo; no match
		// returns 0.
		int id = ISTART;
		String X = null;
		if (s.length() == 11) {
			X = "exampleProp";
			id = Id_exampleProp;
		}
		if (X != null && X != s && !X.equals(s)) {
			id = ISTART;
		}
		int attr = 4;
		if (id != ISTART) {
			id = instanceIdInfo(attr, id);
		}
		return id;
	}

 	protected String getInstanceIdName(int id) {
		switch (id) {
			case Id_exampleProp:
				return "exampleProp";
			default:
				throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	protected Object getInstanceIdValue(int id, Scriptable s) {
		// Uses the nearest object of this class on s's chain, or this object when s has none, so
		// the getter reads the module behind that object.
		LanicagooglepurchasemoduleModulePrototype proto = this;
		while (s != null && !(s instanceof LanicagooglepurchasemoduleModulePrototype)) {
			s = s.getPrototype();
		}
		
		if (s instanceof LanicagooglepurchasemoduleModulePrototype) {
			proto = (LanicagooglepurchasemoduleModulePrototype)s;
		}
		switch (id)  {
			case Id_exampleProp: {
				return proto.getter_exampleProp();
			} default:  {
				throw new IllegalArgumentException(String.valueOf(id));
			} 
		}
		
	}

	protected void setInstanceIdValue(int id, Scriptable s, Object value) {
		// Finds its target the same way as getInstanceIdValue, then hands the raw value to the
		// setter, which converts it to a String.
		LanicagooglepurchasemoduleModulePrototype proto = this;
		while (s != null && !(s instanceof LanicagooglepurchasemoduleModulePrototype)) {
			s = s.getPrototype();
		}
		if (s instanceof LanicagooglepurchasemoduleModulePrototype) {
			proto = (LanicagooglepurchasemoduleModulePrototype)s;
		}
		switch (id)  {
			case Id_exampleProp: {
				proto.setter_exampleProp(value);
			break;
			} default:  {
				throw new IllegalArgumentException(String.valueOf(id));
			} 
		}
		
	}

	public String getClassName() {
		// Class name reported to Rhino; it matches CLASS_TAG.
		return "LanicagooglepurchasemoduleModule";
	}
}
