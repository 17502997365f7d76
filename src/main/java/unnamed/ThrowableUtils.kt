/*
 * Provides two Throwable helpers: a name-based check for the IntelliJ cancellation exception
 * anywhere in the class chain, and a plain rethrow.
 */
package unnamed

/**
 * 判断异常是否为 IntelliJ 平台的`ProcessCanceledException`。
 *
 * 这里按类名逐级检查异常的类及其父类，父类为 ProcessCanceledException 时也返回`true`。
 *
 * @return 异常的类或其任一父类的规范名称为`ProcessCanceledException`的完全限定名称时返回`true`，
 *  否则返回`false`
 */
fun Throwable.isProcessCanceled(): Boolean {
    var clazz: Class<*>? = javaClass
    do {
        if (clazz?.canonicalName == ProcessCanceledExceptionFqn) {
            return true
        }
        clazz = clazz?.superclass
    } while (clazz != null)
    return false
}

/** 原样抛出[e]，不做包装。 */
fun rethrowAsRuntime(e: Throwable): RuntimeException {
    // The body always throws, so the RuntimeException return type is never produced; it lets the
    // call be used inside a throw expression.
    throw e
}

/** `ProcessCanceledException`类的完全限定名称（FQN） */
private const val ProcessCanceledExceptionFqn =
    "com.intellij.openapi.progress.ProcessCanceledException"
