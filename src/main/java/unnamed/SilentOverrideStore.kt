/*
 * DI container whose applyDiff merges another DI's bindings into its own builder. Each merge
 * selects keys through the RuleKeyFilter, extends containerBuilder with them, appends the other
 * tree's factories to pendingItems, and adds the builder's non-null fromModule values to
 * importedModules.
 */
package unnamed

import org.kodein.di.DI

/**
 * allowSilentOverride is forwarded into DiContainerConfig.
 */
open class SilentOverrideStore(allowSilentOverride: Boolean) : BaseDiContainer(
    null, "", HashSet(),
    DiContainerConfig(true, allowSilentOverride, HashMap(), ArrayList(), ArrayList())
), DI.DiffApplier {

    /**
     * 合并时收集的工厂
     */
    open val pendingItems: MutableList<ProviderFactory> = mutableListOf()

    open val allowContainerDiffPropagation: Boolean = DI.allowContainerDiffPropagation

    open val directAccess: Boolean = DI.directAccess

    /**
     * 将另一个DI的容器内容合并进来
     *
     * @param di 要合并的DI
     * @param silent 透传给容器构建器的标志
     * @param copy 决定要复制哪些key
     */
    override fun applyDiff(
        di: DI,
        silent: Boolean,
        copy: RuleKeyFilter
    ) {

        //选出需要复制的key
        val diffScope = copy.selectKeys(di.container.tree)

        //合并到当前容器
        this.containerBuilder.extend(di.container, silent, diffScope)

        //记录对方的工厂
        this.pendingItems.addAll(di.container.tree.factories)

        // Scans all bindings in the builder, not only the newly merged ones.
        importedModules.addAll(
            this.containerBuilder.bindingsMap
                .values
                .flatMap { it.map { item -> item.fromModule } }
                .filterNotNull()
        )
    }

}
