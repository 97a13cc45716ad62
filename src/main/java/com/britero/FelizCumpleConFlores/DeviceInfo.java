package com.britero.FelizCumpleConFlores;

import android.os.Build;

public final class DeviceInfo {
	/** WallpaperManager came with Android 2.0 (API 5): older platforms can't set a wallpaper. */
	public static boolean isWallpaperDisabled() {
		// This is true only below API 5; every later level allows wallpapers.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
