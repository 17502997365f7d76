package unnamed

import android.content.Context

/**
 * Stand-in for the phone maker's animation-scene framework class: a scene names the device's
 * tuned animation parameters by target, animation and parameter name. The device's parameter
 * tables are not on this platform, so a scene holds none: the framework's reads
 * ([getAnimParam], [getParameter], [readParam], [getValue]) throw [ParameterInvalidException],
 * the null-safe forms ([getParam], [getConfigValue]) give null, and every caller takes its own
 * default.
 */
class AnimScene(context: Context, val sceneName: String) {

    enum class ValueType { TYPE_INT, TYPE_FLOAT, TYPE_STRING }

    enum class ParamType { TYPE_INT, TYPE_FLOAT, TYPE_STRING }

    enum class AnimType { TYPE_INT, TYPE_FLOAT, TYPE_STRING }

    private fun <T> find(target: String, animName: String, paraName: String?, type: String): T =
        throw ParameterInvalidException("$sceneName: no $type parameter $target/$animName/$paraName")

    fun <T> getAnimParam(target: String, animName: String, paraName: String?, type: ValueType): T =
        find(target, animName, paraName, type.name)

    fun <T> getParameter(target: String, animName: String, paraName: String?, type: AnimType): T =
        find(target, animName, paraName, type.name)

    fun <T> readParam(target: String, animName: String, paraName: String?, type: ValueType): T =
        find(target, animName, paraName, type.name)

    fun <T> getValue(target: String, animName: String, paraName: String?, type: ValueType): T =
        find(target, animName, paraName, type.name)

    fun <T> getParam(target: String, animName: String, paraName: String?, type: ParamType): T? =
        try { find(target, animName, paraName, type.name) } catch (e: ParameterInvalidException) { null }

    fun <T> getParam(target: String, animName: String, paraName: String?, type: ValueType): T? =
        try { find(target, animName, paraName, type.name) } catch (e: ParameterInvalidException) { null }

    fun <T> getConfigValue(target: String, animName: String, paraName: String?, type: ValueType): T? =
        try { find(target, animName, paraName, type.name) } catch (e: ParameterInvalidException) { null }
}
