/*
 * Holds references to the views of one list item (icon, title, service image, native ad layout and
 * three dividers), used as a view holder so they are found once and then reused. Every field is
 * public and is also exposed through a getter and setter that only read or assign it. Nothing here
 * checks for null, so a getter returns null until its setter, or a direct assignment, has run.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.views.PPSNativeView;

/**
 * ViewHolder性能优化用
 *
 */
public class QualityServiceViewHolder {

    /**
     * icon
     */
    public ImageView mIconView;

    /**
     * title
     */
    public TextView mTitleView;

    /**
     *service content
     */
    public ImageView mServiceView;

    /**
     *广告布局
     */
    public PPSNativeView ppsNativeView;

    /**
     * 垂直分割线
     */
    public View mRightDivider;

    /**
     *上部分割线
     */
    public View mTopDivider;

    /**
     * 底部分割线
     */
    public View mBottomDivider;

    /**
     * Reading through a getter or through the public field gives the same value, because the
     * accessors do no work beyond the field access.
     */
    public View getBottomDivider() {
        return mBottomDivider;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public PPSNativeView getPpsNativeView() {
        return ppsNativeView;
    }

    public View getRightDivider() {
        return mRightDivider;
    }

    public ImageView getServiceView() {
        return mServiceView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public View getTopDivider() {
        return mTopDivider;
    }

    public void setBottomDivider(final View pBottomDivider) {
        mBottomDivider = pBottomDivider;
    }

    public void setIconView(final ImageView pIconView) {
        mIconView = pIconView;
    }

    public void setPpsNativeView(final PPSNativeView pppsNativeView) {
        ppsNativeView = pppsNativeView;
    }

    public void setRightDivider(final View pRightDivider) {
        mRightDivider = pRightDivider;
    }

    public void setServiceView(final ImageView pServiceView) {
        mServiceView = pServiceView;
    }

    public void setTitleView(final TextView pTitleView) {
        mTitleView = pTitleView;
    }

    public void setTopDivider(final View pTopDivider) {
        mTopDivider = pTopDivider;
    }
}
