package android.app.wallpaper;

/**
 * Test-only stand-in for Android 16's wallpaper description (API 36). Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its API 36 methods, and the Android 15 jar that the tests run
 * on (SDK 35) does not hold it, so WallpaperManager.getInstance failed to load its shadow; nothing
 * on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
