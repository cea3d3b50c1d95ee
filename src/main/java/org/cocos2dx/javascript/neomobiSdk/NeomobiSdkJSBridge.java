/*
 * Static entry points that the game script calls to drive the ads. Each one fetches a component
 * from the NeomobiSdkManager singleton and forwards the call unchanged. NeomobiSdkManager.init
 * must have run first, because every getter returns null until then. The set...Listener methods
 * take a JSON string that maps event keys to JavaScript function names. Results come back later
 * through those functions, never as return values.
 */
package org.cocos2dx.javascript.neomobiSdk;

public class NeomobiSdkJSBridge {

    /**
     * Hiding the native ad also starts a reload of its last sense id.
     */
    public static void hideNativeExpressAd() {
        NeomobiSdkManager.getInstance().getNativeAd().hide();
    }

    public static void loadFullScreenVideoAd(final String senseId) {
        NeomobiSdkManager.getInstance().getFullScreenVideo().loadAd(senseId);
    }

    public static void loadInterstitialAd(final String senseId) {
        NeomobiSdkManager.getInstance().getInterstitialAd().loadAd(senseId);
    }

    public static void loadNativeExpressAd(final String senseId) {
        NeomobiSdkManager.getInstance().getNativeAd().loadAd(senseId);
    }

    public static void loadRewardVideoAd(final String senseId) {
        NeomobiSdkManager.getInstance().getRewardVideoAd().loadAd(senseId);
    }

    public static void setFullScreenVideoListener(final String listener) {
        NeomobiSdkManager.getInstance().getFullScreenVideo().setFullScreenVideoListener(listener);
    }

    public static void setInterstitialAdListener(final String interstitialAdListener) {
        NeomobiSdkManager.getInstance().getInterstitialAd().setInteractionListener(interstitialAdListener);
    }

    public static void setNativeExpressAdListener(final String nativeExpressAdListener) {
        NeomobiSdkManager.getInstance().getNativeAd().setNativeExpressAdListener(nativeExpressAdListener);
    }

    public static void setRewardVideoListener(final String rewardVideoAdListener) {
        NeomobiSdkManager.getInstance().getRewardVideoAd().setRewardVideoListener(rewardVideoAdListener);
    }

    /**
     * The sense id matters only when no video is ready, in which case it is used for a reload.
     */
    public static void showFullScreenVideoAd(final String senseId) {
        NeomobiSdkManager.getInstance().getFullScreenVideo().show(senseId);
    }

    public static void showInterstitialAd() {
        NeomobiSdkManager.getInstance().getInterstitialAd().show();
    }

    public static void showNativeExpressAd() {
        NeomobiSdkManager.getInstance().getNativeAd().show();
    }

    /**
     * Forwards the sense id to RewardVideoAd.show unchanged.
     */
    public static void showRewardVideoAd(final String senseId) {
        NeomobiSdkManager.getInstance().getRewardVideoAd().show(senseId);
    }
}
