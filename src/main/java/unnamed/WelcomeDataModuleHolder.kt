package unnamed

/**
 * Declared with an empty body, so this module provides no bindings.
 */
val welcomeModule = ug1.h("WelcomeDataModule") {
    // 无绑定
}
