package com.calronex.youtubeapp.parse;

import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the process fetching the videos from Parse along with some basic processing of the received data.  This performs
 * actions asynchronously and makes callbacks to other methods to handle a completed request.  
 */
public class ParseManager {
	
	public static String TABLE_NAME = "Videos";
	public static String KEY_VIDEO_ID = "video_id";
	
	/**
	 * Returns the videos stored in Parse as a list
	 * of video ids as Strings.
	 */
	public static ArrayList<String> getVideos() {
		ArrayList<String> out = new ArrayList<String>();
		ParseQuery query = new ParseQuery(TABLE_NAME);
		// Rows past the first 1000 in the table are never fetched by this query.
		query.setLimit(1000);
		try {
			// find() blocks on the network, so getVideos must run off the main thread, as it does
			// in executeParseGet.
			List<ParseObject> list = query.find();		
			if(list != null) {
				for(ParseObject obj : list) {
					// Rows that are null or lack a video_id are skipped, not added as null.
					if(obj != null) {
						String videoId = obj.getString(KEY_VIDEO_ID);
						if(videoId != null) {
							out.add(videoId);
						}
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null: a failed query yields an empty or partial list.
		return out;
	}
	
	/**
	 * Asynchronously fetches the videos at once with a callback to handle the retrieved data
	 * @param handler receives the fetched video ids, or null on failure
	 */
	public static AsyncTask<Void, Void, ArrayList<String>> executeParseGet(final ParseResponseHandler handler) {		
		AsyncTask<Void, Void, ArrayList<String>> task = new AsyncTask<Void, Void, ArrayList<String>>() {

			/* (non-Javadoc)
			 * @see android.os.AsyncTask#doInBackground(Params[])
			 */
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				// getVideos catches its own exceptions, so a failed fetch usually arrives as an
				// empty list, not null.
				ArrayList<String> out = null;
				try {
					out = ParseManager.getVideos();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return out;
			}
			
			/* (non-Javadoc)
			 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(ArrayList<String> result) {
				// Runs on the main thread, so the handler may update the UI. The handler must be
				// non-null.
				handler.handleParseResponse(result);
			}	
		};
		// AsyncTask requires execute() on the main thread, and a task runs only once. The task is
		// returned so callers can cancel it.
		task.execute();
		return task;
	}
	
	/**
	 * Handles the results of the parse fetching data
	 */
	public static interface ParseResponseHandler {
		
		/**
		 * Handles the data that was obtained from the parse query
		 */
		public void handleParseResponse(ArrayList<String> videoIds);

	}
	
}
