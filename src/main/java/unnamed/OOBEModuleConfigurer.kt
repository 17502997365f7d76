package unnamed

/**
 * OOBE 模块配置器
 *
 * 不注册任何组件
 */
val OOBEModuleConfigurer: (ModuleBuilder) -> Unit = {
}
