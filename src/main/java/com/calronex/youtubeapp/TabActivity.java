/*
 * Holds the two video tabs and acts as the shared store that their fragments reach through this
 * activity. That store is the latest loaded video list, the favorite ids saved in this activity's
 * private preferences, and helpers for sharing and for styling search views. onCreate sets up
 * Parse before it inflates the layout and adds the tabs, so the fragments the tab host creates
 * find Parse ready. setArrayVideos flags each video against the saved ids, and getFavoriteVideos
 * filters that same list. addToFavorites and removeFavorite change only the stored ids, not the
 * flags on loaded videos.
 */
package com.calronex.youtubeapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calronex.youtubeapp.model.Video;
import com.parse.Parse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: two tabs, all videos and favorites. Keeps the loaded videos and the favorite ids,
 * which last across starts.
 */
public class TabActivity extends FragmentActivity
{
	/**
	 * Preference key for the favorite ids, stored as one string set in getPreferences, which is
	 * private to this activity class.
	 */
	private static final String KEY_FAVORITES = "favorites";

	/**
	 * Set to false by VideoListFavoritesFragment.startPlayer so that coming back from the player
	 * keeps the favorites list as it is.
	 */
	public boolean reloadFavorites = true;

	/**
	 * Starts empty, so getFavoriteVideos returns an empty list before any load.
	 */
	private ArrayList < Video > arrayVideos = new ArrayList < Video > ();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// The application id, client key and server address all come from string resources.
			Parse.initialize(new Parse.Configuration.Builder(getApplicationContext())
					.applicationId(getString(R.string.parse_application_id))
					.clientKey(getString(R.string.parse_client_key))
					.server(getString(R.string.parse_server_url))
					.build());
		}
		catch (IllegalStateException e)
		{
			// Parse keeps its setup for the whole process; a new TabActivity reuses it.
		}

		setContentView(R.layout.tab_activity_layout);

		// setup must receive the fragment manager and the content container id before addTab; each
		// tab then creates its fragment class with no arguments.
		FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tab order matters: index 0 is All and index 1 is Favorites, the indexes AppTest clicks
		// by.
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator(getString(R.string.all_uc)), VideoListAllFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("favorites").setIndicator(getString(R.string.favorites_uc)), VideoListFavoritesFragment.class, null);
	}

	/**
	 * Keeps the loaded videos, each marked favorite or not.
	 */
	public void setArrayVideos(ArrayList < Video > arrayVideos)
	{
		// Kept by reference, not copied, so flag changes made on these Video objects elsewhere
		// show up in getFavoriteVideos.
		this.arrayVideos = arrayVideos;

		// Flags are recomputed from the stored ids on every load; for example, stored {"a"} with
		// loaded ids a and b flags a true and b false.
		Set<String> favorites = getFavorites();
		for (Video video: arrayVideos)
			video.setFavorite(favorites.contains(video.getVideo_id()));
	}

	public ArrayList < Video > getFavoriteVideos()
	{
		// A new list each call, in load order; it is empty when nothing is loaded or nothing is
		// flagged.
		ArrayList < Video > favoriteVideos = new ArrayList < Video > ();
		for (Video video: arrayVideos)
		{
			if (video.isFavorite())
				favoriteVideos.add(video);
		}
		return favoriteVideos;
	}

	public void addToFavorites(String videoId)
	{
		Set<String> favorites = getFavorites();
		// Adding an id already present leaves the set unchanged; removing a missing id just
		// rewrites the same set.
		favorites.add(videoId);
		saveFavorites(favorites);
	}

	public void removeFavorite(String videoId)
	{
		Set<String> favorites = getFavorites();
		favorites.remove(videoId);
		saveFavorites(favorites);
	}

	private Set<String> getFavorites()
	{
		// A copy is returned because the set from getStringSet must not be modified; callers can
		// change this one and pass it to saveFavorites.
		return new HashSet<String>(getPreferences(MODE_PRIVATE).getStringSet(KEY_FAVORITES, new HashSet<String>()));
	}

	private void saveFavorites(Set<String> favorites)
	{
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putStringSet(KEY_FAVORITES, favorites);
		// commit writes synchronously, so a TabActivity started right after reads the new ids, as
		// AppTest does across starts.
		editor.commit();
	}

	public void share(String url)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The url travels as plain text in EXTRA_TEXT; createChooser always shows the picker,
		// titled by share_text_to.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		startActivity(Intent.createChooser(intent, getString(R.string.share_text_to)));
	}

	public void setSearchTextColour(SearchView searchView)
	{
		// The framework's inner ids are resolved by name at run time, so the search view must
		// contain "search_src_text".
		TextView searchText = (TextView) searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
		searchText.setTextColor(Color.WHITE);
		searchText.setHintTextColor(getResources().getColor(R.color.search_hint_color));
	}

	public void setSearchIcons(SearchView searchView)
	{
		ImageView searchIcon = (ImageView) searchView.findViewById(getResources().getIdentifier("android:id/search_mag_icon", null, null));
		searchIcon.setImageResource(R.drawable.search_icon);
		ImageView closeIcon = (ImageView) searchView.findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));
		closeIcon.setImageResource(R.drawable.close_icon);
	}
}
