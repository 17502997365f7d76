package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep

/**
 * The app versions that a plugin version matches, as the update service sends them; kept as
 * received (nothing in the app reads its fields).
 */
@Keep
class MatchInfo
