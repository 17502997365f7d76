/*
 * Dispatches permanent-card operations to per-type factories, chosen by a key built from each
 * item. The key-to-factory map is built lazily on first use. It comes from the registry's
 * factories or, when that list is empty, from application meta-data. bindData, preLoad and
 * unBindData go to the one matching factory and do nothing when none matches. destroyView and
 * refreshView are forwarded to every registered factory.
 */
package com.hihonor.intelligent.feature.permanent.presentation.card.factory

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.View
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.factory.IPermanentFactory
import kotlin.reflect.full.createInstance
import unnamed.AppContext
import unnamed.CardFactoryRegistry
import com.hihonor.servicecore.utils.Logger
import unnamed.SensitiveActionRecorder

/**
 *  Permanent接口图层的工厂，按卡片类型分发到各个业务的子工厂。
 */
object PermanentFactory : IPermanentFactory {
    override val cardType: String
        get() = ""

    /**
     * Built once on first access; when two factories report the same cardType, the one put last
     * replaces the earlier.
     */
    private val permanentFactoryMap: HashMap<String, IPermanentFactory> by lazy {
        HashMap<String, IPermanentFactory>().apply {
            val factories = CardFactoryRegistry.permanentFactories
            if (factories.isEmpty()) {
                loadFactoryFromMeta(this)
            } else {
                factories.forEach { put(it.cardType, it) }
            }
        }
    }

    /**
     * Type "1" is joined with nativeServiceType, e.g. "1" and "2" give "12"; any other type gets
     * "0" appended, e.g. "3" gives "30". The result must equal a factory's cardType to find it.
     */
    private fun getCardType(item: IPermanent): String {
        if (item.type() == "1") {
            val str = item.type() + item.nativeServiceType()
            Logger.instance.debug("getCardType %s %s %s %s", item.brief(), item.nativeServiceType(), item.type(), str)
            return str
        }
        return item.type() + "0"
    }

    // Falls back to factory classes declared in the application's meta-data
    private fun loadFactoryFromMeta(permanents: HashMap<String, IPermanentFactory>) {
        // Recorded under the label getpermanentFactoryMap before package information is read.
        SensitiveActionRecorder.record(
            "getpermanentFactoryMap",
            "读取应用软件列表",
            "",
        )
        val packageName = AppContext.context?.packageName
        val packageManager = AppContext.context?.packageManager
        // With no context, package name or package manager, info stays null and no factory is
        // loaded.
        val info: ApplicationInfo? = if (AppContext.context == null || packageName == null || packageManager == null) {
            null
        } else {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        }
        info?.metaData?.keySet()?.map {
            // Only keys whose value equals IPermanentFactory's canonical name are taken as factory
            // class names, and each needs a no-argument constructor.
            if (info.metaData.get(it) == IPermanentFactory::class.java.canonicalName) {
                try {
                    val clazz = Class.forName(it)
                    val factory = clazz.kotlin.createInstance() as IPermanentFactory
                    permanents[factory.cardType] = factory
                } catch (_: Throwable) {
                    Logger.instance.error("Kodein module class not found %s", it)
                }
            }
        }
    }

    override fun bindData(
        binding: ViewDataBinding,
        item: IPermanent,
        cachedView: View?,
        callBack: (IPermanent, View) -> Unit,
    ): View? {
        Logger.instance.info("bindData Permanent: $item")
        // Returns null when no factory is registered for the item's key.
        val factory = permanentFactoryMap[getCardType(item)]
        return factory?.bindData(binding, item, cachedView, callBack)
    }

    override fun destroyView() {
        SensitiveActionRecorder.record(
            "destroyView",
            "读取应用软件列表",
            "",
        )

        // Forwarded to every factory, used or not.
        permanentFactoryMap.values.forEach {
            it.destroyView()
        }
    }

    override fun preLoad(
        item: IPermanent,
        callBack: (IPermanent, View) -> Unit,
    ) {
        Logger.instance.debug("bindData preLoad: %s", item)
        val factory = permanentFactoryMap[getCardType(item)]
        factory?.preLoad(item, callBack)
    }

    override fun refreshView(dataOnly: Boolean) {
        SensitiveActionRecorder.record(
            "refreshView",
            "读取应用软件列表",
            "",
        )

        permanentFactoryMap.values.forEach {
            it.refreshView(dataOnly)
        }
    }

    override fun unBindData(
        item: IPermanent,
        cachedView: View?,
    ) {
        permanentFactoryMap[getCardType(item)]?.unBindData(item, cachedView)
    }
}
