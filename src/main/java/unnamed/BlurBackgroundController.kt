package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * 模糊背景控制器接口
 */
interface BlurBackgroundController {
	/**
	 * 显示模糊背景
	 * @param container 父容器
	 * @param lifecycleOwner 生命周期所有者
	 * @param anchorView 锚点视图
	 */
	fun showBlurBg(
		container: ViewGroup,
		lifecycleOwner: LifecycleOwner,
		config: PageLifecycle? = null,
		anchorView: View? = null,
	): View?

	/**
	 * 无动画立即移除模糊背景
	 * @param blurBackgroundView 模糊背景视图
	 */
	fun removeBlurBg(blurBackgroundView: View? = null)

	/**
	 * 带动画移除模糊背景
	 * @param blurBackgroundView 模糊背景视图
	 */
	fun removeBlurBgAnimation(blurBackgroundView: View? = null)

	/**
	 * 设置模糊比例
	 * @param ratio 模糊比例
	 */
	fun setBlurRatio(ratio: Float)

	/**
	 * 是否正在显示模糊背景
	 */
	fun isShowing(): Boolean
}
