/*
 * Native view behind a Titanium interstitial proxy. It stores the proxy's keywords, appId,
 * additionalParams and disableHardwareAcceleration properties, builds an InMobi interstitial from
 * them, and forwards the SDK's listener callbacks as proxy events named by InmobiModule constants.
 * processProperties must run before load or show, because it creates the interstitial those calls
 * use. Both calls are posted to the activity's UI thread. The app id falls back to
 * InmobiModule.appId, and request params always carry "tp" and "tp_ver".
 */
package ti.inmobi;

import android.app.Activity;

import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class InterstitialAd extends TiUIView implements IMInterstitialListener {
    private IMInterstitial mIMAdInterstitial;
    /**
     * The activity this view's interstitial is built with, taken from its proxy.
     */
    public Activity viewActivity;
    /**
     * Computed once when the class loads, so it keeps InmobiModule.tiversion as it was then; later
     * changes never reach it.
     */
    private static final String LCAT = "TitaniumVersion-" + InmobiModule.tiversion + "-InMobi-" + InterstitialAd.class.getSimpleName();
    public static String PROPERTY_KEYWORD = "keywords";
    public static String PROPERTY_APPID = "appId";
    private final String PROPERTY_ADDITIONAL_PARAMS = "additionalParams";
    private final String PROPERTY_DISABLE_HARDWARE = "disableHardwareAcceleration";

    private String keywords;
    private String interstitialAppID;
    private HashMap<String, String> additionalParams;
    private boolean isHardwareAccelerationDisabled;

    public InterstitialAd(final TiViewProxy baseProxy) {
        super(baseProxy);
        Log.d(LCAT, "Creating IMInterstitialAdView");
    }

    /**
     * Builds a new IMInterstitial on every call, replacing any earlier one, and registers this
     * view as its listener last.
     */
    public void createInterstitialAdView() {
        Log.d(LCAT, "Entering createInterstitialAdView()");
        if (viewActivity == null) {
            Log.d(LCAT, "Getting activity of InterstitialAdView");
            viewActivity = proxy.getActivity();
        }
        // A missing or empty appId property uses the module's stored id, which is itself null if
        // initWithParams has not run.
        if (interstitialAppID == null || interstitialAppID.equals("")) {
            interstitialAppID = InmobiModule.appId;
        }
        mIMAdInterstitial = new IMInterstitial(viewActivity, interstitialAppID);

        // Setting additional details.
        if (additionalParams != null) {
            // Writes into the caller-supplied map itself, overwriting any "tp" or "tp_ver" the
            // caller set.
            additionalParams.put("tp", "p_appcelerator");
            additionalParams.put("tp_ver", InmobiModule.tiversion);
            mIMAdInterstitial.setRequestParams(additionalParams);
        } else {

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("tp", "p_appcelerator");
            requestParams.put("tp_ver", InmobiModule.tiversion);
            mIMAdInterstitial.setRequestParams(requestParams);

        }

        if (keywords != null) {
            //Set keywords.
            mIMAdInterstitial.setKeywords(keywords);
        }

        Log.d(LCAT, "Inmobi IMInterstitial created, IMInterstitial: " + mIMAdInterstitial);

        if (isHardwareAccelerationDisabled) {
            Log.d(LCAT, "calling InterstitialDisableHardwareAcceleration()");
            mIMAdInterstitial.disableHardwareAcceleration();
        }
        mIMAdInterstitial.setIMInterstitialListener(this);
        Log.d(LCAT, "Exiting createInterstitialAdView");
    }

    public void load() {
        Log.d(LCAT, "inside Load()");
        // Posted to the UI thread, so this returns before loading starts, and mIMAdInterstitial is
        // read only when the runnable runs.
        proxy.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mIMAdInterstitial.loadInterstitial();

            }

        });
    }

    @Override
    public void show() {
        Log.d(LCAT, "inside show()");
        proxy.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mIMAdInterstitial.show();


            }

        });
    }

    @Override
    public void processProperties(KrollDict d) {

        // The superclass handles its own properties first; the keys below are this view's
        // additions.
        super.processProperties(d);
        if (d.containsKey(PROPERTY_KEYWORD)) {
            Log.d(LCAT, "has KEYWORD: " + d.getString(PROPERTY_KEYWORD));
            keywords = d.getString(PROPERTY_KEYWORD);
        }

        if (d.containsKey(PROPERTY_APPID)) {
            Log.d(LCAT, "has APP_ID: " + d.getString(PROPERTY_APPID));
            interstitialAppID = d.getString(PROPERTY_APPID);
        }

        if (d.containsKey(PROPERTY_ADDITIONAL_PARAMS)) {
            Log.d(LCAT, "has PROPERTY_ADDITIONAL_PARAMS: " + d.getString(PROPERTY_ADDITIONAL_PARAMS));
            // Unchecked cast; the value must be a HashMap or a ClassCastException is thrown.
            additionalParams = (HashMap<String, String>) d.get(PROPERTY_ADDITIONAL_PARAMS);
        }

        if (d.containsKey(PROPERTY_DISABLE_HARDWARE)) {
            Log.d(LCAT, "has PROPERTY_DISABLE_HARDWARE: " + d.getString(PROPERTY_DISABLE_HARDWARE));
            isHardwareAccelerationDisabled = d.getBoolean(PROPERTY_DISABLE_HARDWARE);
        }
        // Runs on every property pass, so each pass rebuilds the interstitial. Fields set by
        // earlier passes persist for keys absent from this one.
        createInterstitialAdView();
    }


    @Override
    public void onInterstitialInteraction(IMInterstitial adInterstitial,
                                          Map<String, String> arg1) {
        Log.d(LCAT, "in onInterstitialInteraction, adInterstitial: " + adInterstitial);
        // Fires the shared "onClick" event and drops the SDK's parameter map.
        proxy.fireEvent(InmobiModule.ON_INTERSTITIAL_INTERACTION, new KrollDict());

    }

    @Override
    public void onInterstitialLoaded(IMInterstitial adInterstitial) {
        Log.d(LCAT, "in onInterstitialLoaded, adInterstitial: " + adInterstitial);
        proxy.fireEvent(InmobiModule.ON_AD_REQUEST_COMPLETED, new KrollDict());
    }

    @Override
    public void onLeaveApplication(IMInterstitial adInterstitial) {
        Log.d(LCAT, "in onLeaveApplication, adInterstitial: " + adInterstitial);
        proxy.fireEvent(InmobiModule.ON_LEAVE_APPLICATION, new KrollDict());
    }

    @Override
    public void onShowInterstitialScreen(IMInterstitial adInterstitial) {
        Log.d(LCAT, "in onShowInterstitialScreen, adInterstitial: " + adInterstitial);
        proxy.fireEvent(InmobiModule.ON_SHOW_AD_SCREEN, new KrollDict());
    }

    @Override
    public void onDismissInterstitialScreen(IMInterstitial adInterstitial) {
        Log.d(LCAT, "in onDismissInterstitialScreen, adInterstitial: " + adInterstitial);
        proxy.fireEvent(InmobiModule.ON_DISMISS_AD_SCREEN, new KrollDict());
    }

    @Override
    public void onInterstitialFailed(IMInterstitial adInterstitial,
                                     IMErrorCode errorCode) {
        Log.d(LCAT, "in onInterstitialFailed, adInterstitial: " + adInterstitial + " ,errorCode: " + errorCode);
        KrollDict kd = new KrollDict();
        // The event carries only the error code's enum name, so JavaScript receives a string.
        kd.put("errorCode", errorCode.name());
        proxy.fireEvent(InmobiModule.ON_AD_REQUEST_FAILED, kd);
    }
}
