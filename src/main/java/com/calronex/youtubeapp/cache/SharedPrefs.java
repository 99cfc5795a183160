/*
 * Keeps one timestamp in the "cache" preference file. save stamps the current time, and
 * loadFromCache reports whether that stamp is younger than Constants.CACHE_TIME_OUT.
 */
package com.calronex.youtubeapp.cache;

import android.content.Context;

import com.calronex.youtubeapp.utils.Constants;

/**
 * Records when the video list was last loaded, so that a start within Constants.CACHE_TIME_OUT
 * shows the cached list.
 */
public class SharedPrefs {

	private static final String PREFS_NAME = "cache";
	private static final String KEY_LOADED_AT = "loaded_at";

	public static void save(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong(KEY_LOADED_AT, System.currentTimeMillis()).commit();
	}

	public static boolean loadFromCache(Context context) {
		long loadedAt = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LOADED_AT, 0);
		// With no stamp the default 0 makes the age the whole current time, so the result is false
		// until save runs. The bound is exclusive: a stamp one minute inside the timeout is fresh,
		// and one second past it is stale.
		return System.currentTimeMillis() - loadedAt < Constants.CACHE_TIME_OUT;
	}
}
