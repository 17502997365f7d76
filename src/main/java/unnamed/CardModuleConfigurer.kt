package unnamed

import org.kodein.di.DI

/**
 * 卡片模块配置器
 *
 * 注册推荐卡片与常驻卡片的依赖模块
 */
val CardModuleConfigurer: (DI.Builder) -> Unit = {
    it.import(PresentationModules.getRecommendModule())
    it.import(PresentationModules.getPermanentModule())
    it.import(morePermanentBindings)
}
