/*
 * Binds each Video in the list to a reusable row showing a thumbnail, title, duration,
 * description, an info line with the owner in bold, and a hidden slide-out menu for sharing and
 * favorites. getView reuses rows through a ViewHolder kept in the view's tag, which caches child
 * lookups and records the position the row currently shows, so a background thumbnail download
 * paints only a row still bound to its item. Touches go to a GestureDetector: a right fling or a
 * long press opens the menu, while a left fling, a tap or a menu action closes it through
 * setPositionSwipe. Menu and favorite state live on the Video, so they survive row recycling, and
 * favorite changes are passed to TabActivity when the context is one.
 */
package com.calronex.youtubeapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calronex.youtubeapp.R;
import com.calronex.youtubeapp.TabActivity;
import com.calronex.youtubeapp.VideoListAllFragment;
import com.calronex.youtubeapp.VideoListFavoritesFragment;
import com.calronex.youtubeapp.model.Video;
import com.calronex.youtubeapp.networking.HttpCommunication;
import com.calronex.youtubeapp.utils.YouTubeUtils;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<Video> {
	LayoutInflater inflater;
	Context context;
	Fragment fragment;

	public ListViewAdapter(Context context, List<Video> videoList, Fragment fragment) {
		// Resource id 0 is passed because getView inflates its own layout and never relies on the
		// base class to create row views.
		super(context, 0, videoList);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The row is inflated with a null parent, so the root's XML layout params are dropped;
			// the next lines set full width and a fixed height from the dimension resource
			// instead.
			convertView = inflater.inflate(R.layout.list_item_layout, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.list_item_image_holder_height));
			convertView.setLayoutParams(param);
			// A holder is created only for a freshly inflated view; recycled views bring their
			// holder back through the tag.
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Remember which item this row shows, for the async image load
		holder.position = position;

		final ImageView image = holder.getImage();
		final TextView duration = holder.getDuration();
		TextView itemTitle = holder.getItemTitle();
		TextView itemDescription = holder.getItemDescription();
		LinearLayout iconsHolder = holder.getIconsHolder();
		LinearLayout shareHolder = holder.getShareHolder();
		LinearLayout addToFavoritesHolder = holder.getAddToFavoritesHolder();
		TextView itemInfo = holder.getItemInfo();

		final ImageView addToFavoritesIcon = holder.getFavoritesIcon();
		final TextView addToFavoritesText = holder.getFavoritesText();
		final ImageView favoriteIcon = holder.getFavoriteIcon();

		String owner = getItem(position).getChannelTitle();
		String showed = getItem(position).getPublishedAt(context);
		String viewers = getItem(position).getViewCount();

		StringBuilder infoText = new StringBuilder("");
		// Owners longer than 15 characters are cut to their first 12 plus "...", so a 20-character
		// name becomes 15 characters, while 13 to 15 characters are kept whole.
		if (owner.length() > 15) {
			owner = owner.substring(0, 12) + "...";
		}
		// Each part is appended only when non-empty, so owner "Chan", showed "2 days ago" and
		// viewers "1,000" give "by Chan • 2 days ago • 1,000 views".
		if (owner != null && owner.length() > 0) {
			infoText.append("by ").append(owner).append(" • ");
		}
		if (showed != null && showed.length() > 0) {
			infoText.append(showed).append(" • ");
		}
		if (viewers != null && viewers.length() > 0) {
			infoText.append(viewers).append(" views");
		}
		SpannableString content = new SpannableString(infoText.toString());
		// The bold span runs from where the owner text is first found in the built string to that
		// index plus the owner's length.
		content.setSpan(new StyleSpan(Typeface.BOLD), infoText.indexOf(owner),
				infoText.indexOf(owner) + owner.length(), 0);
		itemInfo.setText(content);

		// Sharing first slides the menu closed, then hands the video URL to the activity.
		shareHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.getSlideMenu().startAnimation(
						setPositionSwipe(-1, getItem(position), holder));

				if (context instanceof TabActivity) {
					((TabActivity) context).share(getItem(position).getVideo_url());
				}
			}
		});

		// Favorites holder
		if (getItem(position).isFavorite()) {
			// Favorite visuals are reset on every bind because a recycled row may still show the
			// previous item's state.
			addToFavoritesIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.remove_favorite_icon));
			addToFavoritesText.setText(context.getString(R.string.remove_favorite));
			favoriteIcon.setVisibility(View.VISIBLE);
		} else {
			addToFavoritesIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.add_to_favorites_icon));
			addToFavoritesText.setText(context.getString(R.string.add_to_favorites));
			favoriteIcon.setVisibility(View.GONE);
		}
		// Toggles the favorite flag on the Video, tells TabActivity, and swaps icon, label and
		// badge to match the new state.
		addToFavoritesHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.getSlideMenu().startAnimation(
						setPositionSwipe(-1, getItem(position), holder));

				if (getItem(position).isFavorite()) {
					getItem(position).setFavorite(false);
					if (context instanceof TabActivity) {
						((TabActivity) context).removeFavorite(getItem(position).getVideo_id());
					}
					addToFavoritesIcon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.add_to_favorites_icon));
					addToFavoritesText.setText(context.getString(R.string.add_to_favorites));
					favoriteIcon.setVisibility(View.GONE);
					// In the favorites list an unfavorited item is removed at once: the menu is
					// snapped to its closed layout, the icons hidden and menuShown cleared before
					// remove drops the item from the adapter.
					if (fragment instanceof VideoListFavoritesFragment) {
						holder.getSlideMenu().layout(
								-holder.getSlideMenu().getWidth() / 2,
								holder.getSlideMenu().getTop(),
								holder.getSlideMenu().getWidth() / 2,
								holder.getSlideMenu().getBottom());
						holder.getIconsHolder().setVisibility(View.GONE);
						getItem(position).setMenuShown(false);
						remove(getItem(position));
					}
				} else {
					// Favoriting keeps the item in any list; only the visuals and the activity's
					// record change.
					getItem(position).setFavorite(true);
					if (context instanceof TabActivity) {
						((TabActivity) context).addToFavorites(getItem(position).getVideo_id());
					}
					addToFavoritesIcon.setImageDrawable(context.getResources().getDrawable(
							R.drawable.remove_favorite_icon));
					addToFavoritesText.setText(context.getString(R.string.remove_favorite));
					favoriteIcon.setVisibility(View.VISIBLE);
				}

			}
		});

		itemTitle.setText(getItem(position).getTitle());
		duration.setText(YouTubeUtils.formatDuration(getItem(position).getDuration()));
		// The icons' visibility follows the Video's menuShown flag, so a recycled row does not
		// keep another item's open menu.
		if (getItem(position).isMenuShown()) {
			iconsHolder.setVisibility(View.VISIBLE);
		} else {
			iconsHolder.setVisibility(View.GONE);
		}

		itemDescription.setText(getItem(position).getDescription());

		// A downloaded bitmap is cached on the Video and reused on later binds; otherwise a
		// centered placeholder is shown.
		if (getItem(position).getImage() != null) {
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(getItem(position).getImage());
		} else {
			image.setScaleType(ImageView.ScaleType.CENTER);
			image.setImageResource(R.drawable.no_image_icon);
			// The imageRequested flag is set before the task starts, so rebinding the row while a
			// download is pending does not launch a second one; it stays set whatever the download
			// returns.
			if (!getItem(position).isImageRequested()) {
				getItem(position).setImageRequested(true);
				final Video video = getItem(position);
				AsyncTask<ViewHolder, Void, Bitmap> task = new AsyncTask<ViewHolder, Void, Bitmap>() {
					private ViewHolder v;

					@Override
					protected Bitmap doInBackground(ViewHolder... params) {

						Log.d("ListViewAdapter", "Position: " + Integer.toString(position));
						v = params[0];

						Bitmap img = null;

						try {
							img = HttpCommunication.getImage(context, video.getImage_url());
						} catch (Exception e) {
							e.printStackTrace();
						}

						return img;
					}

					@Override
					protected void onPostExecute(Bitmap result) {
						super.onPostExecute(result);
						try {
							video.setImage(result);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (v.position == position) {
							v.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
							v.image.setImageBitmap(result);
						}

						ListViewAdapter.this.notifyDataSetChanged();

					}

				};

				task.execute(holder);

			}
		}

		// A new listener is built on each bind so it captures this row's position and holder; the
		// thresholds are in pixels and pixels per second.
		GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

			private static final int SWIPE_MIN_DISTANCE = 20;
			private static final int SWIPE_MAX_OFF_PATH = 250;
			private static final int SWIPE_THRESHOLD_VELOCITY = 200;

			@Override
			public void onShowPress(MotionEvent e) {

				Log.d(null, "onShowPress");

				super.onShowPress(e);
			}

			@Override
			public boolean onDown(MotionEvent e) {

				Log.d(null, "onDown");
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

				Log.d(null, "onFling");

				System.out.println(" in onFling() :: ");

				/**
				 * ignore flings that travel too far horizontally
				 */
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				/**
				 * if swipe length is right && speed is right => start swipe handling
				 */
				if (((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE)
						&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
						&& getItem(position).isMenuShown()) {
					/**
					 * Swipe to left handling
					 */
					holder.getSlideMenu().startAnimation(
							setPositionSwipe(-1, getItem(position), holder));

				} else if (((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE)
						&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
					/**
					 * Swipe to right handling
					 */
					holder.getIconsHolder().setVisibility(View.VISIBLE);
					getItem(position).setMenuShown(true);
					holder.getSlideMenu()
							.startAnimation(setPositionSwipe(1, getItem(position), holder));

				}

				return super.onFling(e1, e2, velocityX, velocityY);

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (getItem(position).isMenuShown()) {
					holder.getSlideMenu().startAnimation(
							setPositionSwipe(-1, getItem(position), holder));
					return true;
				} else {
					if (fragment != null && fragment instanceof VideoListAllFragment) {
						((VideoListAllFragment) fragment).startPlayer(getItem(position));
					} else if (fragment != null && fragment instanceof VideoListFavoritesFragment) {
						((VideoListFavoritesFragment) fragment).startPlayer(getItem(position));
					}
					return super.onSingleTapUp(e);
				}
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (getItem(position).isMenuShown()) {

					holder.getSlideMenu().startAnimation(
							setPositionSwipe(-1, getItem(position), holder));

				} else {
					holder.getIconsHolder().setVisibility(View.VISIBLE);
					getItem(position).setMenuShown(true);
					holder.getSlideMenu().startAnimation(
							setPositionSwipe(1, getItem(position), holder));

				}

				super.onLongPress(e);
			}

		};
		// The detector is rebuilt per bind and the touch listener replaced, so a recycled view
		// always dispatches gestures for its current item.
		final GestureDetector detector = new GestureDetector(context, simpleOnGestureListener);
		// Route touches on the row to the gesture detector
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return detector.onTouchEvent(event);
			}
		});

		return convertView;
	}

	/**
	 * Builds the slide animation: -1 moves the menu from its place to 95% of its own width to the
	 * left, 1 moves it from there back to 0, over 300 ms with ease-in-out. Because a
	 * TranslateAnimation moves only the drawing, each end listener calls layout() to make the
	 * final position stick.
	 */
	public Animation setPositionSwipe(int direction, final Video video, final ViewHolder viewHolder) {
		TranslateAnimation translateMenu = null;
		if (direction == -1) {
			translateMenu = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF,
					-0.95f, Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f);
			translateMenu.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Closing leaves the menu laid out from -w/2 to w/2, so a 400-pixel menu ends
					// at -200 to 200, then hides the icons and clears menuShown on the Video.
					viewHolder.getSlideMenu().layout(-viewHolder.getSlideMenu().getWidth() / 2,
							viewHolder.getSlideMenu().getTop(), viewHolder.getSlideMenu().getWidth() / 2,
							viewHolder.getSlideMenu().getBottom());
					viewHolder.getIconsHolder().setVisibility(View.GONE);
					video.setMenuShown(false);
				}
			});
		} else if (direction == 1) {
			translateMenu = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.95f, Animation.RELATIVE_TO_SELF,
					0.00f, Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF, 0.00f);
			translateMenu.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Opening lays the menu out at 0 to its full width; menuShown was already set
					// by the caller before starting the animation.
					viewHolder.getSlideMenu().layout(0, viewHolder.getSlideMenu().getTop(),
							viewHolder.getSlideMenu().getWidth(), viewHolder.getSlideMenu().getBottom());
				}
			});
		}
		translateMenu.setDuration(300);
		translateMenu.setFillEnabled(true);
		translateMenu.setInterpolator(new AccelerateDecelerateInterpolator());
		return translateMenu;

	}

	/**
	 * Caches a row's child views, each looked up with findViewById only on the first call to its
	 * getter and reused for every later bind.
	 */
	static class ViewHolder {

		private ImageView image, favoriteIcon;
		private RelativeLayout slideMenu;
		/**
		 * Set by getView on each bind and compared by the thumbnail task, which relies on this to
		 * skip painting a row that was rebound.
		 */
		private int position;
		private TextView duration, itemTitle, itemDescription, itemInfo, addToFavoritesText;
		private LinearLayout iconsHolder, shareHolder, addToFavoritesHolder;
		private ImageView addToFavoritesIcon;

		private View mainView;

		public ViewHolder(View view) {
			mainView = view;
		}

		public int getPosition() {
			return position;
		}

		public ImageView getImage() {
			if (image == null) {
				image = (ImageView) mainView.findViewById(R.id.image);
			}
			return image;
		}

		public ImageView getFavoriteIcon() {
			if (favoriteIcon == null) {
				favoriteIcon = (ImageView) mainView.findViewById(R.id.favoriteIcon);
			}
			return favoriteIcon;
		}

		public RelativeLayout getSlideMenu() {
			if (slideMenu == null) {
				slideMenu = (RelativeLayout) mainView.findViewById(R.id.slideMenu);
			}
			return slideMenu;
		}

		public TextView getItemDescription() {

			if (itemDescription == null) {
				itemDescription = (TextView) mainView.findViewById(R.id.itemDescription);
			}

			return itemDescription;

		}

		public TextView getDuration() {
			if (duration == null) {
				duration = (TextView) mainView.findViewById(R.id.duration);
			}
			return duration;
		}

		public TextView getItemTitle() {

			if (itemTitle == null) {
				itemTitle = (TextView) mainView.findViewById(R.id.itemTitle);
			}
			return itemTitle;
		}

		public LinearLayout getIconsHolder() {

			if (iconsHolder == null) {
				iconsHolder = (LinearLayout) mainView.findViewById(R.id.iconsHolder);
			}

			return iconsHolder;
		}

		public LinearLayout getShareHolder() {

			if (shareHolder == null) {
				shareHolder = (LinearLayout) mainView.findViewById(R.id.shareHolder);
			}

			return shareHolder;
		}

		public LinearLayout getAddToFavoritesHolder() {

			if (addToFavoritesHolder == null) {
				addToFavoritesHolder = (LinearLayout) mainView.findViewById(R.id.addToFavoritesHolder);
			}

			return addToFavoritesHolder;
		}

		public TextView getItemInfo() {

			if (itemInfo == null) {
				itemInfo = (TextView) mainView.findViewById(R.id.itemInfo);
			}

			return itemInfo;
		}

		public ImageView getFavoritesIcon() {
			if (addToFavoritesIcon == null) {
				addToFavoritesIcon = (ImageView) mainView.findViewById(R.id.addToFavoritesIcon);
			}

			return addToFavoritesIcon;
		}

		public TextView getFavoritesText() {
			if (addToFavoritesText == null) {
				addToFavoritesText = (TextView) mainView.findViewById(R.id.addToFavoritesText);
			}

			return addToFavoritesText;
		}

	}

}
