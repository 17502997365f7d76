/*
 * Keeps one shared list of service cards narrowed to preset app entries, and a list of preset app
 * icon URLs read from a bundled asset. fetchCards always reloads floors from the repository and
 * replaces the list, while refreshCards reuses a non-empty list and loads only when it is empty.
 * One lock guards both lists, and callers receive a new list from toList, so later reloads do not
 * change lists already handed out. Icon loading runs apart from card loading.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.AppIconUrl
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import org.json.JSONObject

class PresetUsecase private constructor(): CardListLoader {
    /**
     * The nested object is initialised only when first used, so the single instance is built on
     * the first getInstance call.
     */
    private object SingletonHolder {
        private val instance = PresetUsecase()
        fun getInstance(): PresetUsecase {
            return instance
        }
    }

    companion object {
        private const val TAG = "PresetUsecase"

        fun getInstance(): PresetUsecase {
            return SingletonHolder.getInstance()
        }
    }

    private val presetItems: MutableList<ServiceCard> by lazy { mutableListOf() }
    private val repository: FloorLoader by lazy { PresetAppRepository() }
    val appIconUrls: MutableList<AppIconUrl> by lazy { mutableListOf() }

    // Lock for synchronization
    private val lock = Any()

    override suspend fun fetchCards(): List<ServiceCard> {
        Logger.v(TAG, "fetch all card start")
        // Load all floors from real repository
        val serviceCards = repository.loadFloors()

        synchronized(lock) {
            // Filter PresetItems from all floors and add to @param{presetItems}
            presetItems.clear()
            presetItems.addAll(filterPresetItems(serviceCards.orEmpty()))
        }

        return getPresetItemsCopy()
    }

    override suspend fun refreshCards(): List<ServiceCard> {
        Logger.v(TAG, "refresh preset cards")

        // If presetItems is not empty, return @param{presetItems}
        if (presetItems.isNotEmpty()) {
            Logger.v(TAG, "return list ${presetItems.size}")
            return getPresetItemsCopy()
        }

        // Load all floors from real repository to initialize presetItems
        val serviceCards = repository.loadFloors()
        synchronized(lock) {
            // Emptiness is checked again under the lock, so two refreshes that both loaded do not
            // each add their cards.
            if (presetItems.isEmpty()) {
                presetItems.addAll(filterPresetItems(serviceCards.orEmpty()))
            }
        }
        Logger.v(TAG, "after refresh ${presetItems.size}")
        return getPresetItemsCopy()
    }

    private fun filterPresetItems(cards: List<ServiceCard>): List<ServiceCard> {
        Logger.v(TAG, "origin size ${cards.size}")
        // Only the first click action decides: a card is kept when that action has the preset
        // type, a non-blank app name and a non-blank package name.
        return cards.filter { item ->
            val action = item.clickActions.first()
            val isPresetAction = action.actionType == AppSourceType.PRESET.code
            val lostName = action.appName.isBlank()
            val hasPkgName = !action.pkgName.isBlank()
            Logger.v(TAG, "${item.subtitle}, $isPresetAction, $lostName, $hasPkgName")
            !lostName && hasPkgName && isPresetAction
        }
    }

    private fun getPresetItemsCopy(): List<ServiceCard> {
        synchronized(lock) {
            return presetItems.toList()
        }
    }

    suspend fun loadPresetAppIcons() {
        // With no application on the host, the method returns and the icon list stays unchanged.
        val context = ServiceCardHost.getInstance().application ?: return

        val json = AssetTextReader.readAssetText(context, "preset_app_icon.json")
        if (json.isBlank()) {
            Logger.e(TAG, "preset_app_icon.json is null")
            return
        }

        val root = JSONObject(json)
        val iconsJson = root.getString("presetAppIcons")

        // Parse the icons from the JSON
        val iconsListType = Types.newParameterizedType(List::class.java, AppIconUrl::class.java)
        // A null parse result becomes an empty list, so the lines below then clear any earlier
        // icons.
        val icons = MoshiUtils.fromJson<List<AppIconUrl>>(iconsJson, iconsListType) ?: mutableListOf()

        Logger.v(TAG, "icons size ${icons.size}")

        synchronized(lock) {
            appIconUrls.clear()
            appIconUrls.addAll(icons)
        }
    }
}
