/*
 * Exposes the native AdViewProxy class to Rhino JavaScript as a prototype whose only own method is
 * the constructor. The first instance of exactly this class becomes the shared static prototype
 * and registers itself with the generated bindings. That prototype chains to the view proxy
 * prototype, so inherited view methods resolve there. A script constructor call reaches
 * execIdCall, which hands it to jsConstructor; createProxy then builds the native AdViewProxy.
 */
package com.tapfortap.ti;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.proxy.TiViewProxyPrototype;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;

public class AdViewProxyPrototype
	extends org.appcelerator.titanium.proxy.TiViewProxyPrototype
{
	private static final int Id_constructor = 1;
	public static final int MAX_PROTOTYPE_ID = Id_constructor;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "AdViewProxy";

	private static final String TAG = "AdViewProxyPrototype";

	/**
	 * Set by the first construction of exactly this class and cleared by dispose; getPrototype
	 * compares against it to tell the shared prototype from other instances.
	 */
	private static AdViewProxyPrototype adViewProxyPrototype = null;

	public static AdViewProxyPrototype getProxyPrototype()
	{
		return adViewProxyPrototype;
	}

	public static void dispose()
	{
		Log.d(TAG, "dispose()", Log.DEBUG_MODE);
		adViewProxyPrototype = null;
	}

	public AdViewProxyPrototype()
	{
		// The class check keeps subclass instances from taking the slot, and the null check means
		// only the first instance registers; later ones leave the static unchanged.
		if (adViewProxyPrototype == null && this.getClass().equals(AdViewProxyPrototype.class)) {
			adViewProxyPrototype = this;
			org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings.registerUsedPrototypeClass(this.getClass());
		}
	}

	@Override
	public Scriptable getPrototype()
	{
		// The shared prototype chains upward to the view proxy prototype, while any other instance
		// chains to the shared one.
		return (this == adViewProxyPrototype) ? TiViewProxyPrototype.getProxyPrototype()
		                                          : adViewProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent()
	{
		return TiViewProxyPrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args)
	{
		return KrollProxy.createProxy(com.tapfortap.ti.AdViewProxy.class, getRhinoObject(), args, creationUrl);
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
			case 11:
				X="constructor";id=Id_constructor;
				break;
		}
		// Names are first filtered by length: an 11-character name is assumed to be "constructor"
		// and then confirmed with equals, so "constructer" yields 0, as does any other length.
		// X!=s skips equals when s is the same string object.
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
		// Functions tagged by another class belong to a parent prototype and are dispatched there.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		while (thisObj != null && !(thisObj instanceof AdViewProxyPrototype)) {
			thisObj = thisObj.getPrototype();
		}
		AdViewProxyPrototype proto = (AdViewProxyPrototype) thisObj;

		int id = f.methodId();
		switch (id) {
			case Id_constructor:
				return jsConstructor(scope, args);
		}
		throw new IllegalArgumentException(String.valueOf(id));
	}

	public String getClassName()
	{
		return CLASS_TAG;
	}
}
