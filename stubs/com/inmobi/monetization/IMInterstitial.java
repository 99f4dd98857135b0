// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
// Keeps its settings; a request is answered on the main thread from the app id; a loaded ad
// is used up when shown.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public class IMInterstitial {
    private final String appId;
    private Map<String, String> requestParams;
    private String keywords;
    private boolean hardwareAccelerationDisabled, loaded;
    private IMInterstitialListener listener;

    public IMInterstitial(Activity activity, String appId) { this.appId = appId; }

    public void setRequestParams(Map<String, String> p) { requestParams = p; }
    public void setKeywords(String k) { keywords = k; }
    public void disableHardwareAcceleration() { hardwareAccelerationDisabled = true; }
    public void setIMInterstitialListener(IMInterstitialListener l) { listener = l; }

    public void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = appId != null && !appId.trim().isEmpty();
            if (loaded) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> listener.onShowInterstitialScreen(this));
    }

    public String getAppId() { return appId; }
    public Map<String, String> getRequestParams() { return requestParams; }
    public String getKeywords() { return keywords; }
    public boolean isHardwareAccelerationDisabled() { return hardwareAccelerationDisabled; }
    public boolean isLoaded() { return loaded; }
}
