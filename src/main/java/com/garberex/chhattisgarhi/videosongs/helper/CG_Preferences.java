package com.garberex.chhattisgarhi.videosongs.helper;

import android.content.Context;

/**
 * When the last interstitial was shown, in milliseconds, kept in the preferences "mysession".
 */
public class CG_Preferences {

    private static final String KEY_TIMESTAMP = "currentTimeStamp";

    public static long getCurrentTimeStamp(Context context) {
        return context.getSharedPreferences("mysession", Context.MODE_PRIVATE).getLong(KEY_TIMESTAMP, 0);
    }

    public static void setCurrentTimeStamp(Context context, long timeStamp) {
        context.getSharedPreferences("mysession", Context.MODE_PRIVATE).edit().putLong(KEY_TIMESTAMP, timeStamp).apply();
    }
}
