// Stands in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in a method signature; SDK 35 lacks it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
