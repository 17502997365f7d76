package unnamed

/**
 * 卡片模块配置器
 *
 * 注册推荐卡片与常驻卡片的依赖模块
 */
val CardModuleConfigurer: (ModuleBuilder) -> Unit = {
    it.addModule(PresentationModules.getRecommendModule())
    it.addModule(PresentationModules.getPermanentModule())
}
