// Stand-in for the YouTube Android Player API, which no registry serves: only what YouTubeActivity
// calls. It plays nothing; it shows the id of the video it was asked to play.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

	private TextView screen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screen = new TextView(getActivity());
		return screen;
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// Ignores the key and succeeds synchronously, while the library initializes asynchronously
		// and may fail.
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				screen.setText("Playing " + videoId);
			}
		}, false);
	}
}
