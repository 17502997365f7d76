package unnamed

import java.util.Locale

/** Whether app search also matches names by pinyin and by collation: on in Chinese locales. */
class PinyinSwitch private constructor() {

    val isEnabled: Boolean
        get() = Locale.getDefault().language == Locale.CHINESE.language

    companion object {
        @JvmStatic
        val instance: PinyinSwitch by lazy { PinyinSwitch() }
    }
}
