/*
 * Shows a title-less activity, opened without a transition, that only hosts an alert dialog
 * listing preset permissions. onCreate reads an intent flag. It then builds permission rows from
 * two parallel string-resource lists. After that it inflates a custom title and a RecyclerView
 * body and shows the dialog through DialogUtils. Any dismissal or the confirm button finishes the
 * activity, and onDestroy closes a dialog that is still showing. Fullscreen system-UI flags are
 * applied to both the activity window and the dialog window only when shouldShowStartupGuide
 * returns true.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.hihonor.hiboard.R
import com.hihonor.hiboard.feature_privacy_protocol.R as PrivacyProtocolR
import com.hihonor.intelligent.app.activity.BaseActivity
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

import unnamed.AppContext
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.PermissionItem
import unnamed.PermissionListAdapter
import unnamed.WindowUiUtils

/**
 * 权限弹窗展示的页面
 */
class PermissionShowActivity : BaseActivity() {
    /**
     * Kept so onDestroy can close the dialog if it is still on screen when the activity is
     * destroyed.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * True only when the "intent_flag" extra equals "intent_on_line_flag"; stays false if reading
     * the extras throws.
     */
    private var isOnline: Boolean = false
    override fun initLayout() {
        Logger.d(TAG, "don't need layout")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val intent = intent
            val flag = intent.getStringExtra("intent_flag")

            this.isOnline = null != flag && !flag.isBlank()
                    && flag == "intent_on_line_flag"
        } catch (exception: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Zero enter and exit animations, so the host activity appears instantly and only the
        // dialog is noticed.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        // buildItems must run first, because showPermissionDialog counts items to pick the title's
        // plural.
        buildItems()
        setupDialog()
    }

    private fun applyFullscreenFlags(window: Window?) {
        if (!WindowUiUtils.shouldShowStartupGuide(AppContext.globalContext)) {
            return
        }
        // Lays content out behind the status and navigation bars and hides both; IMMERSIVE keeps
        // them hidden until the user swipes from an edge.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * 构建权限项列表
     */
    private fun buildItems() {
        // The lists pair up by index, so descriptionResIds[i] goes with labelResIds[i]. A pair is
        // skipped if either string resolves empty, so items ends with 0 to 4 entries; if only the
        // bluetooth label were empty, three rows would remain.
        descriptionResIds.forEachIndexed { index, descResId ->
            val labelResId = labelResIds[index]
            val label = getString(labelResId)
            val desc = getString(descResId)
            if (label.isNotEmpty() && desc.isNotEmpty()) {
                items.add(PermissionItem(label, desc))
            }
        }
    }

    /**
     * 设置对话框内容
     */
    private fun setupDialog() {
        hideStatusBar()
        showPermissionDialog()
    }

    @SuppressLint("InflateParams")
    private fun showPermissionDialog() {
        val layoutInflater = LayoutInflater.from(this)
        val dialogTitleView = layoutInflater.inflate(
            PrivacyProtocolR.layout.preset_permissions_custom_title,
            null
        )
        // Counted before the title row is inserted, so four permissions give quantity 4, used both
        // to pick the plural form and as the format argument.
        val tvTitle: String = resources.getQuantityString(
            PrivacyProtocolR.plurals.dialog_oobe_title_content,
            items.size,
            items.size
        )
        // The title row has an empty description and goes in at index 0, so the adapter shows it
        // first and items then holds count + 1 entries.
        val titleItem = PermissionItem(tvTitle, "")
        items.add(0, titleItem)
        val adapter = PermissionListAdapter(items)

        val permissionContentView = LayoutInflater.from(this)
            .inflate(PrivacyProtocolR.layout.preset_permissions_custom_content, null)

        val permissionsListView =
            permissionContentView.findViewById<HwRecyclerView>(PrivacyProtocolR.id.recyclerView)
        permissionsListView.layoutManager = LinearLayoutManager(this)
        permissionsListView.adapter = adapter
        permissionsListView.addItemDecoration(DividerItemDecoration(this, LinearLayout.VERTICAL))
        // The dismiss listener finishes the activity on any dismissal, so the activity never stays
        // open without its dialog.
        val builder = DialogUtils.alertDialogBuilder(this)
            .setCustomTitle(dialogTitleView)
            .setView(permissionContentView)
            .setOnDismissListener { dialogInterface -> onDialogDismissed(dialogInterface) }
            .setPositiveButton(R.string.preset_permissions_confirm_button) { di, _ ->
                onConfirmClicked(di)
            }

        alertDialog = builder.create()
        DialogUtils.showDialog(alertDialog)
        // Applied after showDialog so the dialog's window exists; the activity window gets the
        // same flags.
        applyFullscreenFlags(window)
        applyFullscreenFlags(alertDialog?.window)
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        finish()
    }

    private fun onConfirmClicked(dialogInterface: DialogInterface) {
        // Dismissing also fires the dismiss listener, which calls finish as well.
        dialogInterface.dismiss()
        finish()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the window it is
        // attached to.
        if (null != alertDialog && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Filled by buildItems, then given the title row at index 0 in showPermissionDialog.
     */
    private val items: MutableList<PermissionItem> = mutableListOf()
    /**
     * Order must match labelResIds entry for entry, or labels and descriptions are paired wrongly.
     */
    private val descriptionResIds = arrayListOf(
        R.string.preset_permission_storage_change,
        R.string.preset_permission_app_list_description,
        R.string.preset_permission_bluetooth_description,
        R.string.preset_permission_notification_description
    )
    private val labelResIds = arrayListOf(
        R.string.preset_permission_storage_label,
        R.string.preset_permission_app_list_label,
        R.string.preset_permission_bluetooth_label,
        R.string.preset_permission_notification_label
    )

    companion object {
        const val TAG = "PermissionShowActivity"
    }
}
