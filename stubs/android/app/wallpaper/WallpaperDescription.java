// Stand-in for android.app.wallpaper.WallpaperDescription, an Android 16 (SDK 36) class that
// Robolectric's WallpaperManager shadow names: without it WallpaperManager.getInstance fails on
// the SDK 35 that the tests run on. Empty: nothing here uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
