/*
 * Unit tests of the helpers the app's flows rely on: duration and relative-time formatting,
 * parsing answers with missing fields, skipping Parse rows without an id, and the cache freshness
 * window. The Parse test also needs the server named in the string resources, reached through
 * TabActivity.onCreate.
 */
package com.calronex.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calronex.youtubeapp.cache.SharedPrefs;
import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.parse.ParseManager;
import com.calronex.youtubeapp.response.GetVideosResponse;
import com.calronex.youtubeapp.utils.Constants;
import com.calronex.youtubeapp.utils.YouTubeUtils;
import com.parse.ParseObject;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	@Test
	public void formatDuration()
	{
		// Hours, minutes and seconds are padded to two digits, and "MM:SS" is used when there are
		// no hours; text without the "PT" prefix gives null.
		assertEquals("01:02:03", YouTubeUtils.formatDuration("PT1H2M3S"));
		assertEquals("05:00", YouTubeUtils.formatDuration("PT5M"));
		assertNull(YouTubeUtils.formatDuration("1H2M3S"));
	}

	@Test
	public void relativeTimeTakesTheFirstNonzeroUnitInSingularOrPlural()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Units in milliseconds, largest first, each paired with its singular and plural strings.
		long second = 1000, minute = 60 * second, hour = 60 * minute, day = 24 * hour;
		long[] units = { 365 * day, 30 * day, 7 * day, day, hour, minute, second };
		int[][] strings = { { R.string.year_ago, R.string.years_ago }, { R.string.month_ago, R.string.months_ago },
				{ R.string.week_ago, R.string.weeks_ago }, { R.string.day_ago, R.string.days_ago },
				{ R.string.hour_ago, R.string.hours_ago }, { R.string.min_ago, R.string.mins_ago },
				{ R.string.sec_ago, R.string.secs_ago } };
		for (int i = 0; i < units.length; i++)
		{
			// Exactly one unit picks the singular form and two units the plural, for example 2 *
			// hour gives "2 " plus hours_ago.
			assertEquals("1 " + context.getString(strings[i][0]), YouTubeUtils.getRelativeTimeDateString(context, 0, units[i]));
			assertEquals("2 " + context.getString(strings[i][1]), YouTubeUtils.getRelativeTimeDateString(context, 0, 2 * units[i]));
		}
		// 40 days reaches the month unit (30 days) before weeks, so it reads 1 month rather than 5
		// weeks.
		assertEquals("1 " + context.getString(R.string.month_ago), YouTubeUtils.getRelativeTimeDateString(context, 0, 40 * day));
		// Under one second no unit applies, so the result is null.
		assertNull(YouTubeUtils.getRelativeTimeDateString(context, 0, 999));
	}

	@Test
	public void answersWithoutItemsOrFieldsGiveEmptyValues() throws Exception
	{
		// An answer without "items" gives an empty list, not an exception.
		assertTrue(new GetVideosResponse(new JSONObject("{}")).getVideos().isEmpty());

		Video video = new GetVideosResponse(new JSONObject("{\"items\":[{\"id\":\"abc\",\"snippet\":{\"title\":\"T\"}}]}")).getVideos().get(0);
		assertEquals("abc", video.getVideo_id());
		assertEquals("T", video.getTitle());
		assertEquals("", video.getChannelTitle());
		assertEquals("", video.getDescription());
		assertEquals("", video.getViewCount());
		assertEquals("", video.getImage_url());
		// A missing publishedAt can't be parsed, so the relative time is null.
		assertNull(video.getPublishedAt(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void parseRowsWithoutVideoIdAreSkipped() throws Exception
	{
		// create runs onCreate, which initializes Parse before ParseObject is used.
		Robolectric.buildActivity(TabActivity.class).create();
		ParseObject row = new ParseObject(ParseManager.TABLE_NAME);
		row.put("title", "no video_id");
		// save blocks until stored; the row has a title but no video_id.
		row.save();
		try
		{
			ArrayList<String> ids = ParseManager.getVideos();
			// The count equals the catalog size, so the extra row added nothing, and no null id
			// got through.
			assertEquals(Screen.catalog().length(), ids.size());
			assertFalse(ids.contains(null));
		}
		finally
		{
			// Deleted in finally so that later tests see the table unchanged.
			row.delete();
		}
	}

	@Test
	public void cacheIsFreshFor24Hours()
	{
		Context context = RuntimeEnvironment.getApplication();
		// New app preferences hold no stamp, so the cache is not fresh.
		assertFalse(SharedPrefs.loadFromCache(context));
		SharedPrefs.save(context);
		assertTrue(SharedPrefs.loadFromCache(context));

		long now = System.currentTimeMillis();
		// Writes straight to the file and key that SharedPrefs uses: one minute inside the window
		// must be fresh, one second past it stale.
		context.getSharedPreferences("cache", 0).edit().putLong("loaded_at", now - Constants.CACHE_TIME_OUT + 60000).commit();
		assertTrue(SharedPrefs.loadFromCache(context));
		context.getSharedPreferences("cache", 0).edit().putLong("loaded_at", now - Constants.CACHE_TIME_OUT - 1000).commit();
		assertFalse(SharedPrefs.loadFromCache(context));
	}
}
