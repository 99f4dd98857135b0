/*
 * Rhino binding for the purchase module. It maps JavaScript property names to integer ids
 * (findPrototypeId, findInstanceIdInfo), defines methods with their arity (initPrototypeId), and
 * routes calls through execIdCall to wrappers. Each wrapper unwraps the module proxy, checks and
 * converts the arguments, and calls the module. A static field holds the first instance of this
 * exact class. Every other instance uses it as its prototype until dispose clears it. The
 * read-only event-name constants are exposed on each instance, and an Example property is bound
 * lazily.
 */
package co.brirorio.purchase.amazon;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.ProxyFactory;
import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class LanicaamazonpurchasemoduleModulePrototype extends KrollModulePrototype {
	private static final String TAG = "LanicaamazonpurchasemoduleModulePrototype";
	private static final String CLASS_TAG = "LanicaamazonpurchasemoduleModule";
	private static LanicaamazonpurchasemoduleModulePrototype lanicaamazonpurchasemoduleModulePrototype;
	
	/**
	 * Only the first instance of exactly this class, never a subclass, becomes the shared
	 * prototype and is registered. The constants are set on every instance.
	 */
	public LanicaamazonpurchasemoduleModulePrototype() {
		if (lanicaamazonpurchasemoduleModulePrototype == null
				&& getClass().equals(LanicaamazonpurchasemoduleModulePrototype.class)) {
			lanicaamazonpurchasemoduleModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;

		putConst("PURCHASE_SUCCEEDED", this, LanicaamazonpurchasemoduleModule.PURCHASE_SUCCEEDED);
		putConst("ITEM_DATA_LOADED", this, LanicaamazonpurchasemoduleModule.ITEM_DATA_LOADED);
		putConst("SDK_AVAILABLE", this, LanicaamazonpurchasemoduleModule.SDK_AVAILABLE);
		putConst("ITEM_DATA_FAILED", this, LanicaamazonpurchasemoduleModule.ITEM_DATA_FAILED);
		putConst("PURCHASES_UPDATE_FAILED", this, LanicaamazonpurchasemoduleModule.PURCHASES_UPDATE_FAILED);
		putConst("PURCHASES_UPDATED", this, LanicaamazonpurchasemoduleModule.PURCHASES_UPDATED);
		putConst("PURCHASE_FAILED", this, LanicaamazonpurchasemoduleModule.PURCHASE_FAILED);
	}

	public static LanicaamazonpurchasemoduleModulePrototype getProxyPrototype () {
		return lanicaamazonpurchasemoduleModulePrototype;
	}

	/**
	 * After this, the next instance of this exact class that is constructed becomes the new shared
	 * prototype.
	 */
	public static void dispose() {
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		lanicaamazonpurchasemoduleModulePrototype = null;
	}
	
	public Scriptable getPrototype () {
		// The shared instance chains to KrollModulePrototype's prototype, and every other instance
		// chains to the shared instance. After dispose, the others get null until a new shared
		// instance exists.
		return (this == lanicaamazonpurchasemoduleModulePrototype) ? KrollModulePrototype.getProxyPrototype () : lanicaamazonpurchasemoduleModulePrototype;
	}

	
	@Override
	protected Class<? extends Proxy> getParent()
	{	
		return KrollModulePrototype.class;
	}
		
	@Override
	protected KrollProxySupport createProxy(String url, Object[] args) {
		// Builds the Java LanicaamazonpurchasemoduleModule behind this Rhino object, passing along
		// the constructor arguments and URL.
		return KrollProxy.createProxy(LanicaamazonpurchasemoduleModule.class, getRhinoObject(), args, url);
	}

	public void restoreTransactions(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "restoreTransactions()", Log.DEBUG_MODE);
				
		// Any Throwable, including a failed cast of thisObj, is rethrown as a Rhino script
		// exception, so JavaScript sees an error and never sees a raw Java exception.
		try {
			LanicaamazonpurchasemoduleModule proxy = (LanicaamazonpurchasemoduleModule) ((Proxy)thisObj).getProxy();
			proxy.restoreTransactions();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
				
	}
	
	public void loadItemData(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "loadItemData()", Log.DEBUG_MODE);
				
		try {
			LanicaamazonpurchasemoduleModule proxy = (LanicaamazonpurchasemoduleModule) ((Proxy)thisObj).getProxy();
			// Requires at least one argument. Any extra arguments are ignored.
			if (args.length < 1) {
				throw new IllegalArgumentException("loadItemData: Invalid number of arguments. Expected " + 1 + " but got " + args.length);
			}
			
			String[] sku;
			
			// Accepts a JavaScript array or null. Null then reaches the module, which sends an
			// empty SKU string. Numbers, strings and other non-Scriptable values are rejected.
			if (args[0] instanceof Scriptable || args[0] == null) {
				sku = (String[]) TypeConverter.jsArrayToJavaStringArray((Scriptable) args[0], thisObj);
			} else {
				String message = "Invalid value, expected type Scriptable, got: " + args[0];
				Log.e(TAG, message);
				throw new IllegalArgumentException(message);
			}
			
			
			proxy.loadItemData(sku);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
				
	}
	
	public void purchaseItem(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "purchaseItem()", Log.DEBUG_MODE);
				
		try {
			LanicaamazonpurchasemoduleModule proxy = (LanicaamazonpurchasemoduleModule) ((Proxy)thisObj).getProxy();
			if (args.length < 1) {
				throw new IllegalArgumentException("purchaseItem: Invalid number of arguments. Expected " + 1 + " but got " + args.length);
			}
			
			String sku;
			
			// No type check here: any value is converted to a Java string before it is passed on.
			sku = (String) TypeConverter.jsObjectToJavaString (args[0], thisObj);
			
			proxy.purchaseItem(sku);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
				
	}
	
	public void initialize(Context cx, Scriptable thisObj, Object[] args) {
		Log.d(TAG, "initialize()", Log.DEBUG_MODE);
				
		try {
			LanicaamazonpurchasemoduleModule proxy = (LanicaamazonpurchasemoduleModule) ((Proxy)thisObj).getProxy();
			proxy.initialize();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
				
	}
	
	private Object API_Example = null;
	
	/**
	 * Id 0 means "not found". Prototype ids run from 1 to MAX_PROTOTYPE_ID, which is 6, and
	 * instance ids run from 1 to MAX_INSTANCE_ID, which is 1. Id_constructor and Id_Example are
	 * both 1 but live in separate id spaces.
	 */
	public static final int MAX_INSTANCE_ID = 1;
	private static final int Id_Example = 1;
	public static final int MAX_PROTOTYPE_ID = 6;
	private static final int Id_restoreTransactions = 2;
	private static final int Id_loadItemData = 3;
	private static final int Id_purchaseItem = 4;
	private static final int Id_initialize = 5;
	private static final int Id_createExample = 6;
	private static final int Id_constructor = 1;
	/**
	 * The index of the first character, used to tell apart the two 12-letter method names.
	 */
	private static final int ISTART = 0;
	
	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}
	
	@Override
	protected int findPrototypeId(String name) {
		// The length picks a single candidate name, and the full comparison below confirms it. For
		// example, "purchaseItem" has length 12 and starts with 'p', giving 4. "loadItemDatX"
		// picks "loadItemData", fails the comparison and gives 0. Any length not listed gives 0.
		int id = 0;
		String S = null;
		switch(name.length()) {
			case 10:
				S = "initialize";
				id = Id_initialize;
				break;
			case 11:
				S = "constructor";
				id = Id_constructor;
				break;
			case 12:
				switch(name.charAt(ISTART)) {
					case 'l':
						S = "loadItemData";
						id = Id_loadItemData;
						break;
					case 'p':
						S = "purchaseItem";
						id = Id_purchaseItem;
						break;
					default:
						id = 0;
				}
				break;
			case 13:
				S = "createExample";
				id = Id_createExample;
				break;
			case 19:
				S = "restoreTransactions";
				id = Id_restoreTransactions;
				break;
			default:
				id = 0;
				break;
		}
		// The reference check is a quick match for interned strings before the full equals.
		if (S != null && S != name && !S.equals(name)) {
			id = 0;
		}
		return id;
	}
	
	@Override
	protected void initPrototypeId(int id) {
		String S;
		int arity;
		// Arity is the declared parameter count Rhino reports for each function. Ids not handled
		// here go to the superclass so that inherited module members still get defined.
		switch(id) {
			case Id_constructor:
				arity = 0;
				S = "constructor";
				break;
			case Id_restoreTransactions:
				arity = 0;
				S = "restoreTransactions";
				break;
			case Id_loadItemData:
				arity = 1;
				S = "loadItemData";
				break;
			case Id_purchaseItem:
				arity = 1;
				S = "purchaseItem";
				break;
			case Id_initialize:
				arity = 0;
				S = "initialize";
				break;
			case Id_createExample:
				arity = 1;
				S = "createExample";
				break;
			default:
				super.initPrototypeId(id);
				return;
		}
		// Tagging each method with CLASS_TAG is what lets execIdCall recognise its own functions.
		initPrototypeMethod(CLASS_TAG, id, S,arity);
	}
	@Override
	public Object execIdCall (IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// Functions tagged by other classes, such as inherited ones, are handled by the
		// superclass.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f,cx,scope,thisObj,args);
		}
		// Walks up the prototype chain until it finds an object of this class. If none is found,
		// thisObj becomes null, and the wrappers' casts then fail inside their try blocks,
		// reaching JavaScript as script errors.
		while (thisObj != null && !(thisObj instanceof LanicaamazonpurchasemoduleModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}
		LanicaamazonpurchasemoduleModulePrototype proto = (LanicaamazonpurchasemoduleModulePrototype) thisObj;
		int id = f.methodId();
		switch(id) {
			case Id_constructor:
				return jsConstructor(scope, args);
			case Id_restoreTransactions: 
				restoreTransactions(cx, thisObj, args);
				return Undefined.instance;
			case Id_loadItemData: 
				loadItemData(cx, thisObj, args);
				return Undefined.instance;
			case Id_purchaseItem: 
				purchaseItem(cx, thisObj, args);
				return Undefined.instance;
			case Id_initialize: 
				initialize(cx, thisObj, args);
				return Undefined.instance;
			case Id_createExample: 
				// Builds a new ExampleProxy from the call's arguments.
				return ProxyFactory.createRhinoProxy(cx, scope, "co.brirorio.purchase.amazon.ExampleProxy", args);
		}
		throw new IllegalArgumentException(String.valueOf(id));	
	}
	
	@Override
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}
	
	@Override
	protected int findInstanceIdInfo(String name) {
		int id = 0;
		String S = null;
		switch(name.length()) {
			case 7:
				S = "Example";
				id = Id_Example;
				break;
			default:
				id = 0;
				break;
		}
		if (S != null && S != name && !S.equals(name)) {
			id = 0;
		}
		if (id != 0) {
			// Packs the attribute flags with the id. In Rhino's ScriptableObject, 4 is PERMANENT,
			// so Example cannot be deleted.
			id = instanceIdInfo(4, id);
		}
		return id;
	}
	
	@Override
	protected String getInstanceIdName(int id) {
		switch (id) {
			case Id_Example:
				return "Example";
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}
	
	@Override
	protected Object getInstanceIdValue(int id, Scriptable start) {
		// Falls back to this object when start's chain holds no instance of this class.
		LanicaamazonpurchasemoduleModulePrototype target = this;
		while (start != null && !(start instanceof LanicaamazonpurchasemoduleModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof LanicaamazonpurchasemoduleModulePrototype) {
			target = (LanicaamazonpurchasemoduleModulePrototype) start;
		}
		switch(id) {
			case Id_Example:
				// The binding is fetched from the global scope on the first read and cached on the
				// target. Later reads return the same object.
				if (target.API_Example == null) {
					Context context = Context.getCurrentContext();
					Scriptable scope = RhinoRuntime.getGlobalScope();
					target.API_Example = KrollBindings.getProxyBinding(context, scope, "co.brirorio.purchase.amazon.ExampleProxy", ExampleProxyPrototype.class);
				}
				return target.API_Example;
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}
	
	@Override
	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		Scriptable k = start;
		LanicaamazonpurchasemoduleModulePrototype target = this;
		while (start != null && !(start instanceof LanicaamazonpurchasemoduleModulePrototype)) {
			start = start.getPrototype();
		}
		if (start instanceof LanicaamazonpurchasemoduleModulePrototype) {
			target = (LanicaamazonpurchasemoduleModulePrototype) start;
		}
		switch(id) {
			case Id_Example:
				// A Proxy value replaces the cached binding. Any other value is defined as a plain
				// Example property, with no attributes, on the original start object, and the
				// cache is left as it was.
				if (value instanceof Proxy) {
					target.API_Example = value;
				} else {
					defineProperty(k,"Example",value,0);
				}
				return;
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}
	
	/**
	 * The same tag that initPrototypeId attaches to the methods.
	 */
	public String getClassName() {
		return CLASS_TAG;
	}
}
