/*
 * Loads the preset shelf floors bundled in the app assets as JSON. presetFloorsAsync suspends the
 * caller, reads and decodes the file on an IO coroutine, and then resumes with the mapped
 * ShelfFloor list.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network

import android.content.Context
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ShelfFloorJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.toDomainModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.coroutines.suspendCoroutine
import unnamed.AppContext
import unnamed.ShelfFloor
import unnamed.resumeMy

/**
 * 从 assets 中读取预置的货架楼层数据
 */
class ShelfFloorPresetService {

    companion object {
        const val FILE_NAME = "CardShelfFloors.json"
    }

    /**
     * Resumes with an empty list when assets give no stream or the JSON has no floor list. It
     * resumes with null when opening or parsing throws, so callers can tell failure apart from an
     * empty preset.
     */
    suspend fun presetFloorsAsync(filename: String = FILE_NAME) = suspendCoroutine<List<ShelfFloor>?> {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val context: Context = AppContext.globalContext
                val inputStream = context.assets?.open(filename)
                if (inputStream == null) {
                    it.resumeMy(arrayListOf())
                } else {
                    // reader.use closes the stream after readText, even if reading fails.
                    val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
                    val presetFloors = MoshiUtils.moshiBuild.adapter<ShelfFloorJson>(object : TypeToken<ShelfFloorJson>() {}.type)
                        .fromJson(reader.use { it.readText() })?.floorDataVoList?.map { it.toDomainModel() }
                        ?: arrayListOf()
                    it.resumeMy(presetFloors)
                }
            } catch (e: Throwable) {
                Logger.e("presetFloorsAsync $e")
                it.resumeMy(null)
            }
        }
    }
}
