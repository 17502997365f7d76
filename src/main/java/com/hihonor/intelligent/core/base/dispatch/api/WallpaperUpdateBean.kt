package com.hihonor.intelligent.core.base.dispatch.api

/**
 * The wallpaper change that comes with a resource change (theme, icons), handed to a workspace's
 * onResourceChanged beside the new configuration; null when the wallpaper stayed.
 */
class WallpaperUpdateBean(val isDarkWallpaper: Boolean = false, val reason: String? = null)
