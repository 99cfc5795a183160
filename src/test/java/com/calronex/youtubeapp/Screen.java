/*
 * Test helpers that read state off the running app: the catalog file, the list in the shown tab,
 * rows and their texts, and waits that run the main looper while background tasks finish.
 * waitForAllVideos ties the list count to the catalog size and to the progress bar being gone.
 */
package com.calronex.youtubeapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the tests and the start read off the app's screen.
 */
class Screen
{
	static JSONArray catalog() throws Exception
	{
		// The path is relative to the test run's working directory; "items" holds one object per
		// video.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/youtube-data-api/catalog.json")), "UTF-8")).getJSONArray("items");
	}

	/**
	 * Runs the main looper until the condition holds; background tasks run on their own threads.
	 */
	static void waitFor(BooleanSupplier condition)
	{
		// Capped at 30 seconds, after which the assertion fails with "timed out" instead of
		// hanging.
		long end = System.currentTimeMillis() + 30000;
		while (true)
		{
			// Idles first so that results posted from background threads are delivered before the
			// check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				// A short sleep lets background threads progress without a busy spin.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	static ListView list(TabActivity activity)
	{
		// Searched inside the tab container, so it returns the list of whichever tab is shown, or
		// null before that fragment's view exists.
		return (ListView) activity.findViewById(R.id.realtabcontent).findViewById(android.R.id.list);
	}

	/**
	 * The All list once every catalog video is in it and no page is still coming.
	 */
	static ListView waitForAllVideos(final TabActivity activity) throws Exception
	{
		final int count = catalog().length();
		// Requires both the full count and the progress bar GONE, so no page is still loading when
		// this returns.
		waitFor(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == count
				&& activity.findViewById(R.id.horizontalProgress).getVisibility() == View.GONE);
		return list(activity);
	}

	static View row(ListView list, int position)
	{
		// With no convertView the adapter inflates a new row that is not attached to the list,
		// which is enough for reading texts and clicking buttons.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The visible texts of a view, joined by " | ".
	 */
	static String texts(View view)
	{
		// Invisible and gone views contribute nothing, so hidden text never appears.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				String child = texts(((ViewGroup) view).getChildAt(i));
				// Empty children are skipped to avoid doubled separators; for example, children
				// "A", "" and "B" give "A | B".
				if (child.length() > 0)
					out.append(out.length() > 0 ? " | " : "").append(child);
			}
		}
		return out.toString();
	}
}
