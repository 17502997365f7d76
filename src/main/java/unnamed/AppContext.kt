package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

/**
 * An application Context is kept in a static field, which lint would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
	@JvmStatic
	lateinit var application: Application

	@JvmStatic
	lateinit var globalContext: Context

	@JvmStatic
	var debug: Boolean = false

	@JvmStatic
	var processName: String? = null

	/** Whether the screen is off, as the screen broadcasts last told. */
	@JvmStatic
	var isScreenOff: Boolean = false

	/** Whether the board was opened by its own launcher icon, and what opened it. */
	@JvmStatic
	var isSelfLaunched: Boolean = false

	@JvmStatic
	var launchSource: String = ""

	@JvmStatic
	val externalCacheDirPath: String? by lazy {
		// Computed once on first read; null when there is no external cache directory.
		globalContext.externalCacheDir?.canonicalPath
	}


	/** The application context, under the other names that callers use. */
	@JvmStatic
	val context: Context
		get() = globalContext

	@JvmStatic
	val applicationContext: Context
		get() = globalContext

	@JvmStatic
	val global: Context
		get() = globalContext

	@JvmStatic
	val app: Application
		get() = application

	@JvmStatic
	val instance: AppContext
		get() = this

	@JvmName("globalContextOf")
	fun getGlobalContext(): Context = globalContext

	@JvmName("contextOf")
	fun getContext(): Context = globalContext

	@JvmName("applicationOf")
	fun getApplication(): Application = application

	@JvmName("instanceOf")
	fun getInstance(): AppContext = this

	fun getAppContext(): Context = globalContext

	fun get(): Context = globalContext

	fun context(): Context = globalContext

	/** The person floor's spacings (its add icon's inset, the head's bottom margin, the add frame's paddings). */
	fun marginStart(): Int = globalContext.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.person_floor_margin_start)

	fun margin(): Int = globalContext.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.person_floor_margin)

	fun padding(): Int = globalContext.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.person_floor_padding)

	fun searchPadding(): Int = globalContext.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.person_floor_search_padding)

	@JvmName("debugOf")
	fun isDebug(): Boolean = debug

	@JvmName("debugTo")
	fun setDebug(value: Boolean) {
		debug = value
	}

	@JvmName("processNameOf")
	fun getProcessName(): String? = processName

	@JvmName("processNameTo")
	fun setProcessName(name: String?) {
		processName = name
	}

	@JvmStatic
	fun createPackageContext(
		context: Context?,
		packageName: String
	): Context? {
		// Null when context is null or the package cannot be found.
		return try {
			context?.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
		} catch (e: PackageManager.NameNotFoundException) {
			Log.e("ContextUtils", "create package context error", e)
			null
		}
	}

}
