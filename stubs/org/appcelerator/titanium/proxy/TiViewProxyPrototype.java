// Stand-in for the Titanium SDK's base Rhino prototype of view proxies (the SDK is not served).
package org.appcelerator.titanium.proxy;

import org.appcelerator.kroll.KrollProxyPrototype;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Scriptable;

public class TiViewProxyPrototype extends KrollProxyPrototype {
	private static TiViewProxyPrototype tiViewProxyPrototype;

	public static TiViewProxyPrototype getProxyPrototype() {
		return tiViewProxyPrototype;
	}

	public static void dispose() {
		tiViewProxyPrototype = null;
	}

	public TiViewProxyPrototype() {
		if (tiViewProxyPrototype == null && getClass().equals(TiViewProxyPrototype.class)) {
			tiViewProxyPrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
	}

	@Override
	public Scriptable getPrototype() {
		return this == tiViewProxyPrototype ? KrollProxyPrototype.getProxyPrototype() : tiViewProxyPrototype;
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollProxyPrototype.class;
	}

	@Override
	protected int getMaxPrototypeId() {
		return 0;
	}

	@Override
	public String getClassName() {
		return "TiViewProxy";
	}
}
