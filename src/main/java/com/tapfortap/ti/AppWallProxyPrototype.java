/*
 * Binds the native AppWallProxy class into Rhino JavaScript as a prototype exposing a constructor
 * plus show and prepare, neither taking arguments. The first instance of exactly this class
 * becomes the static shared prototype, which chains to the base Kroll proxy prototype. Script
 * calls arrive in execIdCall, which uses the function's id to pick a wrapper. Each wrapper unwraps
 * the native proxy from the object it is given and forwards the call. createProxy supplies the
 * native object when script constructs one.
 */
package com.tapfortap.ti;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class AppWallProxyPrototype
	extends org.appcelerator.kroll.KrollProxyPrototype
{
	private static final int Id_constructor = 1,
	Id_show = 2,
	Id_prepare = 3;
	public static final int MAX_PROTOTYPE_ID = Id_prepare;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "AppWallProxy";

	private static final String TAG = "AppWallProxyPrototype";

	/**
	 * Set once by the constructor for the first exact-class instance; getPrototype and
	 * getProxyPrototype read it, and dispose resets it to null so a new instance can register.
	 */
	private static AppWallProxyPrototype appWallProxyPrototype = null;

	public static AppWallProxyPrototype getProxyPrototype()
	{
		return appWallProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		appWallProxyPrototype = null;
	}

	public AppWallProxyPrototype()
	{
		if (appWallProxyPrototype == null && this.getClass().equals(AppWallProxyPrototype.class)) {
			appWallProxyPrototype = this;
			org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	@Override
	public Scriptable getPrototype()
	{
		return (this == appWallProxyPrototype) ? KrollProxyPrototype.getProxyPrototype()
		                                          : appWallProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(com.tapfortap.ti.AppWallProxy.class, getRhinoObject(), args, creationUrl);
	}

	/**
	 * Casts the receiver to a Rhino Proxy and its native object to AppWallProxy; a failed cast or
	 * an error from show is rethrown to the script as a runtime exception. args is not read.
	 */
	public void show(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "show()", Log.DEBUG_MODE);
		try {
			AppWallProxy proxy = (AppWallProxy) ((Proxy) rhinoThis).getProxy();
			proxy.show();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	/**
	 * Uses the same unwrapping and error handling as show, but forwards to prepare.
	 */
	public void prepare(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "prepare()", Log.DEBUG_MODE);
		try {
			AppWallProxy proxy = (AppWallProxy) ((Proxy) rhinoThis).getProxy();
			proxy.prepare();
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
		switch (s.length()) {
			case 4:
				X="show";id=Id_show;
				break;
			case 7:
				X="prepare";id=Id_prepare;
				break;
			case 11:
				X="constructor";id=Id_constructor;
				break;
		}
		// Length picks the single candidate: 4 means "show", 7 means "prepare", 11 means
		// "constructor", and equals confirms it. For example, "shoe" has length 4 but fails equals
		// and yields 0; so does any other length.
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
			case Id_show:
				arity=0; name="show";
				break;
			case Id_prepare:
				arity=0; name="prepare";
				break;
			default:
				super.initPrototypeId(id);
				return;
		}
		// Registers the method under CLASS_TAG, which execIdCall later checks to decide whether
		// this class or the parent handles a call.
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
		Scriptable thisObj, Object[] args)
	{
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Walks up the prototype chain until it reaches an instance of this class. show and
		// prepare receive that object rather than the original receiver; if none is found it
		// becomes null and their unwrapping throws.
		while (thisObj != null && !(thisObj instanceof AppWallProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		AppWallProxyPrototype proto = (AppWallProxyPrototype) thisObj;

		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				return jsConstructor(scope, args);
			case Id_show:
				show(cx, thisObj, args);
				// The wrappers return nothing, so the script sees undefined.
				return Undefined.instance;
			case Id_prepare:
				prepare(cx, thisObj, args);
				return Undefined.instance;
		}
		// An id that carries this tag but matches no case is reported by its number.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
