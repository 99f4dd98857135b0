// Stands in for the InMobi SDK 4 (ads and analytics are not rebuilt: nothing real is shown or sent).
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {
    void onInterstitialInteraction(IMInterstitial adInterstitial, Map<String, String> params);
    void onInterstitialLoaded(IMInterstitial adInterstitial);
    void onLeaveApplication(IMInterstitial adInterstitial);
    void onShowInterstitialScreen(IMInterstitial adInterstitial);
    void onDismissInterstitialScreen(IMInterstitial adInterstitial);
    void onInterstitialFailed(IMInterstitial adInterstitial, IMErrorCode errorCode);
}
