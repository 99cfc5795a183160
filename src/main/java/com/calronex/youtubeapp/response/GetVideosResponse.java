/*
 * Builds a list of Video objects from the "items" array of a JSON object, creating one Video per
 * array entry.
 */
package com.calronex.youtubeapp.response;

import com.calronex.youtubeapp.model.Video;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVideosResponse extends Response {

	private ArrayList<Video> videos = new ArrayList<Video>(); 
	
	public GetVideosResponse(JSONObject jsonItems) {
		JSONArray arrItems = jsonItems.optJSONArray("items");
		// A missing or non-array "items" value leaves the list empty instead of failing.
		if(arrItems != null) {
			for (int i=0; i < arrItems.length(); i++) {
				// optJSONObject yields null for an entry that is not an object, and that null is
				// still passed to Video.
				videos.add(new Video(arrItems.optJSONObject(i)));
			}
		}
	}
	
	public ArrayList<Video> getVideos() {
		return videos;
	}

}
