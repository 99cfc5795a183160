/*
 * Models one listed video. The constructor reads one videos item, walking nested objects through
 * child so that absent parts become empty objects and every string defaults to empty. The
 * favorite, menu and image fields are mutable row state set later by list code, never from JSON.
 * getPublishedAt turns the stored timestamp into relative text through YouTubeUtils.
 */
package com.calronex.youtubeapp.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.calronex.youtubeapp.utils.YouTubeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * One video, built from an item of the YouTube Data API's videos answer, with the state its row
 * in the list keeps (favorite, menu shown, thumbnail).
 */
public class Video {

	/**
	 * Kept as received; duration stays in the API's form, such as "PT1H2M3S".
	 */
	private String video_id, title, description, channelTitle, publishedAt, image_url, duration, viewCount;

	/**
	 * All false and image null on a new object.
	 */
	private boolean favorite, menuShown, imageRequested;
	private Bitmap image;

	/**
	 * A missing item or field leaves the value empty, never null.
	 */
	public Video(JSONObject item) {
		// A null item is read like {}, so the constructor does not throw on it.
		if (item == null)
			item = new JSONObject();
		JSONObject snippet = child(item, "snippet");

		// The id sits at item level and the text fields sit under snippet; for example,
		// {"id":"abc","snippet":{"title":"T"}} gives id "abc", title "T" and every other field "".
		video_id = item.optString("id");
		title = snippet.optString("title");
		description = snippet.optString("description");
		channelTitle = snippet.optString("channelTitle");
		publishedAt = snippet.optString("publishedAt");
		// Only the "medium" thumbnail's url is kept.
		image_url = child(child(snippet, "thumbnails"), "medium").optString("url");
		duration = child(item, "contentDetails").optString("duration");
		viewCount = child(item, "statistics").optString("viewCount");
	}

	/**
	 * Returns an empty object instead of null so that lookups can chain, as in
	 * snippet.thumbnails.medium.url.
	 */
	private static JSONObject child(JSONObject parent, String name) {
		JSONObject child = parent.optJSONObject(name);
		return child != null ? child : new JSONObject();
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getVideo_url() {
		// Built from the id alone; AppTest expects this exact text in the share and view intents.
		return "https://www.youtube.com/watch?v=" + video_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	/**
	 * How long ago the video was published, e.g. "3 days ago"; null when publishedAt is missing.
	 */
	public String getPublishedAt(Context context) {
		// Parses in UTC. parse reads only the leading text it needs, so a trailing "Z" after the
		// seconds is left unread.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// The age runs from publication to now; YouTubeUtils returns null for ages under one
			// second, so the result can be null even when parsing succeeds.
			return YouTubeUtils.getRelativeTimeDateString(context, format.parse(publishedAt).getTime(),
					System.currentTimeMillis());
		} catch (ParseException e) {
			// An empty or malformed publishedAt ends up here.
			return null;
		}
	}

	public String getImage_url() {
		return image_url;
	}

	public String getDuration() {
		return duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isMenuShown() {
		return menuShown;
	}

	public void setMenuShown(boolean menuShown) {
		this.menuShown = menuShown;
	}

	public boolean isImageRequested() {
		return imageRequested;
	}

	public void setImageRequested(boolean imageRequested) {
		this.imageRequested = imageRequested;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
