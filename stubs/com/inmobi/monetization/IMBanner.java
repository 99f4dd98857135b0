// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
// A blank view that keeps its settings; a request is answered on the main thread from the app id.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.Map;

public class IMBanner extends View {
    private final String appId;
    private final int adUnit;
    private int refreshInterval;
    private Map<String, String> requestParams;
    private String keywords, refTagKey, refTagValue;
    private boolean hardwareAccelerationDisabled;
    private IMBannerListener listener;

    public IMBanner(Activity activity, String appId, int adUnit) {
        super(activity);
        this.appId = appId;
        this.adUnit = adUnit;
    }

    public void setIMBannerListener(IMBannerListener l) { listener = l; }
    public void setRefreshInterval(int i) { refreshInterval = i; }
    public void setRequestParams(Map<String, String> p) { requestParams = p; }
    public void setKeywords(String k) { keywords = k; }
    public void setRefTagParam(String k, String v) { refTagKey = k; refTagValue = v; }
    public void disableHardwareAcceleration() { hardwareAccelerationDisabled = true; }

    public void loadBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the InMobi SDK, which asks its ad server for an ad, success here depends only
            // on the app id not being blank, and no network request is made.
            if (appId != null && !appId.trim().isEmpty()) {
                listener.onBannerRequestSucceeded(this);
            } else {
                listener.onBannerRequestFailed(this, IMErrorCode.INVALID_REQUEST);
            }
        });
    }

    public String getAppId() { return appId; }
    public int getAdUnit() { return adUnit; }
    public int getRefreshInterval() { return refreshInterval; }
    public Map<String, String> getRequestParams() { return requestParams; }
    public String getKeywords() { return keywords; }
    public String getRefTagKey() { return refTagKey; }
    public String getRefTagValue() { return refTagValue; }
    public boolean isHardwareAccelerationDisabled() { return hardwareAccelerationDisabled; }
}
