/*
 * Keeps one shared MainInterfaceHolder, created by the nested object on first access. Its
 * mainInterface slot must be assigned before it is read.
 */
package unnamed

class MainInterfaceHolder private constructor() {

    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mainInterface: Provider5<CardExpandable>

    object DefaultInstanceHolder {
        private val DEFAULT = MainInterfaceHolder()
        val default: MainInterfaceHolder
            get() = DEFAULT
    }

    companion object {
        @JvmStatic
        fun getInstance(): MainInterfaceHolder = instance

        /**
         * Java callers see this getter as instanceValue(). getInstance() returns the same object.
         */
        @get:JvmName("instanceValue")
        val instance: MainInterfaceHolder
            get() = DefaultInstanceHolder.default
    }
}
