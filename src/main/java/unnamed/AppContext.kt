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

	@JvmStatic
	val externalCacheDirPath: String? by lazy {
		// Computed once on first read; null when there is no external cache directory.
		globalContext.externalCacheDir?.canonicalPath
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
