/*
 * An avatar cell for the tab row. It inflates a rounded image and a red-dot badge, shows selection
 * through the border color and alpha, and loads the icon with Glide on the main thread. Callers
 * set and read bindFamilyId; nothing here reads it.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.hihonor.contentcard.myphone.R
import com.hihonor.uikit.phone.hweventbadge.widget.HwEventBadge
import com.dorbebex.servicecore.widgetex.roundimage.RoundedImageView
import unnamed.MainThreadRunner

class CustomUserIconView(context: Context) : RelativeLayout(context) {
    companion object

    private var iconView: RoundedImageView? = null
    private var redDotBadge: HwEventBadge? = null

    /**
     * 绑定的id值
     */
    var bindFamilyId: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_user_icon_in_tablayout, this, true)
        iconView = findViewById(R.id.img_user_icon)
        redDotBadge = findViewById(R.id.red_dot)
        // The badge count is set once; after that only its visibility changes.
        redDotBadge?.count = 1
    }

    fun updateSelectedState(selected: Boolean) {
        if (selected) {
            iconView?.setBorderColor(context.getColor(R.color.myphone_normal_blue))
            iconView?.setAlpha(1.0f)
        } else {
            iconView?.setBorderColor(context.getColor(R.color.myphone_transparent))
            iconView?.setAlpha(0.5f)
        }
    }

    /**
     * The current drawable serves as the placeholder, so the previous avatar stays until the new
     * one loads. The transparent head is used when there is no current drawable and when loading
     * fails.
     */
    fun loadIcon(url: String?) {
        MainThreadRunner.runOnMainThread {
            iconView?.run {
                Glide.with(this@CustomUserIconView.context).load(url)
                    .placeholder(this.drawable ?: ContextCompat.getDrawable(this@CustomUserIconView.context, R.drawable.myphone_ic_head_transparent))
                    .error(ContextCompat.getDrawable(this@CustomUserIconView.context, R.drawable.myphone_ic_head_transparent))
                    .into(this)
            }
        }
    }

    fun setRedDotVisibility(visibility: Int) {
        redDotBadge?.visibility = visibility
    }

}
