/*
 * Builds Data API requests from API_URL and API_KEY, which are plain static fields that tests
 * reassign to reach another server. The asynchronous executeGetVideos fetches on an AsyncTask and
 * reports on the main thread. The String overload parses a stored answer synchronously. Both read
 * their items through GetVideosResponse.
 */
package com.calronex.youtubeapp.networking;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.response.GetVideosResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the YouTube Data API; its address and key are the system properties youtube.api.url and
 * youtube.api.key.
 */
public class WebService {

	/**
	 * Read once when the class loads; later property changes have no effect, but the field itself
	 * can be reassigned, as AppTest does.
	 */
	public static String API_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");
	public static String API_KEY = System.getProperty("youtube.api.key", "");

	/**
	 * Fetches the details of the given ids in the background and hands them to the handler on the
	 * main thread, or null when the request or its JSON fails.
	 */
	public static AsyncTask<Void, Void, GetVideosResponse> executeGetVideos(final List<String> ids,
			final GetVideosResponseHandler handler) {
		// Built on the calling thread before the task starts, so a later change to API_URL does
		// not affect this request. For example, ids [a, b] give
		// "videos?part=snippet,contentDetails,statistics&id=a,b&key=" plus the key, with the ids
		// joined unencoded.
		final String url = API_URL + "videos?part=snippet,contentDetails,statistics&id=" + TextUtils.join(",", ids)
				+ "&key=" + API_KEY;
		AsyncTask<Void, Void, GetVideosResponse> task = new AsyncTask<Void, Void, GetVideosResponse>() {

			@Override
			protected GetVideosResponse doInBackground(Void... params) {
				try {
					String json = HttpCommunication.get(url);
					GetVideosResponse response = new GetVideosResponse(new JSONObject(json));
					// The raw text is kept on the response so that callers can store it and later
					// parse it with the String overload.
					response.setResponse(json);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(GetVideosResponse result) {
				// Runs on the main thread even if the caller's screen was destroyed in the
				// meantime; AppTest checks that such a late result does not crash.
				handler.handleGetVideoResponse(result);
			}
		};
		// Plain execute uses AsyncTask's serial executor, so these requests run one at a time in
		// submission order.
		task.execute();
		return task;
	}

	/**
	 * The videos of a cached videos answer; empty when it is not JSON.
	 */
	public static ArrayList<Video> executeGetVideos(String json) {
		try {
			return new GetVideosResponse(new JSONObject(json)).getVideos();
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns an empty list, never null.
			return new ArrayList<Video>();
		}
	}

	public static interface GetVideosResponseHandler {

		public void handleGetVideoResponse(GetVideosResponse result);
	}
}
