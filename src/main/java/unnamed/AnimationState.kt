package unnamed

/**
 * Phases run from START to END, with two animation parts separated by waits.
 */
enum class AnimationState {
    START,           //动画初始状态
    ANIMATION,       //第一段动画执行状态
    WAIT_COMMERCIAL_REFRESH,       //等商发下刷新事件，准备开始第二段动画
    LAND_THIRD_PARTY,       //第二段动画前半段，蒙层和灯泡父类部分固定，云朵子类部分，往上移动
    WAIT_NEXT_RESUME,//切换onResume的时机，等到第二段动画的后半段，重新执行onResume
    SHOW_BUBBLE,     //第二段动画后半段，显示气泡执行气泡三段动画
    REMOVE_BUBBLE,     //移除气泡
    END              //动画终止状态
}
