// Stand-in for the Titanium SDK's TiViewProxy (the SDK is not served): a proxy with a native view.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy {
	protected TiUIView view;

	public abstract TiUIView createView(Activity activity);

	/**
	 * The host's step when the proxy is added to an open window: its view is created once and gets the
	 * proxy's properties.
	 */
	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
			view.processProperties(new KrollDict(properties));
		}
		return view;
	}
}
