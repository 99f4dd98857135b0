// Stand-in for the Titanium SDK's TiUIView (the SDK is not served): the view side of a view proxy.
package org.appcelerator.titanium.view;

import android.view.View;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

public class TiUIView {
	protected TiViewProxy proxy;
	private View nativeView;
	private final TiCompositeLayout.LayoutParams layoutParams = new TiCompositeLayout.LayoutParams();

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public TiCompositeLayout.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public View getNativeView() {
		return nativeView;
	}

	public void setNativeView(View view) {
		nativeView = view;
	}

	public void processProperties(KrollDict d) {
	}

	public void show() {
		if (nativeView != null) {
			nativeView.setVisibility(View.VISIBLE);
		}
	}
}
