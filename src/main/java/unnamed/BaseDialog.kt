/*
 * Base for bottom-sheet style dialogs. onCreate inflates the subclass's layoutResId, hands a
 * view-caching ViewHolder to bindView and only then sizes the window from the private settings, so
 * bindView runs before any window attributes are applied. Width defaults to a screen-based value
 * capped at 350dp, and height defaults to wrap_content.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger

abstract class BaseDialog @JvmOverloads constructor(
    private val mContext: Context
) : Dialog(mContext, R.style.SubCardDialog) {
    @LayoutRes
    private var layoutRes: Int = 0

    // 是否点击弹窗之外能否关闭
    private var cancelOnTouchOutside: Boolean = true

    // 变暗透明度：0无背景，1全背景
    private var dimAmount: Float = 0.5f

    // 是否底部展示
    private var gravityBottom: Boolean = true

    // 弹窗入场出场动画
    private var windowAnimations: Int = 0

    // 宽度(dp)：0时按屏幕宽度减去左右边距计算
    private var width: Int = 0

    // 高度：0为wrap_content，其他值直接使用
    private var height: Int = 0

    // 左右边距(dp)
    private var horizontalMargin: Int = 0

    val context3: Context
        get() = mContext
    abstract val layoutResId: Int

    abstract fun bindView(holder: ViewHolder, baseDialog: BaseDialog)

    /**
     * Subclasses may override this to supply a height in pixels, and applyWindowParams reads it
     * twice, so it should return the same value both times.
     */
    open fun getDialogHeight(): Int {
        return height
    }

    companion object {
        fun dpToPx(context: Context, dpVal: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncation rounds, so 16dp at density 2.75 gives 44.5 and then 44
            // px.
            return (dpVal * scale + 0.5f).toInt()
        }

        fun getScreenWidth(context: Context): Int {
            return context.resources.displayMetrics.widthPixels
        }
    }

    fun setCancelOnTouchOutside(cancelOnTouchOutside: Boolean): BaseDialog {
        this.cancelOnTouchOutside = cancelOnTouchOutside
        return this
    }

    open fun setHorizontalMargin(horizontalMargin: Int): BaseDialog {
        this.horizontalMargin = horizontalMargin
        return this
    }

    /**
     * For example, with density 3 the screen is 1080 px and 350dp is 1050 px. Because 1080 > 1050,
     * a 16dp margin (48 px) gives a width of 1050 - 96 = 954 px. A nonzero width is treated as dp
     * and converted.
     */
    open fun applyWindowParams() {
        val window = window
        window?.let {
            val lp = window.attributes
            lp.dimAmount = dimAmount
            if (gravityBottom) {
                lp.gravity = Gravity.BOTTOM
            }
            //设置宽度
            if (width == 0) {
                if (getScreenWidth(mContext) <= dpToPx(mContext, 350f)) {
                    lp.width = getScreenWidth(mContext) - dpToPx(mContext, horizontalMargin.toFloat()) * 2
                } else {
                    lp.width = dpToPx(mContext, 350f) - dpToPx(mContext, horizontalMargin.toFloat()) * 2
                }
            } else {
                Logger.i("base_dialog mWidth = $width")
                lp.width = dpToPx(mContext, width.toFloat())
            }

            //设置对话框的高度
            if (getDialogHeight() == 0) {
                // 0 以及默认情况下都按照wrap_content处理，负数则按照配置大小处理
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            } else {
                Logger.i("base_dialog mHeight = ${getDialogHeight()}")
                // Unlike width, a nonzero height is used as pixels without conversion, so -1 and
                // -2 act as MATCH_PARENT and WRAP_CONTENT.
                lp.height = getDialogHeight()
            }

            // 设置弹窗动画
            if (windowAnimations != 0) {
                window.setWindowAnimations(windowAnimations)
            }
            // The copy held in lp must be assigned back, otherwise the changed attributes do not
            // reach the window.
            window.attributes = lp
        }
        // This runs even when there is no window.
        setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The abstract layoutResId is read here rather than in the constructor, so subclass
        // properties are already initialized.
        layoutRes = layoutResId
        val contentView = LayoutInflater.from(mContext).inflate(layoutRes, null)
        setContentView(contentView)

        // 初始化视图并设置窗口尺寸
        val holder = ViewHolder.create(contentView)
        bindView(holder, this)

        // The window is sized after binding, so a getDialogHeight override can depend on state
        // that bindView set.
        applyWindowParams()
    }

    class ViewHolder private constructor(private val itemView: View) {
        private val views: SparseArray<View> = SparseArray()

        /**
         * The first lookup for an id searches the view tree and caches the result in views, and
         * later calls for that id return the cached view. The unchecked cast means a wrong T fails
         * at the caller.
         */
        fun <T : View> findView(@IdRes viewId: Int): T {
            var view = views.get(viewId)
            if (view == null) {
                view = itemView.findViewById<View>(viewId)
                views.put(viewId, view)
            }
            return view as T
        }

        companion object {
            fun create(view: View): ViewHolder {
                return ViewHolder(view)
            }
        }
    }
}
