package unnamed

import org.kodein.di.DI

/**
 * OOBE 模块配置器
 *
 * 不注册任何组件
 */
val OOBEModuleConfigurer: (DI.Builder) -> Unit = {
}
