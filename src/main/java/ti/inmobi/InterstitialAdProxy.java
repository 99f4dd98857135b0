/*
 * Exposes an interstitial ad to Titanium scripts as a view proxy: one InterstitialAd is built
 * bound to this proxy, serves as its view, and receives the script-callable load and show calls.
 */
package ti.inmobi;

import android.app.Activity;

import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = InmobiModule.class)
public class InterstitialAdProxy extends TiViewProxy
{
    private static final String LCAT = "TitaniumVersion-" + InmobiModule.tiversion + "-InMobi-" + InterstitialAdProxy.class.getSimpleName();

    private InterstitialAd mIMAdInterstitial = null;

    public InterstitialAdProxy() {
        super();
        Log.d(LCAT, "Creating Interstitial Ad");
        // Built here, not in createView, so load and show have a target before Titanium requests a
        // view.
        mIMAdInterstitial = new InterstitialAd(this);
    }

    @Override
    public TiUIView createView(Activity activity) {
        // Ignores the activity; every call returns the constructor's single instance.
        return mIMAdInterstitial;
    }

    @Kroll.method
    public void load() {
        Log.d(LCAT,"inside show()");
        if(mIMAdInterstitial == null) {
            Log.d(LCAT,"Please create a Interstitial object");
        } else {
            mIMAdInterstitial.load();
        }
    }

    @Kroll.method
    public void show() {
        Log.d(LCAT,"inside show()");
        if(mIMAdInterstitial == null) {
            Log.d(LCAT,"Please create a Interstitial object");
        } else {
            mIMAdInterstitial.show();
        }
    }
}
