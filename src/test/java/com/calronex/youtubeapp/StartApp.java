/*
 * Starts TabActivity under Robolectric, takes the ListView that Screen.waitForAllVideos returns,
 * and prints the text of every tab and every adapter row to standard output. It then draws the
 * window's decor view into a bitmap and writes it out as a PNG.
 */
package com.calronex.youtubeapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: TabActivity under Robolectric against the servers that scripts/servers.sh
 * starts. Prints what the All tab shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// setup() runs create, start, resume and visible, so the views exist before they are read.
		TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
		ListView list = Screen.waitForAllVideos(activity);

		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("Tab: " + Screen.texts(tabs.getChildTabViewAt(i)));
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("Row " + (i + 1) + ": " + Screen.texts(Screen.row(list, i)));

		View decor = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has zero width or height.
		Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screenshot));
		// The path is resolved against the working directory, and a missing target folder makes
		// this throw.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png"))
		{
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
