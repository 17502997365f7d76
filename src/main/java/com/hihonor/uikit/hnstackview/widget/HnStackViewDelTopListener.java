package com.hihonor.uikit.hnstackview.widget;

import android.view.View;

/**
 * 删除顶层cardview动画回调接口
 *
 */
public interface HnStackViewDelTopListener {
    /**
     * 删除顶层动画开始
     * @param mainView 删除的顶层cardview
     */
    public void onDelTopStart(View mainView);

    /**
     * 删除顶层动画动画结束
     * @param mainView 删除的顶层cardview
     */
    public void onDelTopFinish(View mainView);
}
