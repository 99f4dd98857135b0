// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
    void onBannerInteraction(IMBanner adView, Map<String, String> params);
    void onBannerRequestFailed(IMBanner adView, IMErrorCode errorCode);
    void onBannerRequestSucceeded(IMBanner adView);
    void onDismissBannerScreen(IMBanner adView);
    void onLeaveApplication(IMBanner adView);
    void onShowBannerScreen(IMBanner adView);
}
