package com.meltefen.ad;

import com.meltefen.ad.module.MelteFenSlot;
import com.meltefen.core.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adshow.model.AdShowList;
import app.adshow.storage.AdShowDao;

/**
 * What the SDK remembers between requests: each sense's ad sources as the server sent them, the
 * sources that failed in the current pass over them, and which formats have an ad loaded.
 */
public class AdCacheHelper {

    private static final Map<String, List<AdShowList>> senses = new HashMap<>();
    private static final Set<String> removed = new HashSet<>();
    private static int fullScreenLoaded, interstitialLoaded, rewardVideoLoaded, nativeExpressLoaded;

    /**
     * Keeps a sense's sources, in the server's order; a fresh list gives its sources another try.
     */
    public static synchronized void putSense(String senseId, List<AdShowList> sources) {
        senses.put(senseId, new ArrayList<>(sources));
        for (AdShowList source : sources) {
            removed.remove(source.getSourceId());
        }
    }

    /**
     * Whether the sense has a source to try, so that its list need not be fetched.
     */
    public static synchronized boolean hasSense(String senseId) {
        return !getSdkList(senseId).isEmpty();
    }

    /**
     * The sense's sources to try, in order: less those that failed in this pass and those shown
     * as often today as their frequency allows (0: no cap). Never null.
     */
    public static synchronized List<AdShowList> getSdkList(String senseId) {
        List<AdShowList> usable = new ArrayList<>();
        List<AdShowList> sources = senses.get(senseId);
        if (sources == null) {
            return usable;
        }
        AdShowDao counts = new AdShowDao(AdManager.appContext);
        for (AdShowList source : sources) {
            if (!removed.contains(source.getSourceId()) && (source.getFrequency() == 0
                    || counts.getTime(source.getSourceId(), source.getSameDay()) < source.getFrequency())) {
                usable.add(source);
            }
        }
        return usable;
    }

    /**
     * Takes a source out of this pass, so the next request goes to the next source.
     */
    public static synchronized void removeSource(String sourceId) {
        removed.add(sourceId);
    }

    /**
     * Ends the current pass: every source may be tried again.
     */
    public static synchronized void clearCurrent() {
        removed.clear();
    }

    public static synchronized void markFullScreenLoading(MelteFenSlot slot) {
        fullScreenLoaded = 0;
    }

    public static synchronized void markInterstitialLoading(MelteFenSlot slot) {
        interstitialLoaded = 0;
    }

    public static synchronized void markRewardLoading(MelteFenSlot slot) {
        rewardVideoLoaded = 0;
    }

    public static synchronized void recordFullScreenLoaded(int count) {
        fullScreenLoaded = count;
    }

    public static synchronized void recordInterstitialLoaded(int count) {
        interstitialLoaded = count;
    }

    public static synchronized void recordRewardVideoLoaded(int count) {
        rewardVideoLoaded = count;
    }

    public static synchronized void recordNativeExpressLoaded(int count) {
        nativeExpressLoaded = count;
    }

    public static synchronized boolean isFullScreenVideoReady() {
        return fullScreenLoaded > 0;
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialLoaded > 0;
    }

    public static synchronized boolean isRewardVideoReady() {
        return rewardVideoLoaded > 0;
    }

    public static synchronized boolean isNativeExpressReady() {
        return nativeExpressLoaded > 0;
    }

    public static synchronized void clearFullScreen() {
        fullScreenLoaded = 0;
    }

    public static synchronized void clearInterstitial() {
        interstitialLoaded = 0;
    }

    public static synchronized void clearRewardVideo() {
        rewardVideoLoaded = 0;
    }

    public static synchronized void clearNativeExpress() {
        nativeExpressLoaded = 0;
    }
}
