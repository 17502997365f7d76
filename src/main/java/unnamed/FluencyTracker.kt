/*
 * Drives a frame-fluency detector that is reached only by reflection. The constructor resolves the
 * manager class, its nested config and result-listener classes, and their methods. If lookup stops
 * early, those fields stay null and both public calls do nothing. startFluencyDetect builds a
 * config for a view and attaches a dynamic-proxy listener that forwards lost-frame and total
 * durations to the caller. It then begins detection under a numeric token that is stored per tag,
 * and endFluencyDetect later ends detection with the token recorded for that tag. Reflection
 * exceptions are caught and logged rather than thrown.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import com.hihonor.servicecore.utils.Logger
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.HashMap

class FluencyTracker {

    /**
     * Token for the latest start; updateFlag keeps it in 0..999.
     */
    internal var flag = 0

    companion object {
        private const val TAG = "HiViewTrackerImpl"
        private const val MAX_FLAG = 1000

        private const val FLUENCY_METHOD_BEGIN = "begin"
        private const val FLUENCY_METHOD_END = "end"
        private const val METHOD_SET_TIMEOUT = "setTimeout"
        private const val METHOD_SET_RESULT_LISTENER = "setResultListener"
        private const val METHOD_SET_THRESHOLD_LOST_FRAME_MILLS = "setThresholdLostFrameMills"
        private const val METHOD_WITH_VIEW = "withView"

        private const val CONFIG_SIMPLE_NAME = "ConfigurationEx"

        private const val FLUENCY_MANAGE_CLASS = "com.hihonor.android.fluency.FluencyDetectorManagerEx"

        private const val METHOD_SET_TAG = "setTag"
        private const val TIME_OUT_MS = 5000L
    }

    /**
     * Maps each tag to the token of its latest start. A repeated tag overwrites the older token,
     * and entries are never removed.
     */
    private val tokenMap: HashMap<String, Int> by lazy {
        HashMap()
    }

    private var managerClass: Class<*>? = null

    private var configClass: Class<*>? = null

    private var resultListenerClass: Class<*>? = null

    private var setTimeoutMethod: Method? = null

    private var setTagMethod: Method? = null

    private var setThresholdMethod: Method? = null

    private var beginMethod: Method? = null

    private var endMethod: Method? = null

    private var withViewMethod: Method? = null

    private var setResultListenerMethod: Method? = null

    init {
        try {
            initReflection()
        } catch (e: Exception) {
            Logger.e(TAG, e.message)
        }
    }

    fun updateFlag(index: Int) {
        // Example: index 1000 gives 0, so tokens cycle through 0..999 and repeat after a thousand
        // starts.
        flag = index % MAX_FLAG
    }

    private fun initReflection() {
        managerClass = Class.forName(FLUENCY_MANAGE_CLASS)
        managerClass!!.declaredClasses.apply {
            // Scans the nested classes from last to first, so a match nearer the end wins.
            for (i in this.indices.reversed()) {
                if (this[i].simpleName.equals(CONFIG_SIMPLE_NAME)) {
                    configClass = this[i]
                    break
                }
            }
        }
        // Returning here leaves every method field null, so startFluencyDetect and
        // endFluencyDetect both return at once.
        configClass ?: return
        managerClass!!.declaredClasses.apply {
            for (i in this.indices.reversed()) {
                if (this[i].simpleName.equals("ResultListener")) {
                    resultListenerClass = this[i]
                    break
                }
            }
        }
        resultListenerClass ?: return
        // The begin and end methods are static on the manager. Begin takes an int token plus a
        // config, and end takes only the token.
        beginMethod = managerClass!!.getDeclaredMethod(FLUENCY_METHOD_BEGIN, Int::class.java, configClass)
        endMethod = managerClass!!.getDeclaredMethod(FLUENCY_METHOD_END, Int::class.java)

        setTagMethod = configClass!!.getDeclaredMethod(METHOD_SET_TAG, String::class.java)
        setTimeoutMethod = configClass!!.getDeclaredMethod(METHOD_SET_TIMEOUT, Long::class.java)
        setResultListenerMethod = configClass!!.getDeclaredMethod(METHOD_SET_RESULT_LISTENER, resultListenerClass)
        setThresholdMethod =
            configClass!!.getDeclaredMethod(METHOD_SET_THRESHOLD_LOST_FRAME_MILLS, Long::class.java)
        withViewMethod = configClass!!.getDeclaredMethod(METHOD_WITH_VIEW, Int::class.java, View::class.java)
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun startFluencyDetect(type: Int, tag: String, view: View, callback: ((lostFrameTime: Long, duration: Long) -> Unit)?) {
        // A detached view, or begin missing after a failed lookup, skips detection and stores no
        // token for the tag.
        if (!view.isAttachedToWindow || beginMethod == null) return
        try {
           // The token is incremented before it is stored, so each start gets a new one, modulo
           // 1000.
           updateFlag(flag + 1)
           tokenMap[tag] = flag
           // Every call on the listener proxy reads its first two arguments as Long. The callback
           // runs only when both are present, and the log reads flag at callback time, not at
           // start.
           val proxy = Proxy.newProxyInstance(resultListenerClass?.classLoader, arrayOf(resultListenerClass)) {
                  _, _, args ->
                  val lostFrameDuration = args.getOrNull<Any?>(0) as? Long
                  val totalFrameDuration = args.getOrNull<Any?>(1) as? Long
                  if (lostFrameDuration != null && totalFrameDuration != null) {
                      callback?.invoke(lostFrameDuration, totalFrameDuration)
                  }
                  Logger.i(TAG, "FluencyDetectResult: type=$type, tag=$tag, flag=$flag, lostFrameTime=$lostFrameDuration, duration=$totalFrameDuration")
                }
           // withView is called with a null receiver as a static factory. setTag's return value
           // becomes the config for the later setters, whose own return values are ignored.
           var configInstance = withViewMethod?.invoke(null, type, view)
            configInstance = setTagMethod?.invoke(configInstance, tag)
            setTimeoutMethod?.invoke(configInstance, TIME_OUT_MS)
            setResultListenerMethod?.invoke(configInstance, proxy)
            // Timeout is 5000 ms and the lost-frame threshold is 0 ms.
            setThresholdMethod?.invoke(configInstance, 0L)
            beginMethod?.invoke(null, flag, configInstance)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    fun endFluencyDetect(tag: String) {
        if (endMethod == null) return
        // A tag that was never started, or whose start returned early, has no token and only logs
        // an error.
        val token = tokenMap[tag]
        if (token == null) {
            Logger.e(TAG, "endFluencyDetect error, token is null")
            return
        }
        try {
            endMethod?.invoke(null, token)
        } catch (ex: Exception) {
            Logger.e(TAG, ex)
        }
    }
}
