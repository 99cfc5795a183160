/*
 * Plays one video full screen. The layout's YouTubePlayerFragment is initialized with the
 * WebService key, and the player reports back through one of this activity's two callbacks. On
 * success a fresh player loads the id from the starting intent. On failure the library's error
 * dialog is shown.
 */
package com.calronex.youtubeapp;

import android.app.Activity;
import android.os.Bundle;

import com.calronex.youtubeapp.networking.WebService;
import com.calronex.youtubeapp.utils.Constants;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

/**
 * Plays the video whose id arrives in Constants.EXTRAS_VIDEO_ID.
 */
public class YouTubeActivity extends Activity implements YouTubePlayer.OnInitializedListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player_layout);

		YouTubePlayerFragment playerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
		// Initialization is asynchronous; its result arrives in onInitializationSuccess or
		// onInitializationFailure.
		playerFragment.initialize(WebService.API_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
	{
		// A restored player comes back with its own state, for example after rotation, so loading
		// again would restart the video.
		if (!wasRestored)
			player.loadVideo(getIntent().getStringExtra(Constants.EXTRAS_VIDEO_ID));
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason)
	{
		// The dialog comes from the library's result and is tagged with
		// REQUEST_CODE_YOUTUBE_PLAYER.
		errorReason.getErrorDialog(this, Constants.REQUEST_CODE_YOUTUBE_PLAYER).show();
	}
}
