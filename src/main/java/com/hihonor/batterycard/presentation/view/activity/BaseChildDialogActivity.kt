/*
 * Shows a blocking notice over any subclass screen whenever BluetoothPermissionManager reports one
 * is needed, checked on each resume unless isNeedCheckChild returns false. onCreate builds an
 * opaque full-screen cover view, and isShowDialogAndCoverView then adds it to the decor view and
 * shows an alert, or removes both. The alert has no cancel path of its own: its button and the
 * Back key both call exitApp on the manager's dismiss listener. The dialog field is reused while
 * it is non-null, and only dismissDialog clears it.
 */
package com.hihonor.batterycard.presentation.view.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.hihonor.batterycard.BluetoothPermissionManager
import com.hihonor.batterycard.R
import com.hihonor.servicecore.utils.LogUtils

/**
 * 需实现儿童模式弹窗的页面基类
 */

open class BaseChildDialogActivity : BaseActivity() {
    /**
     * Set true after super.onResume and false in onPause; this class only writes it, never reads
     * it.
     */
    var isActResumed: Boolean = false
    private lateinit var coverView: View

    private var dialog: AlertDialog? = null


    /**
     * 是否需要检测儿童模式
     */
    open fun isNeedCheckChild(): Boolean {
        return true
    }

    private fun initCoverView() {
        // A MATCH_PARENT view filled with the card background colour hides all activity content
        // once added to the decor view.
        coverView = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        coverView.layoutParams = params
        coverView.setBackgroundColor(
            getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview)
        )
    }

    private fun buildAndShowDialog() {
        // An existing dialog is reshown as it is, so the dialog type is not read again and a
        // changed type is not picked up.
        if (dialog != null) {
            if (dialog?.isShowing == false) {
                dialog?.show()
            }
        } else {
            // 1：儿童模式，2：国家限制，其他值不显示
            val dialogType = BluetoothPermissionManager.getIsNeedToShowDialog()?.getDialogType() ?: -1
            when (dialogType) {
                1 -> {
                    // 儿童模式弹窗
                    LogUtils.d("DialogShowTag: do show childMode dialog")
                    val content = getString(R.string.child_dialog_content_new)
                    showAlertDialog(content)
                }
                2 -> {
                    // 国家限制弹窗
                    LogUtils.d("DialogShowTag: do show countryRestricted dialog")
                    val content = getString(R.string.hiboard_service_change_another_honor_account)
                    showAlertDialog(content)
                }
            }
        }
    }

    private fun dismissDialog() {
        try {
            // Only a showing dialog is dismissed and cleared; a hidden one keeps its reference, so
            // buildAndShowDialog shows it again instead of building a new one.
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
                dialog = null
            }
        } catch (e: Exception) {
            LogUtils.e("DialogException : %s", e.message)
        }
    }

    private fun showAlertDialog(content: String) {
        dialog = AlertDialog.Builder(this).setMessage(content)
            .setPositiveButton(R.string.child_dialog_positive_button_content) { dialogInstance, _ ->
                dialogInstance.dismiss()
                // 关闭主界面
                BluetoothPermissionManager.getPermissionDialogDismissListener()?.exitApp()
            }
            .create()
        // Only the Back key's ACTION_UP is consumed here; every other event, including Back's
        // ACTION_DOWN, returns false and gets default handling.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                // 返回true表示已处理此按键，Android不再进一步处理
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dismissDialog() // 点击Back键关闭提示框
                    // 按Back键时关闭主界面
                    BluetoothPermissionManager.getPermissionDialogDismissListener()?.exitApp()
                    return true
                }
                return false
            }
        })
        dialog?.setCanceledOnTouchOutside(false)
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    fun isShowDialogAndCoverView(isShowChild: Boolean) {
        val decorView = window.decorView as FrameLayout
        if (isShowChild) {
            // The index check stops the cover from being added twice across repeated resumes,
            // since addView rejects a view that already has a parent.
            if (decorView.indexOfChild(coverView) == -1) {
                // 如果coverView没加上，就加上去
                decorView.addView(coverView)
            }

            buildAndShowDialog()
        } else {
            // 如果coverView已经加上，就移除
            if (decorView.indexOfChild(coverView) != -1) {
                decorView.removeView(coverView)
            }
            dismissDialog()
        }
    }

    /**
     * 加载布局
     */
    override fun initLayout() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initCoverView()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
    }

    override fun onPause() {
        super.onPause()
        isActResumed = false
    }

    override fun onResume() {
        super.onResume()
        isActResumed = true
        // Returning false skips both showing and hiding, so a cover added earlier stays in place.
        if (!isNeedCheckChild()) {
            return
        }
        // A null manager state counts as no notice, which removes the cover and the dialog.
        isShowDialogAndCoverView(BluetoothPermissionManager.getIsNeedToShowDialog()?.isNeedToShowDialog() ?: false)
    }
}
