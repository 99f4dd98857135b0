/*
 * Binds the native InterstitialProxy class into Rhino JavaScript as a prototype with a constructor
 * and two no-argument methods, show and prepare. The first instance of exactly this class is kept
 * in a static and acts as the shared prototype. It chains to the base Kroll proxy prototype, so
 * members not defined here are looked up there. When script calls a method, execIdCall routes by
 * the function's id to a wrapper. The wrapper pulls the native InterstitialProxy out of the
 * receiver and calls the matching Java method. createProxy builds that native object on
 * construction.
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

public class InterstitialProxyPrototype
	extends org.appcelerator.kroll.KrollProxyPrototype
{
	private static final int Id_constructor = 1,
	Id_show = 2,
	Id_prepare = 3;
	public static final int MAX_PROTOTYPE_ID = Id_prepare;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "InterstitialProxy";

	private static final String TAG = "InterstitialProxyPrototype";

	/**
	 * Only the first exact-class instance is stored here; dispose nulls it, after which the next
	 * instance created takes its place.
	 */
	private static InterstitialProxyPrototype interstitialProxyPrototype = null;

	public static InterstitialProxyPrototype getProxyPrototype()
	{
		return interstitialProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		interstitialProxyPrototype = null;
	}

	public InterstitialProxyPrototype()
	{
		// Subclasses and any later instances skip registration, so registerUsedPrototypeClass is
		// called at most once while the static is set.
		if (interstitialProxyPrototype == null && this.getClass().equals(InterstitialProxyPrototype.class)) {
			interstitialProxyPrototype = this;
			org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	@Override
	public Scriptable getPrototype()
	{
		return (this == interstitialProxyPrototype) ? KrollProxyPrototype.getProxyPrototype()
		                                          : interstitialProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent()
	{
		return KrollProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(com.tapfortap.ti.InterstitialProxy.class, getRhinoObject(), args, creationUrl);
	}

	public void show(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "show()", Log.DEBUG_MODE);
		try {
			// If the receiver is not a Rhino Proxy wrapping an InterstitialProxy, the cast throws;
			// the catch turns that, or any error from show, into a script runtime exception.
			InterstitialProxy proxy = (InterstitialProxy) ((Proxy) rhinoThis).getProxy();
			proxy.show();
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	public void prepare(Context rhinoContext, Scriptable rhinoThis, Object[] args)
	{
		Log.d(TAG, "prepare()", Log.DEBUG_MODE);
		try {
			InterstitialProxy proxy = (InterstitialProxy) ((Proxy) rhinoThis).getProxy();
			// Mirrors show: the same cast and rethrow, forwarding to prepare instead.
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
		// Length selects one candidate, 4 for "show", 7 for "prepare" and 11 for "constructor",
		// and equals then confirms it. For example, "prepared" is 8 long, so it matches no case
		// and returns 0.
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
				// Ids beyond this class's three go to the parent so that inherited members are
				// still set up.
				super.initPrototypeId(id);
				return;
		}
		initPrototypeMethod(CLASS_TAG, id, name, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
		Scriptable thisObj, Object[] args)
	{
		// Calls tagged by a parent class are not handled here.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Climbs the prototype chain to the nearest instance of this class, which is then passed
		// on as the receiver of show or prepare; a chain without one leaves null and the wrapper's
		// cast then fails.
		while (thisObj != null && !(thisObj instanceof InterstitialProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		InterstitialProxyPrototype proto = (InterstitialProxyPrototype) thisObj;

		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				return jsConstructor(scope, args);
			case Id_show:
				show(cx, thisObj, args);
				// show and prepare produce no value, so undefined goes back to the script.
				return Undefined.instance;
			case Id_prepare:
				prepare(cx, thisObj, args);
				return Undefined.instance;
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
