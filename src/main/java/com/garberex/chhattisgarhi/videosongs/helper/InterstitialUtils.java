package com.garberex.chhattisgarhi.videosongs.helper;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garberex.chhattisgarhi.videosongs.CG_App;

/**
 * Keeps one Audience Network interstitial loading, placement id "facebookinterstitial" from the
 * preferences "mysession". showInterstitialAd shows it when it has loaded and calls the listener
 * once it is dismissed; with none loaded it calls the listener at once and starts a load. The
 * instance is made at the first tap, so that tap is where the first load starts.
 */
public class InterstitialUtils {

    /** The least time between two interstitials, in milliseconds. */
    public static final long TIME_INTERVAL = 3 * 60 * 1000;

    private static InterstitialUtils sharedInstance;

    private final InterstitialAd interstitialAd;
    private AdCloseListener adCloseListener;

    public interface AdCloseListener {
        void onAdClosed();
    }

    private InterstitialUtils() {
        final Context context = CG_App.getContext();
        interstitialAd = new InterstitialAd(context, context.getSharedPreferences("mysession", Context.MODE_PRIVATE)
                .getString("facebookinterstitial", ""));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                CG_Preferences.setCurrentTimeStamp(context, System.currentTimeMillis());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                    adCloseListener = null;
                }
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public static InterstitialUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new InterstitialUtils();
        }
        return sharedInstance;
    }

    public void showInterstitialAd(AdCloseListener listener) {
        if (interstitialAd.isAdLoaded() && interstitialAd.show()) {
            adCloseListener = listener;
        } else {
            listener.onAdClosed();
            interstitialAd.loadAd();
        }
    }
}
