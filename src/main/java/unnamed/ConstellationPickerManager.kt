package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 星座选择弹窗协调器（Manager）。
 *
 * - 负责创建与持有星座对话框 [ConstellationDialog] 的实例；
 * - 负责在给定的 Activity 上展示星座选择弹窗；
 * - 为弹窗在页面生命周期上注册关闭逻辑。
 */
class ConstellationPickerManager private constructor(
    /**
     * 当前宿主 Activity。
     *
     * 通过构造方法注入，并在生命周期监听中用于管理 Dialog 的可见状态。
     */
    private val activity: FragmentActivity,
    onSelect: ((Int) -> Unit)
) {

    /**
     * 星座选择对话框实例。
     *
     * 使用懒加载：仅在第一次访问时创建，并在创建时就绑定生命周期清理逻辑。
     * 绑定方式为在页面 Lifecycle 上针对 [Lifecycle.Event.ON_DESTROY] 注册关闭逻辑：
     * 若 Dialog 仍处于显示状态则 dismiss。
     *
     * @see ConstellationDialog
     */
    private val dialog: ConstellationDialog by lazy {
        ConstellationDialog(activity) { onSelect.invoke(it) }.apply {
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing) {
                    dismiss()
                }
            })
        }
    }

    /**
     * 解析传入的数据并展示星座选择弹窗。
     *
     * 该方法会在主线程上排队执行，调用前再次校验当前页面状态，避免在页面已处于销毁阶段
     * 或者弹窗已经在展示中时重复创建和展示，导致 WindowLeaked 等异常。
     */
    fun show3(data: String?) {
        // Posting defers the checks to run time, because the activity may finish between the call
        // and execution.
        MainThreadExecutor.post {
            // The first show creates the lazy dialog here.
            if (activity.isDestroyed || activity.isFinishing || dialog.isShowing) {
                return@post
            }
            // Data is parsed before show so the first frame reflects it.
            dialog.parseData(data)
            dialog.show()
        }
    }

    /**
     * 关闭当前展示的星座选择弹窗。
     *
     * 仅在弹窗已经展示的情况下才执行关闭，避免重复销毁带来的无效调用。
     */
    fun dismiss() {
        // Reading dialog creates it if it was never shown, so calling dismiss first still builds
        // the dialog.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 页面列宽变化后重新计算正在展示的弹窗的窗口尺寸与列数 (CalendarWebViewManager.updateLayout).
     */
    fun refreshLayout() {
        if (dialog.isShowing) {
            dialog.applyWindowParams()
        }
    }

    companion object {
        /**
         * 创建星座选择管理器实例。
         *
         * 注意：只有在传入的 [context] 是 [FragmentActivity] 且页面仍存活的情况下，
         * 才会返回管理器实例；否则返回 null，避免在无效上下文中创建和展示弹窗。
         *
         * @param context    用于承载弹窗的 FragmentActivity。
         * @param onSelect   用户选择星座后的回调函数。
         */
        fun create(
            context: Context?,
            onSelect: ((Int) -> Unit)
        ): ConstellationPickerManager? {
            // Null or non-FragmentActivity contexts yield null.
            val activity = context as? FragmentActivity ?: return null
            if (activity.isDestroyed || activity.isFinishing) {
                return null
            }
            // The constructor is private, so this is the only way to obtain an instance.
            return ConstellationPickerManager(activity, onSelect)
        }
    }
}
