/*
 * Wraps an InMobi IMBanner as a Titanium native view. processProperties copies the JavaScript
 * creation properties into fields and then calls createAdView, which builds the banner from those
 * fields, sizes it in pixels and installs it with setNativeView. refresh reloads the installed
 * banner on the UI thread. The banner's listener callbacks become proxy events with empty
 * payloads, except a failed request, whose event carries the error code.
 */
package ti.inmobi;

import android.app.Activity;
import android.widget.LinearLayout;

import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class BannerAd extends TiUIView implements IMBannerListener {
	// Standard Debugging variables
	private static final String LCAT = "TitaniumVersion-" + InmobiModule.tiversion + "-InMobi-"
			+ BannerAd.class.getSimpleName();

	/**
	 * Filled lazily from the proxy on the first createAdView call and reused by later calls.
	 */
	private Activity viewActivity;
	/**
	 * Width and height are in density-independent units and are converted to pixels in
	 * createAdView; all three stay 0 when their property is absent.
	 */
	private int bannerWidth, bannerHeight, refreshInterval;
	private String bannerAppID;
	private String keywords;
	private IMBanner imBannerView;
	private String refKey, refValue;
	private HashMap<String, String> additionalParams;
	/**
	 * Ad unit id produced by getAdUnit; it stays 0 when no adSize property is given, and 0 still
	 * passes the non-negative check in createAdView.
	 */
	private int adSize;
	private boolean isHardwareAccelerationDisabled;

	// properties
	private final String PROPERTY_WIDTH = "width";
	/**
	 * Keys read by processProperties. Each key is optional, and an absent key leaves its field at
	 * its earlier value.
	 */
	private final String PROPERTY_HEIGHT = "height";
	private final String PROPERTY_AD_SIZE = "adSize";

	private final String PROPERTY_KEYWORDS = "keywords";
	private final String PROPERTY_APPID = "appId";
	private final String PROPERTY_REFERESH_INTERVAL = "refreshInterval";

	private final String PROPERTY_REFKEY = "refTagKey";
	private final String PROPERTY_REFVALUE = "refTagValue";
	private final String PROPERTY_ADDITIONAL_PARAMS = "additionalParams";
	private final String PROPERTY_DISABLE_HARDWARE = "disableHardwareAcceleration";

	/**
	 * No banner is built here; the banner is built when processProperties runs.
	 */
	public BannerAd(TiViewProxy proxy) {
		super(proxy);
		Log.d(LCAT, "Creating BannerAd");
	}

	/**
	 * Depends on the fields set by processProperties and must run after it. Each call builds a new
	 * IMBanner and replaces the native view.
	 */
	public void createAdView() {

		Log.d(LCAT, "Entered createAdView()");
		if (viewActivity == null) {
			// Take Activity from proxy
			Log.d(LCAT, "Activity not received inline, taking default from proxy");
			viewActivity = proxy.getActivity();
		}
		// A negative adSize raises a JavaScript exception instead of building a banner.
		if (adSize >= 0) {
			// A null or empty per-view app id falls back to the app id set on the module.
			if (bannerAppID == null || bannerAppID.equals("")) {
				// fall back to the app id configured on the module
				bannerAppID = InmobiModule.appId;
			}
			// Create the banner view
			imBannerView = new IMBanner(viewActivity, bannerAppID, adSize);
			Log.d(LCAT, "Inmobi I instance created, imBanner: " + imBannerView);
			// Set this view as listener for callback methods
			imBannerView.setIMBannerListener(this);

			// Create a layout parameter for the ad view object

			final float screenDensity = viewActivity.getResources().getDisplayMetrics().density;

			int width,height;
			
			
			// Converts to pixels and rounds to nearest. With a density of 1.5, a width of 320
			// gives 480.5, which becomes 480, and a height of 50 gives 75.5, which becomes 75.
			width = (int) (bannerWidth * screenDensity + 0.5f);
			height = (int) (bannerHeight * screenDensity + 0.5f);

			LinearLayout.LayoutParams imBannerViewParameters = new LinearLayout.LayoutParams(width, height);

			// Set the layout paramters on the ad view
			imBannerView.setLayoutParams(imBannerViewParameters);
			// Set the refresh interval, a negative value turns refreshing off
			if (refreshInterval < 0) {
				// Every negative value collapses to -1. The default of 0 is passed through
				// unchanged.
				imBannerView.setRefreshInterval(-1);
			} else {
				imBannerView.setRefreshInterval(refreshInterval);
			}
			// Additional Paramers to be set
			if (additionalParams != null) {
				// The two tags are written into the map supplied by the script, so they overwrite
				// any tp or tp_ver keys it already held.
				additionalParams.put("tp", "p_appcelerator");
				additionalParams.put("tp_ver", InmobiModule.tiversion);

				imBannerView.setRequestParams(additionalParams);
			} else {
				// With no additional params, a fresh map carries only the two tags.
				Map<String, String> requestMetaData = new HashMap<String, String>();
				requestMetaData.put("tp", "p_appcelerator");
				requestMetaData.put("tp_ver", InmobiModule.tiversion);

				imBannerView.setRequestParams(requestMetaData);
			}
			if (keywords != null)
				imBannerView.setKeywords(keywords);
			// The ref tag is sent only when both its key and its value were given.
			if (refKey != null && refValue != null)
				imBannerView.setRefTagParam(refKey, refValue);
			if (isHardwareAccelerationDisabled) {
				Log.d(LCAT, "calling BannerDisableHardwareAcceleration()");
				imBannerView.disableHardwareAcceleration();
			}
			// Set the ad view as the native view.
			setNativeView(imBannerView);
			Log.d(LCAT, "Inmobi IMBanner is set as native view, exiting createAdView()");
		}

		else {
			// Reported to JavaScript through the module instance.
			InmobiModule.getModuleInstance().throwJSException(LCAT, "adUnit value cannot be negative");

		}

	}

	// public API
	public void refresh() {
		Log.d(LCAT, "in refresh");
		// getView raises a JavaScript exception when there is no native view, and the null check
		// then skips the reload. loadBanner is posted to the UI thread because Android views must
		// be touched there.
		final IMBanner view = getView();
		if (view != null) {
			proxy.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					view.loadBanner();
				}
			});
		}
	}

	@Override
	public void processProperties(KrollDict d) {

		// The base view properties are handled before the banner fields are read.
		super.processProperties(d);
		Log.d(LCAT, "in processProperties(), KrollDict: " + d);

		if (d.containsKey(PROPERTY_APPID)) {
			Log.d(LCAT, "has PROPERTY_APPID: " + d.getString(PROPERTY_APPID));
			bannerAppID = d.getString(PROPERTY_APPID);
		}

		if (d.containsKey(PROPERTY_KEYWORDS)) {
			Log.d(LCAT, "has KEYWORDS: " + d.getString(PROPERTY_KEYWORDS));
			keywords = d.getString(PROPERTY_KEYWORDS);
		}

		if (d.containsKey(PROPERTY_WIDTH)) {
			Log.d(LCAT, "has PROPERTY_BANNER_WIDTH: " + d.getString(PROPERTY_WIDTH));
			bannerWidth = d.getInt(PROPERTY_WIDTH);
		}

		if (d.containsKey(PROPERTY_HEIGHT)) {
			Log.d(LCAT, "has PROPERTY_BANNER_HEIGHT: " + d.getString(PROPERTY_HEIGHT));
			bannerHeight = d.getInt(PROPERTY_HEIGHT);
		}

		if (d.containsKey(PROPERTY_REFERESH_INTERVAL)) {
			Log.d(LCAT, "has PROPERTY_REFERESH_INTERVAL: " + d.getString(PROPERTY_REFERESH_INTERVAL));
			refreshInterval = d.getInt(PROPERTY_REFERESH_INTERVAL);
		}

		if (d.containsKey(PROPERTY_AD_SIZE)) {
			Log.d(LCAT, "has PROPERTY_ANIMATION_TYPE: " + d.getString(PROPERTY_AD_SIZE));
			// The size name is mapped to an ad unit id. Names that match no constant map to 15.
			adSize = getAdUnit(d.getString(PROPERTY_AD_SIZE));
		}
		if (d.containsKey(PROPERTY_REFKEY)) {
			Log.d(LCAT, PROPERTY_REFKEY + d.getString(PROPERTY_REFKEY));
			refKey = d.getString(PROPERTY_REFKEY);
		}

		if (d.containsKey(PROPERTY_REFVALUE)) {
			Log.d(LCAT, "has PROPERTY_REFVALUE: " + d.getString(PROPERTY_REFVALUE));
			refValue = d.getString(PROPERTY_REFVALUE);
		}

		if (d.containsKey(PROPERTY_ADDITIONAL_PARAMS)) {
			Log.d(LCAT, "has PROPERTY_ADDITIONAL_PARAMS: " + d.getString(PROPERTY_ADDITIONAL_PARAMS));
			additionalParams = (HashMap<String, String>) d.get(PROPERTY_ADDITIONAL_PARAMS);
		}
		if (d.containsKey(PROPERTY_DISABLE_HARDWARE)) {
			Log.d(LCAT, "has PROPERTY_DISABLE_HARDWARE: " + d.getString(PROPERTY_DISABLE_HARDWARE));
			isHardwareAccelerationDisabled = d.getBoolean(PROPERTY_DISABLE_HARDWARE);
		}
		// The banner is rebuilt every time properties are processed.
		createAdView();
	}

	/**
	 * Raises a JavaScript exception when no native view is set, but still returns null, so callers
	 * must check the result.
	 */
	private IMBanner getView() {
		IMBanner view = (IMBanner) getNativeView();
		if (view == null) {
			InmobiModule.getModuleInstance().throwJSException(LCAT, "Banner Ad not available");
		}
		return view;
	}

	// Maps the ad size constant to the IMBanner ad unit id
	private int getAdUnit(String adSizeName) {
		// Compares case-insensitively against the module constants in order. For example, the
		// ADSIZE_728X90 constant gives 11, and both ADSIZE_320X50 and any unknown name give 15.
		Log.d(LCAT, "getAdUnit is running");
		return adSizeName.equalsIgnoreCase(InmobiModule.constants.get("ADSIZE_320X50")) ? 15
				: (adSizeName.equalsIgnoreCase(InmobiModule.constants.get("ADSIZE_300X250")) ? 10
						: adSizeName.equalsIgnoreCase(InmobiModule.constants.get("ADSIZE_728X90")) ? 11
								: adSizeName.equalsIgnoreCase(InmobiModule.constants.get("ADSIZE_468X60")) ? 12
										: adSizeName.equalsIgnoreCase(InmobiModule.constants.get("ADSIZE_120X600")) ? 13
												: 15);
	}

	// IMBanner call back methods

	@Override
	public void onBannerInteraction(IMBanner adView, Map<String, String> params) {
		Log.d(LCAT, "in onBannerInteraction, adView: " + adView);
		// The interaction params are not forwarded, so the onClick event is empty.
		proxy.fireEvent("onClick", new KrollDict());
	}

	// IMBanner call back methods

	@Override
	public void onBannerRequestFailed(IMBanner adView, IMErrorCode errorCode) {
		Log.d(LCAT, "in onBannerRequestFailed, adView: " + adView + " ,errorCode: " + errorCode);
		KrollDict errorDict = new KrollDict();
		// The error code is sent as its string form under errorCode.
		errorDict.put("errorCode", errorCode.toString());
		proxy.fireEvent("onAdRequestFailed", errorDict);
	}

	@Override
	public void onBannerRequestSucceeded(IMBanner adView) {
		Log.d(LCAT, "in onBannerRequestSucceeded, adView: " + adView);
		proxy.fireEvent("onAdRequestCompleted", new KrollDict());

	}

	@Override
	public void onDismissBannerScreen(IMBanner adView) {
		Log.d(LCAT, "in onDismissBannerScreen, adView: " + adView);
		proxy.fireEvent("onDismissScreen", new KrollDict());
	}

	@Override
	public void onLeaveApplication(IMBanner adView) {
		Log.d(LCAT, "in onLeaveApplication, adView: " + adView);
		proxy.fireEvent("onLeaveApplication", new KrollDict());
	}

	@Override
	public void onShowBannerScreen(IMBanner adView) {
		Log.d(LCAT, "in onShowBannerScreen, adView: " + adView);
		// The opening of the banner's screen is reported as beforePresentScreen.
		proxy.fireEvent("beforePresentScreen", new KrollDict());
	}

}
