package com.britero.FelizCumpleConFlores;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** What the platform offers for setting a wallpaper, read from android.os.Build. */
public final class WallpaperSupport {
	/** Amazon's Fire OS sets wallpapers through its own picker rather than through apps. */
	public static boolean hasExternalHandler() {
		// The match ignores case; any other maker, or a null MANUFACTURER, gives false.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** Where the platform has its own picker, the chooser is preferred to setting the stream directly. */
	public static boolean prefersChooser() {
		return hasExternalHandler();
	}

	/** Opens the system's wallpaper picker. */
	public static void openExternalHandler(Activity activity) {
		// A null title leaves the chooser with its default heading.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}
}
