/*
 * Shows a searchable list of videos, which it fills from the network in batches or from a JSON
 * response saved in private app storage. On resume with an empty list, it rebuilds the list from
 * the saved response when SharedPrefs.loadFromCache allows; otherwise it starts ParseManager to
 * fetch a list of ids. handleParseResponse requests the first batch of those ids from WebService.
 * Each handleGetVideoResponse then appends its videos, merges its raw JSON "items" into the saved
 * response, writes the file, and requests the next batch until every id has been requested. An
 * empty or failed step falls back to the saved file, and search filters tempVideos, a snapshot of
 * everything loaded.
 */
package com.calronex.youtubeapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SearchViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.calronex.youtubeapp.adapter.ListViewAdapter;
import com.calronex.youtubeapp.cache.SharedPrefs;
import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.networking.WebService;
import com.calronex.youtubeapp.parse.ParseManager;
import com.calronex.youtubeapp.response.GetVideosResponse;
import com.calronex.youtubeapp.utils.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListAllFragment extends ListFragment implements ParseManager.ParseResponseHandler, WebService.GetVideosResponseHandler
{
	private AsyncTask<?, ?, ?> processing;

	/**
	 * tempVideos is recopied from arrayVideos whenever that list is rebuilt or grows, so a search
	 * is always cut from every loaded video rather than from what the adapter is showing after an
	 * earlier filter.
	 */
	ArrayList < Video > arrayVideos, tempVideos = new ArrayList < Video > ();
	/**
	 * Full id list from the parse step; batches are taken from it in order.
	 */
	ArrayList<String> ids;
	ListViewAdapter mAdapter;
	String mCurFilter;

	private TabActivity ta;
	/**
	 * Raw JSON of all pages fetched so far, with later pages' items appended to the first page's
	 * "items" array, and written to vos.json after each page.
	 */
	private String response;

	/**
	 * Counts ids already requested and grows by a whole NUM_ID_REQ even for a short last batch. If
	 * NUM_ID_REQ were 20 with 45 ids, requests cover 0–20, 20–40 and 40–45, and the counter ends
	 * at 60; only the < test against ids.size() is needed to stop.
	 */
	private int currLoadedVideos=0;
	private ProgressBar horizontalProgress;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (arrayVideos == null)
			arrayVideos = new ArrayList < Video > ();

		ta=getTabActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v=inflater.inflate(R.layout.listview_layout, container, false);
		horizontalProgress=(ProgressBar)v.findViewById(R.id.horizontalProgress);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// An adapter is built only when none holds items, so coming back to a fragment that
		// already has a list keeps it.
		if (needLoadData())
		{
			mAdapter = new ListViewAdapter(getActivity(), arrayVideos, this);
			setListAdapter(mAdapter);
		}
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

					// The adapter is emptied and refilled from the snapshot, not from arrayVideos.
					mAdapter.clear();

					// Clearing the text makes mCurFilter null, and getListContaining then returns
					// the snapshot itself, so every video shows again.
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
	 * Case-insensitive substring match, in the default locale, against channel title, description
	 * or title. For example "cat" keeps a video titled "Funny CATS". A null or empty query returns
	 * the same list object, not a copy.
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

		if (needLoadData())
		{
		    // readFromFile returns "" rather than null on any failure, so the length test is what
		    // decides. A saved response plus the cache flag rebuilds the list with no network
		    // call; otherwise the id fetch starts.
		    if(readFromFile()!=null && readFromFile().length()>0 && SharedPrefs.loadFromCache(getActivity()))
		    {
				arrayVideos=WebService.executeGetVideos(readFromFile());

				if(ta!=null)
					ta.setArrayVideos(arrayVideos);

				tempVideos=new ArrayList < Video > (arrayVideos);

				mAdapter = new ListViewAdapter(getActivity(), arrayVideos, this);
				setListAdapter(mAdapter);
		    }
		    else
		    {
		    processing = ParseManager.executeParseGet(this);
		    }
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Only the ParseManager task is held here. Batch requests started through WebService are
		// not cancelled, so their results can still arrive later and meet the getActivity check in
		// handleGetVideoResponse.
		if (processing != null)
			processing.cancel(true);
	}

	@Override
	public void handleParseResponse(ArrayList<String> ids)
	{
		// With no ids to fetch, whatever response is saved on disk is shown instead.
		if(ids==null || ids.size()==0)
		{
		    loadCachedVideos();
		}
		else
		{
		    this.ids=ids;
		    Log.d("LCS","Size: "+(ids!=null?Integer.toString(ids.size()):"0"));

		    // The first batch holds at most NUM_ID_REQ ids, or the whole list when it is shorter.
		    List<String> subIds=ids.size()>Constants.NUM_ID_REQ? ids.subList(0, Constants.NUM_ID_REQ):ids;
		    WebService.executeGetVideos(subIds, this);
		    currLoadedVideos+=Constants.NUM_ID_REQ;
		}
	}

	@Override
	public void handleGetVideoResponse(GetVideosResponse result)
	{
		// A page that arrives once the fragment has left its activity has nowhere to go.
		if(getActivity()==null)
			return;

		if(result==null)
		{
		    // A failed request shows the saved videos and hides the progress bar, ending the batch
		    // chain.
		    loadCachedVideos();
		    horizontalProgress.setVisibility(View.GONE);
		    return;
		}
		else
		{
			if(result.getVideos()==null || result.getVideos().size()==0)
			{
				loadCachedVideos();
				horizontalProgress.setVisibility(View.GONE);
				return;
			}

		    // The merge runs only when the raw JSON came with the videos; otherwise the videos are
		    // still added below but the file is not rewritten.
		    if(result.getVideos()!=null && result.getVideos().size()>0 && result.getResponse()!=null)
		    {
				if(response==null)
				{
					// The first page is kept as-is and becomes the object later pages are merged
					// into.
					response=result.getResponse();
				}
				else
				{
					try
					{
						// Each entry of the new page's "items" is appended to the stored "items".
						// If either array is missing, or parsing throws, response keeps its
						// earlier value.
						JSONObject jObjAll=new JSONObject(response);
						JSONArray jArrAll=jObjAll.optJSONArray("items");

						JSONObject jObjNew=new JSONObject(result.getResponse());
						JSONArray jArrNew=jObjNew.optJSONArray("items");

						if(jArrAll!=null && jArrNew!=null)
						{
							for(int i=0;i<jArrNew.length();i++)
								jArrAll.put(jArrNew.get(i));
						}

						response=jObjAll.toString();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				// Writing after every page keeps the saved file in step with what has been loaded
				// so far.
				writeToFile(response);
		    }

		    for(int i=0;i<result.getVideos().size();i++)
		    {
		    arrayVideos.add(result.getVideos().get(i));
		    }

		    if(ta!=null)
		    ta.setArrayVideos(arrayVideos);

		    tempVideos=new ArrayList < Video > (arrayVideos);
		    mAdapter.notifyDataSetChanged();

		    SharedPrefs.save(getActivity());

		    // Each response triggers the next request, so batches run one at a time in id order.
		    // With 45 ids, a batch size of 20 and the counter at 40, the last request is
		    // subList(40, 45).
		    if(currLoadedVideos<ids.size())
		    {
				horizontalProgress.setVisibility(View.VISIBLE);

				List<String> subIds=ids.size()>currLoadedVideos+Constants.NUM_ID_REQ? ids.subList(currLoadedVideos, currLoadedVideos+Constants.NUM_ID_REQ):ids.subList(currLoadedVideos, ids.size());
			    WebService.executeGetVideos(subIds, this);
			    currLoadedVideos+=Constants.NUM_ID_REQ;
		    }
		    else
		    {
		    	horizontalProgress.setVisibility(View.GONE);
		    }
		}
	}

	/**
	 * True when no adapter exists yet or it holds no items.
	 */
	private boolean needLoadData()
	{
		return( (mAdapter == null || mAdapter.getCount()<=0) );
	}

	/**
	 * When the YouTube app package is installed, YouTubeActivity plays the video by id. Otherwise
	 * the video URL is offered to any app that can view it, through a chooser.
	 */
	public void startPlayer(Video video)
	{
		boolean  existed = isPackageExisted("com.google.android.youtube");

		if(existed)
		{
		    Intent intent=new Intent(getActivity(),YouTubeActivity.class);
	        intent.putExtra(Constants.EXTRAS_VIDEO_ID, video.getVideo_id());
			startActivity(intent);
		}
		else
        {
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(video.getVideo_url()));
		    startActivity(Intent.createChooser(intent, "Play Video Using"));
        }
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

	/**
	 * Linear scan of all installed applications, stopping at the first exact package-name match.
	 */
	public boolean isPackageExisted(String targetPackage)
	{
		boolean isExisted=false;

	    PackageManager pm=getActivity().getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);

	    for (ApplicationInfo packageInfo: packages)
	    {
			if(packageInfo.packageName.equals(targetPackage))
			{
			    isExisted=true;
			    break;
			}
	    }
	    return isExisted;
	}

    /**
     * Writes the text to YouTubeApp/videos.json in the app cache directory, creating the folder
     * and deleting any old file first. Failures are only printed.
     */
    public void generateNoteOnSD(String sBody)
    {
        try
        {
        	File root = new File(this.getActivity().getCacheDir(),"YouTubeApp");
            if (!root.exists())
            {
                root.mkdirs(); //Creates the folder in the app's cache directory
            }
            File gpxfile = new File(root, "videos.json");
            if(gpxfile.exists())
            {
            gpxfile.delete();
            }
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();

        }
    }

    /**
     * MODE_PRIVATE replaces the whole content of vos.json on each call. Failures are only logged,
     * so the earlier file may remain.
     */
    private void writeToFile(String data)
	{
	    try
	    {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("vos.json",Context.MODE_PRIVATE));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e)
	    {
	        Log.e("VLAF", "File write failed: " + e.toString());
	    }catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}

	/**
	 * Lines are joined with no separator, which leaves JSON text intact. A missing or unreadable
	 * file yields "".
	 */
	private String readFromFile()
	{
	    String ret = "";

	    try
	    {
	        InputStream inputStream = getActivity().openFileInput("vos.json");

	        if ( inputStream != null )
	        {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (receiveString = bufferedReader.readLine()) != null )
	            {
	                stringBuilder.append(receiveString);
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e)
	    {
	        Log.e("VLAF", "File not found: " + e.toString());
	    } catch (IOException e)
	    {
	        Log.e("VLAF", "Can not read file: " + e.toString());
	    }

        Log.d("DATA:",ret);

	    return ret;
	}

	/**
	 * The String overload of executeGetVideos returns a list built from the saved JSON, which
	 * replaces arrayVideos and gets a new adapter. With no saved data, the current list is left
	 * untouched.
	 */
	public void loadCachedVideos()
	{
	    if(readFromFile()!=null && readFromFile().length()>0)
	    {
			arrayVideos=WebService.executeGetVideos(readFromFile());

			if(ta!=null)
				ta.setArrayVideos(arrayVideos);

			tempVideos=new ArrayList < Video > (arrayVideos);

			mAdapter = new ListViewAdapter(getActivity(), arrayVideos, this);
			setListAdapter(mAdapter);
	    }
	}
}
