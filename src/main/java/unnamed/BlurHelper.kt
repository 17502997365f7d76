/*
 * Drives view blur through a platform blur API that is reached only by reflection. The first call
 * to isRealTimeBlurSupported runs a one-time check of system version, system property, device blur
 * switch and library config. If every check passes, it loads the reflected classes, methods,
 * constructor and default style into shared fields. Every other entry point reads those fields, so
 * until that check has succeeded they stay null and the safe-call chains do nothing. Style names
 * are turned into int constants read from static fields and passed to the parameters constructor.
 * The resulting object is adjusted by field writes and handed to setHnBlurParameters, with
 * reflection errors logged instead of thrown.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch

import java.lang.reflect.Constructor
import java.lang.reflect.Method

import kotlin.math.ceil

object BlurHelper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: BlurHelper
        get() = this

  /**
   * Written by prepareScreenSize and then read by setBluredBackground to size the scaled bitmap,
   * so the two calls must run in that order.
   */
  var screenWidth = 0
  var screenHeight = 0
  /**
   * Int read from a STYLE_CARD_* static field; set by the support check and set again by
   * applyDefaultBlur.
   */
  private var blurStyleColor: Int? = null
  /**
   * Reflected handles, all null until the support check reaches its reflection step.
   */
  private var viewExClass: Class<*>? = null
  private var hnBlurParametersClass: Class<*>? = null
  private var setBlurParametersMethod: Method? = null
  private var setBluredBackgroundMethod: Method? = null
  private var setLayerBlurMethod: Method? = null
  private var parametersConstructor: Constructor<*>? = null
  /**
   * Blur parameters use a scale of 1/20 = 0.05, and a bitmap exactly 20 times smaller than the
   * target is passed through unscaled.
   */
  private const val DOWNSAMPLE_RATIO = 20
  private const val DEFAULT_ALPHA = 1F
  private const val DEFAULT_RADIUS = 20
  /**
   * "#9E2E2E2E" has alpha 0x9E = 158, so applyAlphaBlur(view, 0.7F) gives a mask alpha of 110 (158
   * × 0.7 = 110.6, truncated).
   */
  private val darkMaskColor: Int = Color.parseColor("#9E2E2E2E")
  private val lightMaskColor: Int = Color.parseColor("#85FAFAFA")
  private val darkMaskAlpha: Int = Color.alpha(darkMaskColor)
  private val lightMaskAlpha: Int = Color.alpha(lightMaskColor)
  private const val TAG = "LibraryRealTimeBlurUtil"
  /**
   * Resolves the BitmapBackgroundBlur constant of the nested BlurMode enum. It reads
   * hnBlurParametersClass and caches whatever it finds, null included, so it must first be read
   * after the support check has loaded that class.
   */
  private val blurModeLazy = lazy<Enum<*>?>(LazyThreadSafetyMode.NONE) {
    var blurMode: Enum<*>? = null
    try {
      // enumConstants is null for a class that is not an enum, which skips the loop.
      hnBlurParametersClass?.declaredClasses?.findLast { it.simpleName == "BlurMode" }?.enumConstants?.forEach {
        if ((it as Enum<*>).name == "BitmapBackgroundBlur") {
          blurMode = it as Enum<*>
          return@lazy blurMode
        }
      }
    } catch (ex: Exception) {
      Logger.e(TAG, "blurMode error=$ex")
    }
    return@lazy blurMode
  }

  fun getDownsampleRatio(): Int {
    return DOWNSAMPLE_RATIO
  }

  fun getBlurMode(): Enum<*>? {
    return blurModeLazy.value
  }

  fun getDefaultRadius(): Int {
    return DEFAULT_RADIUS
  }

  // Looks up the system blur API via reflection once and caches whether it can be used.
  private val supportLazy = lazy(LazyThreadSafetyMode.NONE) {
    // The cheap checks run before any reflection. The result is cached, so later changes to dark
    // mode or config are not seen here.
    when {
      DeviceUtils.isLowMagicVersion -> {
        Logger.d("isSupportRealTimeBlur=false, system is low magicVersion")
        false
      }

      !MLFrameworkUtils.getSystemPropertyBoolean("sf.hwui.viewBlurBackground", false) -> {
        Logger.d(TAG, "isSupportRealTimeBlur=false, system not support")
        false
      }

      !HnBlurSwitch.isDeviceBlurAbilityOn(AppGlobals.getContext()) -> {
        Logger.d(TAG, "isSupportRealTimeBlur=false, device not support")
        false
      }

      else -> {
        val enableBlur = LibraryConfigManager.getInstance().libraryConfig?.enableBlur
        Logger.i(TAG, "isSupportRealTimeBlur enableBlur=%s", enableBlur)
        // A missing config or value counts as enabled, and only an explicit value other than "1"
        // disables blur; for example "0" gives false.
        if (enableBlur != null && enableBlur != "1") {
          return@lazy false
        }
        try {
          // A missing class throws ClassNotFoundException, which the catch below turns into false.
          hnBlurParametersClass = Class.forName("com.hihonor.android.view.HnBlurParametersEx")
          viewExClass = Class.forName("com.hihonor.android.view.ViewEx")
          setBlurParametersMethod = viewExClass?.getDeclaredMethod(
            "setHnBlurParameters", View::class.java, hnBlurParametersClass
          )
          setBluredBackgroundMethod = viewExClass?.getDeclaredMethod(
            "setBluredBackground", View::class.java, Bitmap::class.java
          )
          setLayerBlurMethod = viewExClass?.getDeclaredMethod(
            "setLayerBlur", View::class.java, Boolean::class.javaPrimitiveType
          )
          parametersConstructor =
            hnBlurParametersClass?.getConstructor(Integer.TYPE)
          val style =
            if (UiUtils.isDarkMode()) "STYLE_CARD_DARK" else "STYLE_CARD_LIGHT"
          // getInt(null) reads a static field, so no instance is required.
          blurStyleColor = hnBlurParametersClass?.getDeclaredField(style)?.getInt(null)
          Logger.i(TAG, "isSupportRealTimeBlur=true, style=$blurStyleColor")
          true
        } catch (ex: Exception) {
          Logger.i(TAG, "isSupportRealTimeBlur=false ,error=${ex.message}")
          return@lazy false
        }
      }
    }
  }

  fun isRealTimeBlurSupported(): Boolean {
    return supportLazy.value
  }

  /**
   * Maps BLUR_LEVEL_1 to 4 from extra-thick to thin, and returns null for any other level. When
   * enableThinBlur is true, only light variants are returned; null counts as false. For example,
   * "BLUR_LEVEL_2" in dark mode with null gives STYLE_CARD_THICK_DARK.
   */
  fun resolveStyleName(
    blurLevel: String,
    enableThinBlur: Boolean?
  ): String? {
    if (enableThinBlur == true) {
      return when (blurLevel) {
        "BLUR_LEVEL_1" -> "STYLE_CARD_EXTRATHICK_LIGHT"
        "BLUR_LEVEL_2" -> "STYLE_CARD_THICK_LIGHT"
        "BLUR_LEVEL_3" -> "STYLE_CARD_LIGHT"
        "BLUR_LEVEL_4" -> "STYLE_CARD_THIN_LIGHT"
        else -> return null
      }
    } else {
      return when (blurLevel) {
        "BLUR_LEVEL_1" -> if (UiUtils.isDarkMode()) "STYLE_CARD_EXTRATHICK_DARK" else "STYLE_CARD_EXTRATHICK_LIGHT"
        "BLUR_LEVEL_2" -> if (UiUtils.isDarkMode()) "STYLE_CARD_THICK_DARK" else "STYLE_CARD_THICK_LIGHT"
        "BLUR_LEVEL_3" -> if (UiUtils.isDarkMode()) "STYLE_CARD_DARK" else "STYLE_CARD_LIGHT"
        "BLUR_LEVEL_4" -> if (UiUtils.isDarkMode()) "STYLE_CARD_THIN_DARK" else "STYLE_CARD_THIN_LIGHT"
        else -> return null
      }
    }
  }

  /**
   * Does not check support, so it relies on hnBlurParametersClass having been loaded by the
   * support check.
   */
  fun applyBlurLevel(
    view: View,
    blurLevel: String,
    enableThinBlur: Boolean?
  ) {
    val styleName = resolveStyleName(blurLevel, enableThinBlur)
    if (styleName.isNullOrEmpty()) {
      Logger.e(TAG, "setGaussBlueParametersWithStyle error: unKnow blur level")
      return
    }
    try {
      val style = hnBlurParametersClass?.getDeclaredField(styleName)?.getInt(null)
      style?.let { applyBitmapBlur(view, it) }
    } catch (ex: Exception) {
      Logger.e(TAG, "setHnBlurStyleParametersWithStyle error=$ex")
    }
  }

  /**
   * Builds parameters for the style with scale 0.05 on both axes, bitmap background mode and
   * radius 1, then applies them to the view.
   */
  fun applyBitmapBlur(view: View, style: Int) {
    try {
      val parameters = parametersConstructor?.newInstance(style)
      hnBlurParametersClass?.run {
        this.getDeclaredField("scaleX").set(parameters, 1F / getDownsampleRatio())
        this.getDeclaredField("scaleY").set(parameters, 1F / getDownsampleRatio())
        this.getDeclaredField("blurMode").set(parameters, getBlurMode())
        this.getDeclaredField("radiusX").set(parameters, 1F)
        this.getDeclaredField("radiusY").set(parameters, 1F)
      }
      // The ViewEx methods are static, so invoke receives a null receiver.
      setBlurParametersMethod?.invoke(null, view, parameters)
      Logger.d(TAG, "setBitmapBlur scaleX=%s", parameters)
    } catch (ex: Exception) {
      Logger.e(TAG, "setBitmapBlur error=$ex")
    }
  }

  /**
   * Takes one of two paths. For a 1080×2340 target, a 54×117 bitmap gives exact ratios of 20 and
   * is applied directly. Any other size goes through prepareScreenSize and is rescaled to
   * ceil(1080/20) × ceil(2340/20) = 54×117. The ratios are compared as exact float equality.
   */
  fun setBluredBackground(
    view: View,
    bitmap: Bitmap,
    bitmapWidth: Int,
    bitmapHeight: Int,
    alphaIncrease: Boolean
  ) {
    if (!isRealTimeBlurSupported() || (setBluredBackgroundMethod == null)) {
      return
    }
    try {
      if (bitmapWidth.toFloat() / bitmap.width == getDownsampleRatio().toFloat() && bitmapHeight.toFloat() / bitmap.height == getDownsampleRatio().toFloat()) {
        Logger.i(
          TAG,
          "setBluredBackground w = $bitmapWidth, h = $bitmapHeight, bitmapWidth =  ${bitmap.width}, bitmapHeight = ${bitmap.height}"
        )
        setBluredBackgroundMethod?.invoke(null, view, bitmap)
      } else if (prepareScreenSize(bitmapWidth, bitmapHeight, alphaIncrease, bitmap)) {
        val bitmapMapped = Bitmap.createScaledBitmap(
          bitmap,
          ceil(screenWidth / getDownsampleRatio().toDouble()).toInt(),
          ceil(screenHeight / getDownsampleRatio().toDouble()).toInt(),
          false
        )
        setBluredBackgroundMethod?.invoke(null, view, bitmapMapped)
        // createScaledBitmap can return the source itself when the size already matches, so only a
        // separate copy is recycled, leaving the caller's bitmap intact.
        if (bitmapMapped != bitmap) {
          bitmapMapped.recycle()
        }
      }
    } catch (ex: Exception) {
      Logger.e(TAG, "setBluredBackground error=$ex")
    }
  }

  fun prepareScreenSize(
    bitmapWidth: Int,
    bitmapHeight: Int,
    alphaIncrease: Boolean,
    bitmap: Bitmap
  ): Boolean {
    screenWidth = bitmapWidth
    screenHeight = bitmapHeight
    // A zero dimension is replaced by the display's real size only when alphaIncrease is set.
    if (alphaIncrease && (screenWidth == 0 || screenHeight == 0)) {
      AppGlobals.getContext().getDisplayRealSize().apply {
        screenWidth = x
        screenHeight = y
      }
    }
    Logger.i(
      TAG,
      "setBluredBackground screenWidth = $screenWidth, screenHeight = $screenHeight, bitmapWidth =  ${bitmap.width}, bitmapHeight = ${bitmap.height}"
    )
    // Outside DeviceUtils.isOpenTahitiOrPad(), a size that is not taller than it is wide is
    // treated as swapped: 2340×1080 becomes 1080×2340. Flip devices return false instead of
    // swapping.
    if (!DeviceUtils.isOpenTahitiOrPad() && screenHeight <= screenWidth) {
      Logger.e(TAG + " setBluredBackground exception screen width=" + screenWidth + " & height=" + screenHeight)
      if (DeviceUtils.isFlipDevice()) {
        return false
      }
      // also runs before the assignment, so screenHeight takes the old width and screenWidth takes
      // the old height.
      screenWidth = screenHeight.also { screenHeight = screenWidth }
    }
    if (DeviceUtils.isFlipDevice() && !DeviceUtils.isFullDisplayMode()) {
      Logger.e(TAG + " setBluredBackground exception not set")
      return false
    }
    return true
  }

  /**
   * Keeps the platform defaults for the style, changing only the mask color when a color is given.
   */
  fun applyBlurStyle(
    view: View,
    blurLevel: String,
    enableThinBlur: Boolean? = false,
    color: Int? = null
  ) {
    val styleName = resolveStyleName(blurLevel, enableThinBlur)
    if (styleName.isNullOrEmpty()) {
      Logger.e(TAG, "setHnBlurStyleParametersWithStyle error: unKnow blur level")
      return
    }
    try {
      val style = hnBlurParametersClass?.getDeclaredField(styleName)?.getInt(null)
      val parameters = parametersConstructor?.newInstance(style)
      color?.let { setMaskColor(parameters, it) }
      setBlurParametersMethod?.invoke(null, view, parameters)
      Logger.d(TAG, "setHnBlurStyleParametersWithStyle style=%s", parameters)
    } catch (ex: Exception) {
      Logger.e(TAG, "setHnBlurStyleParametersWithStyle error=$ex")
    }
  }

  /**
   * Falls back to plain view alpha when blur is unsupported, animLevel is 2 or animType is 0.
   * Otherwise it uses the card style for the current mode and scales the mask alpha by alpha.
   */
  fun applyAlphaBlur(view: View?, alpha: Float) {
    view ?: return
    if (!isRealTimeBlurSupported() || PageSlideAnimUtil.animLevel == 2
      || PageSlideAnimUtil.animType == 0
    ) {
      view.alpha = alpha
      return
    }
    val style: String
    val maskColor: Int
    if (UiUtils.isDarkMode()) {
      style = "STYLE_CARD_DARK"
      maskColor = Color.argb(
        (darkMaskAlpha * alpha).toInt(),
        Color.red(darkMaskColor),
        Color.green(darkMaskColor),
        Color.blue(darkMaskColor)
      )
    } else {
      style = "STYLE_CARD_LIGHT"
      maskColor = Color.argb(
        (lightMaskAlpha * alpha).toInt(),
        Color.red(lightMaskColor),
        Color.green(lightMaskColor),
        Color.blue(lightMaskColor)
      )
    }
    try {
      val id = hnBlurParametersClass?.getDeclaredField(style)?.getInt(null)
      val parameters = parametersConstructor?.newInstance(id)
      hnBlurParametersClass?.run {
        this.getDeclaredField("scaleX").set(parameters, 1F / getDownsampleRatio())
        this.getDeclaredField("scaleY").set(parameters, 1F / getDownsampleRatio())
        this.getDeclaredField("blurMode").set(parameters, getBlurMode())
        // Set as the blur radius, the same value 1 that applyBitmapBlur uses.
        this.getDeclaredField("radiusX").set(parameters, DEFAULT_ALPHA)
        this.getDeclaredField("radiusY").set(parameters, DEFAULT_ALPHA)
        this.getDeclaredField("maskColor").set(parameters, maskColor)
      }
      setBlurParametersMethod?.invoke(null, view, parameters)
      Logger.d(TAG, "setHnBlurStyleParametersWithStyle style=%s", parameters)
    } catch (ex: Exception) {
      Logger.e(TAG, "setHnBlurStyleParametersWithStyle error=$ex")
    }
  }

  fun applyLayerBlur(view: View, enable: Boolean) {
    if (!isRealTimeBlurSupported()) {
      return
    }
    try {
      setLayerBlurMethod?.invoke(null, view, enable)
      Logger.d(TAG, "setLayerBlur bitmap=%s", enable)
    } catch (ex: Exception) {
      Logger.e(TAG, "setLayerBlur error=$ex")
    }
  }

  /**
   * Unlike the other helpers, it passes reflection errors to the caller; applyBlurStyle catches
   * them. If the class is not loaded, it does nothing.
   */
  @Throws(IllegalAccessException::class, NoSuchFieldException::class)
  fun setMaskColor(parameters: Any?, color: Int?) {
    hnBlurParametersClass?.getDeclaredField("maskColor")?.set(parameters, color)
  }

  fun applyDefaultBlur(view: View) {
    if (!isRealTimeBlurSupported()) {
      return
    }
    val style: String
    if (UiUtils.isDarkMode()) {
      // In dark mode with animType 1 and animLevel 1, it uses the alpha mask path at 0.7 instead
      // of the bitmap blur.
      if (PageSlideAnimUtil.animType == 1 && PageSlideAnimUtil.animLevel == 1) {
        applyAlphaBlur(view, 0.7F)
        return
      }
      style = "STYLE_CARD_DARK"
    } else {
      style = "STYLE_CARD_LIGHT"
    }
    // Re-reads the style for the current mode on every call, replacing the value cached during the
    // support check.
    blurStyleColor = hnBlurParametersClass?.getDeclaredField(style)?.getInt(null)
    blurStyleColor?.let { applyBitmapBlur(view, it) }
  }
}
