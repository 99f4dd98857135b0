/*
 * Binds the native TapForTapProxy class into Rhino JavaScript as a prototype with a constructor
 * and six methods. The methods are setLocation, setGender, initializeWithApiKey, setYearOfBirth,
 * setEnvironment and setUserAccountId. The first instance of exactly this class is the shared
 * static prototype and chains to the base Kroll proxy prototype. execIdCall maps each script call
 * by id to a wrapper. The wrapper unwraps the native proxy, checks the argument count, converts
 * arguments with TypeConverter and forwards them. Errors of any kind are rethrown to the script as
 * runtime exceptions.
 */
package com.tapfortap.ti;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TapForTapProxyPrototype
	extends org.appcelerator.kroll.KrollProxyPrototype
{
	private static final int Id_constructor = 1,
	Id_setLocation = 2,
	Id_setGender = 3,
	Id_initializeWithApiKey = 4,
	Id_setYearOfBirth = 5,
	Id_setEnvironment = 6,
	Id_setUserAccountId = 7;
	public static final int MAX_PROTOTYPE_ID = Id_setUserAccountId;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "TapForTapProxy";

	private static final String TAG = "TapForTapProxyPrototype";

	/**
	 * Holds the shared prototype chosen by the constructor; dispose clears it so that a fresh
	 * instance can register.
	 */
	private static TapForTapProxyPrototype tapForTapProxyPrototype = null;

	public static TapForTapProxyPrototype getProxyPrototype()
	{
		return tapForTapProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		tapForTapProxyPrototype = null;
	}

	public TapForTapProxyPrototype()
	{
		if (tapForTapProxyPrototype == null && this.getClass().equals(TapForTapProxyPrototype.class)) {
			tapForTapProxyPrototype = this;
			org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	@Override
	public Scriptable getPrototype()
	{
		return (this == tapForTapProxyPrototype) ? KrollProxyPrototype.getProxyPrototype()
		                                          : tapForTapProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(com.tapfortap.ti.TapForTapProxy.class, getRhinoObject(), args, creationUrl);
	}

	/**
	 * Needs at least two arguments, with any extras ignored. The first is converted to a double
	 * latitude and the second to a double longitude, in that order. A shorter array throws
	 * IllegalArgumentException, which the catch rethrows to the script.
	 */
	public void setLocation(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "setLocation()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			// The count is checked after unwrapping, so a receiver that does not wrap a
			// TapForTapProxy fails with a cast error before any argument error.
			if (args.length < 2) {
				throw new IllegalArgumentException("setLocation: Invalid number of arguments. Expected 2 but got " + args.length);
			}

			double latitude = TypeConverter.jsObjectToJavaDouble(args[0], rhinoThis);
			double longitude = TypeConverter.jsObjectToJavaDouble(args[1], rhinoThis);
			proxy.setLocation(latitude, longitude);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setGender(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "setGender()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setGender: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The script value is converted to a Java int by TypeConverter before being forwarded
			// as the gender.
			int gender = TypeConverter.jsObjectToJavaInt(args[0], rhinoThis);
			proxy.setGender(gender);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void initializeWithApiKey(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "initializeWithApiKey()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("initializeWithApiKey: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// The key is converted with jsObjectToJavaString and passed as-is; only the first
			// argument is read.
			String apiKey = TypeConverter.jsObjectToJavaString(args[0], rhinoThis);
			proxy.initializeWithApiKey(apiKey);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setYearOfBirth(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "setYearOfBirth()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setYearOfBirth: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// Converted to int in the same way as gender in setGender.
			int yearOfBirth = TypeConverter.jsObjectToJavaInt(args[0], rhinoThis);
			proxy.setYearOfBirth(yearOfBirth);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setEnvironment(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "setEnvironment()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setEnvironment: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// Only args[0] is read; it becomes a Java string before reaching the native proxy.
			String environment = TypeConverter.jsObjectToJavaString(args[0], rhinoThis);
			proxy.setEnvironment(environment);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void setUserAccountId(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "setUserAccountId()", Log.DEBUG_MODE);
		try {
			TapForTapProxy proxy = (TapForTapProxy) ((Proxy) rhinoThis).getProxy();

			if (args.length < 1) {
				throw new IllegalArgumentException("setUserAccountId: Invalid number of arguments. Expected 1 but got " + args.length);
			}

			// Follows the same pattern as setEnvironment, forwarding the converted string as the
			// account id.
			String userAccountId = TypeConverter.jsObjectToJavaString(args[0], rhinoThis);
			proxy.setUserAccountId(userAccountId);
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	@Override
	protected int getMaxPrototypeId()
	{
		return MAX_PROTOTYPE_ID;
	}

	protected int findPrototypeId(String s)
	{
		int id = 0;
		String X = null;
		int c;
		// Names are first grouped by length, and where two names share a length, one character
		// tells them apart. For example, "setEnvironment" has length 14 and 'E' at index 3, so it
		// maps to Id_setEnvironment (6). "setYearOfBirth" has 'Y' there and maps to 5.
		switch (s.length()) {
			case 9:
				X="setGender";id=Id_setGender;
				break;
			case 11:
				// At length 11, index 0 separates "constructor" ('c') from "setLocation" ('s').
				// Any other first letter leaves X null, so id stays 0.
				c=s.charAt(0);
				if (c=='c') { X="constructor";id=Id_constructor; }
				else if (c=='s') { X="setLocation";id=Id_setLocation; }
				break;
			case 14:
				c=s.charAt(3);
				if (c=='Y') { X="setYearOfBirth";id=Id_setYearOfBirth; }
				else if (c=='E') { X="setEnvironment";id=Id_setEnvironment; }
				break;
			case 16:
				X="setUserAccountId";id=Id_setUserAccountId;
				break;
			case 20:
				X="initializeWithApiKey";id=Id_initializeWithApiKey;
				break;
		}
		// The chosen candidate must still equal s exactly; for example, "setLocatiom" passes the
		// length and first-letter tests but fails here and returns 0.
		if (X!=null && X!=s && !X.equals(s)) id = 0;
		return id;
	}

	protected void initPrototypeId(int id)
	{
		String name;
		int arity;
		switch (id) {
			case Id_constructor:
				arity=0; name="constructor";
				break;
			case Id_setLocation:
				// Arity is the parameter count declared to Rhino. setLocation is the only method
				// declaring 2, matching its runtime check.
				arity=2; name="setLocation";
				break;
			case Id_setGender:
				arity=1; name="setGender";
				break;
			case Id_initializeWithApiKey:
				arity=1; name="initializeWithApiKey";
				break;
			case Id_setYearOfBirth:
				arity=1; name="setYearOfBirth";
				break;
			case Id_setEnvironment:
				arity=1; name="setEnvironment";
				break;
			case Id_setUserAccountId:
				arity=1; name="setUserAccountId";
				break;
			default:
				super.initPrototypeId(id);
				return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
		Scriptable thisObj, Object[] args)
	{
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Walks up from the receiver to the nearest instance of this class, and the wrappers use
		// that object as their receiver. If the chain holds none, null is passed and unwrapping
		// throws.
		while (thisObj != null && !(thisObj instanceof TapForTapProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		TapForTapProxyPrototype proto = (TapForTapProxyPrototype) thisObj;

		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				return jsConstructor(scope, args);
			case Id_setLocation:
				setLocation(cx, thisObj, args);
				return Undefined.instance;
			case Id_setGender:
				setGender(cx, thisObj, args);
				return Undefined.instance;
			case Id_initializeWithApiKey:
				initializeWithApiKey(cx, thisObj, args);
				return Undefined.instance;
			case Id_setYearOfBirth:
				setYearOfBirth(cx, thisObj, args);
				return Undefined.instance;
			case Id_setEnvironment:
				setEnvironment(cx, thisObj, args);
				return Undefined.instance;
			case Id_setUserAccountId:
				setUserAccountId(cx, thisObj, args);
				return Undefined.instance;
		}
		// A tagged id with no case here is reported by its number.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
