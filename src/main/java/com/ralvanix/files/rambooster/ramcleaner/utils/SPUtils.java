/*
 * Stores the last junk-clean time, the last memory-boost time, a junk-clean count and a has-rated
 * flag in one private preferences file. Each getter opens that file by name and reads one key, and
 * each setter writes one key. Nothing is cached between calls.
 */
package com.ralvanix.files.rambooster.ramcleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static final String SP_FILE_NAME = "clean_master";

    public static final String LAST_JUNK_CLEAN_TIME = "last_junk_clean_time";
    public static final String LAST_MEMORY_BOOST_TIME = "last_memory_boost_time";
    public static final String JUNK_CLEAN_TIMES = "junk_clean_times";
    public static final String HAS_RATED = "has_rated";


    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastJunkCleanTime(Context context) {
        // Returns 0 until a time has been stored; the other long and int getters use the same
        // default.
        return getSP(context).getLong(LAST_JUNK_CLEAN_TIME, 0);
    }

    public static void setLastJunkCleanTime(Context context, long time) {
        // commit writes synchronously and returns only after the write, so a read right after sees
        // the new value; every setter here behaves the same way.
        getSP(context).edit().putLong(LAST_JUNK_CLEAN_TIME, time).commit();
    }

    public static long getLastMemoryBoostTime(Context context) {
        return getSP(context).getLong(LAST_MEMORY_BOOST_TIME, 0);
    }

    public static void setLasttMemoryBoostTime(Context context, long time) {
        getSP(context).edit().putLong(LAST_MEMORY_BOOST_TIME, time).commit();
    }

    public static int getJunkCleanTimes(Context context) {
        return getSP(context).getInt(JUNK_CLEAN_TIMES, 0);
    }

    public static void setJunkCleanTimes(Context context, int time) {
        getSP(context).edit().putInt(JUNK_CLEAN_TIMES, time).commit();
    }

    public static boolean getHasRated(Context context) {
        // Returns false when the flag has never been stored.
        return getSP(context).getBoolean(HAS_RATED, false);
    }

    public static void setHasRated(Context context, boolean has) {
        getSP(context).edit().putBoolean(HAS_RATED, has).commit();
    }

}
