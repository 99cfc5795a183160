/*
 * Single-method callback through which a list of Video objects is delivered.
 */
package com.calronex.youtubeapp.parse;

import com.calronex.youtubeapp.model.Video;

import java.util.ArrayList;

public interface GetVideosCallback {

	public void onReceived(ArrayList<Video> videos);
	
}
