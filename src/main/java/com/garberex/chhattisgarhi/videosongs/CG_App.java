package com.garberex.chhattisgarhi.videosongs;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that has none of its own (the thumbnail urls, the
 * interstitial).
 */
public class CG_App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
