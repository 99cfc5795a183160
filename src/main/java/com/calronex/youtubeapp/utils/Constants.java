/*
 * Shared app constants; CACHE_TIME_OUT is one day in milliseconds (24*60*60*1000 = 86,400,000).
 */
package com.calronex.youtubeapp.utils;

public class Constants {
	public static final String EXTRAS_VIDEO_ID = "extras_video_id";
	public static final int NUM_ID_REQ = 20;
	public static final long CACHE_TIME_OUT = 24*60*60*1000; 
	
	public static final int REQUEST_CODE_YOUTUBE_PLAYER = 1001;
}
