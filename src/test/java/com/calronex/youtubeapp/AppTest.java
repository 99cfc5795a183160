/*
 * Runs end-to-end tests that start TabActivity under Robolectric and drive it as a user would,
 * through tab clicks, touches, search queries and row buttons. Expected lists come from the
 * catalog file read by Screen.catalog. Waits run the main looper while network tasks work on
 * background threads. Tests that redirect WebService.API_URL restore it in finally, because later
 * tests share that static field. Some tests first seed the cache file, and possibly its timestamp,
 * to choose which load path the app takes.
 */
package com.calronex.youtubeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.calronex.youtubeapp.cache.SharedPrefs;
import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.networking.WebService;

import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The jobs, through TabActivity as the app starts it, against the servers of scripts/servers.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	/**
	 * A one-video answer whose title appears nowhere else, so a list showing it proves the list
	 * came from the cache.
	 */
	private static final String CACHED = "{\"items\":[{\"id\":\"cached00001\",\"snippet\":{\"title\":\"Only in the cache\","
			+ "\"channelTitle\":\"Cache\",\"description\":\"\",\"publishedAt\":\"2026-01-01T00:00:00Z\"}}]}";

	private static TabActivity start()
	{
		// setup drives create, start, resume and visible, so the tabs and the first fragment exist
		// on return, while network loads may still be running.
		return Robolectric.buildActivity(TabActivity.class).setup().get();
	}

	private static void writeCache() throws Exception
	{
		// Writes the answer to the app's private file "vos.json" (mode 0 is MODE_PRIVATE), the
		// file these tests treat as the cache.
		OutputStreamWriter out = new OutputStreamWriter(RuntimeEnvironment.getApplication().openFileOutput("vos.json", 0));
		out.write(CACHED);
		out.close();
	}

	/**
	 * A set, so row order and duplicates don't affect comparisons with sets built from the
	 * catalog.
	 */
	private static Set<String> titles(ListView list)
	{
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((Video) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	private static void showTab(TabActivity activity, int index)
	{
		((TabWidget) activity.findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
		// Runs the tab change and the fragment transaction queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends a down at fromX, then either advances the looper clock by millis (above 300) so
	 * delayed long-press callbacks fire, or sends one midway move, then an up at toX. For example,
	 * (10, 100, 100) is a quick rightward swipe, (10, 10, 1000) a long press and (10, 10, 50) a
	 * tap.
	 */
	private static void touch(View view, float fromX, float toX, long millis)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		if (millis > 300)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		else
			view.dispatchTouchEvent(MotionEvent.obtain(0, millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, 10, 0));
		// Lets a tap be told from a double tap, and the menu finish sliding.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static boolean menuOpen(ListView list)
	{
		// Counts as open only when the first row's icon holder is visible and the first video's
		// flag agrees, so both the view and the model are checked.
		return list.getChildAt(0).findViewById(R.id.iconsHolder).getVisibility() == View.VISIBLE
				&& ((Video) list.getAdapter().getItem(0)).isMenuShown();
	}

	@Test
	public void startShowsAllAndFavoritesTabs()
	{
		TabActivity activity = start();
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);

		assertEquals(2, tabs.getTabCount());
		assertEquals(activity.getString(R.string.all_uc), Screen.texts(tabs.getChildTabViewAt(0)));
		assertEquals(activity.getString(R.string.favorites_uc), Screen.texts(tabs.getChildTabViewAt(1)));
		// Tab 0, All, is selected right after start.
		assertEquals(0, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void allTabListsEverySeededVideoOverSeveralPages() throws Exception
	{
		JSONArray catalog = Screen.catalog();
		// Ensures the catalog is large enough for the several-page case this test is named for.
		assertTrue(catalog.length() > 20);
		ListView list = Screen.waitForAllVideos(start());

		Set<String> expected = new HashSet<String>();
		for (int i = 0; i < catalog.length(); i++)
			expected.add(catalog.getJSONObject(i).getJSONObject("snippet").getString("title"));
		assertEquals(expected, titles(list));
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = Screen.row(list, i);
			// Each row must read like "by Chef • 3 days ago • 120 views" and show a duration such
			// as "05:00" or "01:02:03".
			assertTrue(Screen.text(row, R.id.itemInfo).matches("by .+ • \\d+ \\w+ ago • \\d+ views"));
			assertTrue(Screen.text(row, R.id.duration).matches("(\\d\\d:)+\\d\\d"));
		}
		final Video first = (Video) list.getAdapter().getItem(0);
		// Thumbnails arrive asynchronously, so the test waits for the first bitmap instead of
		// asserting at once.
		Screen.waitFor(() -> first.getImage() != null);
	}

	@Test
	public void startWithin24HoursShowsTheCachedListWithoutAskingParse() throws Exception
	{
		writeCache();
		// A fresh stamp plus the file makes loadFromCache true, so the app should show the file
		// without loading from the network.
		SharedPrefs.save(RuntimeEnvironment.getApplication());

		TabActivity activity = start();
		// One idle is enough because this path has no background request to wait on.
		shadowOf(Looper.getMainLooper()).idle();

		// Parse and the Data API would have listed the seeded videos instead.
		assertEquals(Set.of("Only in the cache"), titles(Screen.list(activity)));
	}

	@Test
	public void failingDataApiShowsTheCachedList() throws Exception
	{
		writeCache();
		String url = WebService.API_URL;
		// Points the Data API where the request fails; with no stamp saved, the app tries the
		// network first and the list is expected to come from the file.
		WebService.API_URL = "http://localhost:9/youtube/v3/";
		try
		{
			final TabActivity activity = start();
			// Waits because the list fills only after the failed background task reports.
			Screen.waitFor(() -> Screen.list(activity).getAdapter().getCount() > 0);

			assertEquals(Set.of("Only in the cache"), titles(Screen.list(activity)));
		}
		finally
		{
			WebService.API_URL = url;
		}
	}

	private static int search(TabActivity activity, String query) throws Exception
	{
		// Invalidating and idling makes the activity build its options menu, so the first item's
		// SearchView exists.
		activity.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(shadowOf(activity).getOptionsMenu().getItem(0));
		// Not submitted, so only the text-change listener runs; the count is read right away,
		// which means filtering must be synchronous.
		searchView.setQuery(query, false);
		return Screen.list(activity).getAdapter().getCount();
	}

	private static int matching(String query) throws Exception
	{
		// Counts catalog items whose title, description or channel contain query in lower case,
		// the rule the app's search is held to; callers pass lower-case queries.
		int count = 0;
		JSONArray catalog = Screen.catalog();
		for (int i = 0; i < catalog.length(); i++)
		{
			JSONObject snippet = catalog.getJSONObject(i).getJSONObject("snippet");
			String text = (snippet.getString("title") + "\n" + snippet.getString("description") + "\n" + snippet.getString("channelTitle")).toLowerCase(Locale.ROOT);
			if (text.contains(query))
				count++;
		}
		return count;
	}

	@Test
	public void searchFiltersTheAllTabAndClearingBringsEveryRowBack() throws Exception
	{
		TabActivity activity = start();
		int all = Screen.waitForAllVideos(activity).getAdapter().getCount();

		// The app gets "NONNA" while matching uses "nonna", so this checks that search ignores
		// case.
		assertEquals(matching("nonna"), search(activity, "NONNA"));
		// Confirms the query really filters, matching more than one row but not all of them.
		assertTrue(matching("nonna") > 1 && matching("nonna") < all);
		assertEquals(matching("oven"), search(activity, "oven"));
		assertEquals(all, search(activity, ""));
	}

	@Test
	public void searchingOrLeavingWhileTheFirstPageIsLoadingDoesNotCrash() throws Exception
	{
		// A socket on a free port that accepts but never answers, so the first page stays loading.
		ServerSocket api = new ServerSocket(0);
		String url = WebService.API_URL;
		WebService.API_URL = "http://localhost:" + api.getLocalPort() + "/youtube/v3/";
		try
		{
			ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).setup();
			// accept runs on its own thread; once it returns, the app's request has reached the
			// socket.
			Future<Socket> request = Executors.newSingleThreadExecutor().submit(api::accept);
			Screen.waitFor(request::isDone);
			// With no rows loaded yet, a search must give 0 rather than throw.
			assertEquals(0, search(controller.get(), "oven"));

			// Destroys the activity while the request hangs; closing both sockets then makes that
			// request fail.
			controller.pause().stop().destroy();
			api.close();
			request.get().close();
			// The failed page reaches the destroyed fragment once the serial executor is past it.
			CountDownLatch handedOver = new CountDownLatch(1);
			// await blocks until the serial executor reaches this task, and the idle after it
			// delivers the pending onPostExecute.
			AsyncTask.SERIAL_EXECUTOR.execute(handedOver::countDown);
			handedOver.await();
			shadowOf(Looper.getMainLooper()).idle();
		}
		finally
		{
			WebService.API_URL = url;
			// Also covers a failure before the first close; closing a closed ServerSocket does
			// nothing.
			api.close();
		}
	}

	@Test
	public void searchFiltersTheFavoritesTab() throws Exception
	{
		TabActivity activity = start();
		ListView list = Screen.waitForAllVideos(activity);
		for (int i = 0; i < 3; i++)
			Screen.row(list, i).findViewById(R.id.addToFavoritesHolder).performClick();
		Video first = (Video) list.getAdapter().getItem(0);
		showTab(activity, 1);

		// An upper-cased title must still match exactly one of the three favorites.
		assertEquals(1, search(activity, first.getTitle().toUpperCase(Locale.ROOT)));
		assertEquals(3, search(activity, ""));
	}

	@Test
	public void rowMenuOpensOnSwipeRightOrLongPressAndClosesOnSwipeLeftOrTap() throws Exception
	{
		ListView list = Screen.waitForAllVideos(start());
		View row = list.getChildAt(0);

		// Swipe right opens the menu, swipe left closes it, a long press opens it and a tap closes
		// it.
		touch(row, 10, 100, 100);
		assertTrue(menuOpen(list));
		touch(row, 100, 10, 100);
		assertTrue(!menuOpen(list));
		touch(row, 10, 10, 1000);
		assertTrue(menuOpen(list));
		touch(row, 10, 10, 50);
		assertTrue(!menuOpen(list));
	}

	@Test
	public void favoriteAddedInAllIsStarredInFavoritesAcrossStartsAndRemovedThere() throws Exception
	{
		ListView list = Screen.waitForAllVideos(start());
		Video video = (Video) list.getAdapter().getItem(1);
		Screen.row(list, 1).findViewById(R.id.addToFavoritesHolder).performClick();

		// A new activity reads the same preferences, so the favorite must have been saved, not
		// just flagged.
		TabActivity activity = start();
		Screen.waitForAllVideos(activity);
		showTab(activity, 1);
		ListView favorites = Screen.list(activity);
		assertEquals(1, favorites.getAdapter().getCount());
		View row = favorites.getChildAt(0);
		assertEquals(video.getTitle(), Screen.text(row, R.id.itemTitle));
		assertEquals(View.VISIBLE, row.findViewById(R.id.favoriteIcon).getVisibility());
		// In Favorites, the row's button reads remove_favorite.
		assertEquals(activity.getString(R.string.remove_favorite), Screen.text(row, R.id.addToFavoritesText));

		row.findViewById(R.id.addToFavoritesHolder).performClick();
		// The favorites list updates only after the looper runs, after which the empty view shows
		// with no_favorites_title first.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, favorites.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
		assertTrue(Screen.texts(activity.findViewById(android.R.id.empty)).startsWith(activity.getString(R.string.no_favorites_title)));
	}

	@Test
	public void shareSendsTheVideoUrlThroughTheChooser() throws Exception
	{
		TabActivity activity = start();
		ListView list = Screen.waitForAllVideos(activity);
		Screen.row(list, 0).findViewById(R.id.shareHolder).performClick();

		// The last intent the activity started, here the chooser built by TabActivity.share.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(R.string.share_text_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real intent under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(((Video) list.getAdapter().getItem(0)).getVideo_url(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tapPlaysInTheChooserOrInYouTubeActivityWhenTheYouTubeAppIsInstalled() throws Exception
	{
		TabActivity activity = start();
		ListView list = Screen.waitForAllVideos(activity);
		Video video = (Video) list.getAdapter().getItem(0);

		// Without the YouTube package, a tap offers a chooser for ACTION_VIEW of the watch url.
		touch(list.getChildAt(0), 10, 10, 50);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(video.getVideo_url(), view.getDataString());

		// Registers a package under the YouTube app's name so that the app's installed check finds
		// it.
		PackageInfo youTube = new PackageInfo();
		youTube.packageName = "com.google.android.youtube";
		youTube.applicationInfo = new ApplicationInfo();
		youTube.applicationInfo.packageName = youTube.packageName;
		shadowOf(activity.getPackageManager()).installPackage(youTube);
		touch(list.getChildAt(0), 10, 10, 50);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubeActivity.class.getName(), play.getComponent().getClassName());

		YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, play).setup().get();
		// Expects the player view to show the id from the intent, which onInitializationSuccess
		// passes to loadVideo.
		assertEquals("Playing " + video.getVideo_id(), Screen.texts(player.findViewById(R.id.youtubeplayerfragment)));
	}
}
