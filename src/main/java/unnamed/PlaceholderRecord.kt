/*
 * Preference names and the 24-hour interval that pace AppIconUrlProvider's icon URL refreshes.
 */
package unnamed

const val APP_ICON_URL_SP_KEY = "fastAppConfig"

const val APP_ICON_URL_SP_LAST_UPDATE_TIME_KEY = "app_icon_url_last_update_time"

const val UPDATE_INTERVAL_MILLIS = 24 * 3600 * 1000L
