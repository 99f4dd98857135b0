/*
 * Titanium proxy that creates the BannerAd view and forwards script calls to refresh() on to that
 * view.
 */
package ti.inmobi;

import android.app.Activity;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class BannerAdProxy extends TiViewProxy {

	// Debugging Constants
	private static final String LCAT = "TitaniumVersion-" + InmobiModule.tiversion + "-InMobi-"
			+ BannerAdProxy.class.getSimpleName();

	/**
	 * Set only in createView, so refresh relies on the view having been created first.
	 */
	private BannerAd imBanner;

	@Override
	public TiUIView createView(Activity activity) {
		imBanner = new BannerAd(this);
		return imBanner;
	}

	public void refresh() {
		Log.d(LCAT, "in proxy refresh()");
		imBanner.refresh();
	}

}
