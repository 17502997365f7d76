/*
 * Provides one lazily built, shared DefaultBuiltIns, whose construction runs
 * initBuiltInsModule(false) only when the flag is true, which it is by default.
 */
package unnamed

class DefaultBuiltIns constructor(withStdlibOnJdk8: Boolean = true) :
    ModuleDescriptorBase(StorageManager("DefaultBuiltIns")) {

    companion object {
        private val Instance: Lazy<DefaultBuiltIns> = lazy { DefaultBuiltIns() }
        val instance: DefaultBuiltIns
            get() = Companion.Instance.value
    }


    init{
        if (withStdlibOnJdk8)
        {
            this.initBuiltInsModule(false);
        }
    }
}
