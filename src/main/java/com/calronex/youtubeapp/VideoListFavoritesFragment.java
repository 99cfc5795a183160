/*
 * Shows the favorite videos held by TabActivity, with the same search filtering as the main list.
 * onResume reloads the list from getFavoriteVideos unless TabActivity.reloadFavorites is false.
 * startPlayer clears that flag just after launching the player, so the first resume after playback
 * skips the reload and sets the flag back to true.
 */
package com.calronex.youtubeapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.calronex.youtubeapp.adapter.ListViewAdapter;
import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.utils.Constants;

import java.util.ArrayList;
import java.util.Locale;

public class VideoListFavoritesFragment extends ListFragment
{
	private AsyncTask<?, ?, ?> processing;

	/**
	 * tempVideos is the snapshot search filters from; it stays null until onResume first reloads
	 * the list.
	 */
	ArrayList < Video > arrayVideos, tempVideos;
	ListViewAdapter mAdapter;
	String mCurFilter;

	public static final int REQ_START_STANDALONE_PLAYER = 1;

	private TabActivity ta;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ta=getTabActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v=inflater.inflate(R.layout.favorites_listview_layout, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// The list starts empty here and is replaced on resume.
		arrayVideos = new ArrayList < Video > ();

		mAdapter = new ListViewAdapter(getActivity(), arrayVideos, this);
		setListAdapter(mAdapter);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		MenuItem item = menu.add("Search");
		item.setIcon(R.drawable.search_icon);
		MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		View view = SearchViewCompat.newSearchView(getActivity());

		if (view != null)
		{
			SearchView searchView = (SearchView) view;

			if(ta!=null)
			{
			ta.setSearchTextColour(searchView);
			ta.setSearchIcons(searchView);
			}

			SearchViewCompat.setOnQueryTextListener(searchView, new SearchViewCompat.OnQueryTextListenerCompat()
			{
				public boolean onQueryTextChange(String newText)
				{
					// Called when the action bar search text has changed.

					String newFilter = !TextUtils.isEmpty(newText) ? newText : null;

					// Don't do anything if the filter hasn't actually changed.

					if ((mCurFilter == null && newFilter == null) || (mCurFilter != null && mCurFilter.equals(newFilter)))
					{
						return true;
					}

					mCurFilter = newFilter;

					mAdapter.clear();

					ArrayList < Video > newList = getListContaining(tempVideos, mCurFilter);

					for (Video item: newList)
						mAdapter.add(item);

					mAdapter.notifyDataSetChanged();

					return true;
				}
			});

			SearchViewCompat.setOnCloseListener(searchView, new SearchViewCompat.OnCloseListenerCompat()
			{
				public boolean onClose()
				{
					return true;
				}
			});

			MenuItemCompat.setActionView(item, searchView);
		}
	}

	/**
	 * Case-insensitive substring match, in the default locale, on channel title, description or
	 * title. A null or empty query returns the given list itself.
	 */
	private ArrayList < Video > getListContaining(ArrayList < Video > videos, String s)
	{
		ArrayList < Video > newList;

		if (s == null || s.length() == 0)
		{
			newList = videos;
		} else
		{
			newList = new ArrayList < Video > ();

			for (Video v: videos)
			{
				if (v.getChannelTitle().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault())) ||
						v.getDescription().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault())) ||
						v.getTitle().toLowerCase(Locale.getDefault()).contains(s.toLowerCase(Locale.getDefault())))
					newList.add(v);
			}
		}

		return newList;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(ta==null)
			ta=getTabActivity();

		// A false flag means the fragment is returning from the player. The reload is skipped once
		// and the flag is set back, so the next resume reloads. The cast assumes the host is a
		// TabActivity.
		if(!((TabActivity)getActivity()).reloadFavorites)
		{
			((TabActivity)getActivity()).reloadFavorites=true;
			return;
		}
		else
		{
		// If ta is still null, arrayVideos keeps the empty list from onActivityCreated.
		if(ta!=null)
			arrayVideos=ta.getFavoriteVideos();


		tempVideos=new ArrayList < Video > (arrayVideos);

		// A new adapter is built over the reloaded list each time instead of updating the old one.
		mAdapter = new ListViewAdapter(getActivity(), arrayVideos, this);
		setListAdapter(mAdapter);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (processing != null)
			processing.cancel(true);
	}

	/**
	 * Unlike the main list, this always opens YouTubeActivity without checking for the YouTube app
	 * package.
	 */
	public void startPlayer(Video video)
	{
	    Intent intent=new Intent(getActivity(),YouTubeActivity.class);
        intent.putExtra(Constants.EXTRAS_VIDEO_ID, video.getVideo_id());
		startActivity(intent);

		((TabActivity)getActivity()).reloadFavorites=false;
	}

	public TabActivity getTabActivity()
	{
		if(getActivity()!=null && getActivity() instanceof TabActivity)
		{
			return (TabActivity)getActivity();
		}
		else
			return null;
	}
}
