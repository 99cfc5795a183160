/*
 * A Robolectric shadow registered for TabHost that implements no methods, so every call falls
 * through to the framework's own code. The empty nested class does the same for TabHost.TabSpec.
 */
package com.calronex.youtubeapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code, so the tabs are drawn and clicked as on a device (Robolectric's
 * own shadows keep the tabs in a list of their own). Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup
{
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec
	{
	}
}
