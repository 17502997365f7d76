package com.hihonor.intelligent.contract.scene.common.listener

/**
 * 开关动画监听器适配器
 * 默认实现了接口中的所有方法（方法体为空），继承此适配器的类可以选择性重写需要关注的方法，无需实现所有抽象方法。
 */
open class OpenCloseAnimationListenerAdapter : OpenCloseAnimationListener {

    /**
     * 开启动画开始时回调的方法空实现。
     */
    override fun onOpenStart() {}

    /**
     * 开启动画更新时回调的方法空实现。
     */
    override fun onOpenUpdate(progress: Float, x: Int, y: Int) {}

    /**
     * 开启动画结束时回调的方法空实现。
     */
    override fun onOpenEnd() {}

    /**
     * 关闭动画开始时回调的方法空实现。
     */
    override fun onCloseStart() {}

    /**
     * 关闭动画更新时回调的方法空实现。
     */
    override fun onCloseUpdate(progress: Float, x: Int, y: Int) {}

    /**
     * 关闭动画结束时回调的方法空实现。
     */
    override fun onCloseEnd() {}

    /**
     * 拖拽开始时回调的方法空实现。
     */
    override fun onDragStart(listenerId: Int) {}

    /**
     * 拖拽更新时回调的方法空实现。
     */
    override fun onDragUpdate(listenerId: Int, offset: Float) {}

    /**
     * 拖拽结束时回调的方法空实现。
     */
    override fun onDragEnd(listenerId: Int) {}

    /**
     * 动画开始时回调的方法空实现。
     */
    override fun onAnimationStart(animationId: Int) {}

    /**
     * 动画更新时回调的方法空实现。
     */
    override fun onAnimationUpdate(animationId: Int, progress: Float, x: Int, y: Int) {}

    /**
     * 动画结束时回调的方法空实现。
     */
    override fun onAnimationEnd(animationId: Int) {}
}
