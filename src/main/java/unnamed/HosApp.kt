package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity

/** The hos_fast_apps row (record time, the HOS apps' JSON) that the icon-service cache stores. */
typealias HosApp = HosFastAppEntity
