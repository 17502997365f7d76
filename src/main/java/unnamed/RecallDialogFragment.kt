/*
 * Shows a non-cancelable alert dialog that offers to recall an app, built from a package name, an
 * install path and a scene string passed in through newInstance. onCreateDialog resolves the app
 * name, takes the message from the APK's metadata for that scene or falls back to
 * RecallTextProvider, loads the app icon with Glide and wires up the buttons. Confirm hands off to
 * RecallDialogHelper.recallApp; cancel, the back key and the cancel listener each report a reason
 * and finish the hosting activity's task. The remaining overrides call the superclass and then
 * forward the lifecycle event to FragmentTrackHelper.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.hihonor.android.content.res.ResourcesEx
import com.hihonor.servicecore.recall.R
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.bumptech.glide.request.RequestOptions

class RecallDialogFragment : DialogFragment() {


    companion object {
        const val PACKAGE_NAME = "pkg"
        const val PATH = "path"
        const val SCENE = "scene"

        /**
         * The values go into the arguments Bundle so that a fragment recreated by the framework
         * gets them back; nulls are stored as they are and replaced by defaults later.
         */
        fun newInstance(pkg:String?, path:String?, scene:String?): RecallDialogFragment {
            val fragment = RecallDialogFragment()
            val bundle = Bundle()
            with(bundle) {
                putString(PACKAGE_NAME, pkg)
                putString(PATH, path)
                putString(SCENE, scene)
            }
            fragment.arguments = bundle

            return fragment
        }
    }

    @SuppressLint("CutPasteId")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each missing argument falls back to a fixed default, so the dialog can still be built
        // when newInstance received null.
        val pkg = arguments?.getString(PACKAGE_NAME) ?: "com.hihonor.servicecenter"
        val path = arguments?.getString(PATH) ?: "/system/priv-app/ServiceCenter"
        val scene = arguments?.getString(SCENE) ?: "meta_recall_scene_type_normal"
        RecallLog.info("onCreateDialog,pkg:$pkg,path:$path,scene:$scene")

        val context = requireContext()
        val appName = RecallTextProvider.resolveName(context, pkg, path)
        // The metadata key is the scene string itself; only when the metadata or that key is
        // absent does the provider build the message from package, scene and app name.
        var message = ApkPackageHelper.getAppMetaData(context, path)?.getString(
            scene)?:run{
            return@run RecallTextProvider
                .getRecallDialogMessage(context, pkg, scene, appName)
        }

        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.layout_recall_dialog, null)
        val icon = dialogView.findViewById<ImageView>(R.id.recall_icon)
        // Any exception while setting the text or loading the icon is only logged, and the dialog
        // is still shown, possibly without its message or icon.
        try {
            val title = dialogView.findViewById<HwTextView>(R.id.recall_context)
            title.text = message
            // The icon bitmap goes through the platform optimization step before Glide loads it;
            // the placeholder shows during loading and the error drawable shows if loading fails.
            val bitmapIcon = ResourcesEx.getOptimizationIcon(context.resources,
                ApkPackageHelper.getAppIconBitmap(context, path))
            Glide.with(context)
                .load(bitmapIcon)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.down_recall_icon_shape)
                        .error(R.drawable.down_page3_appicon_error)
                )
                .into(icon)
        } catch (e: Exception) {
            RecallLog.error("load image fail!")
        }

        // platform alert dialog theme resource
        return AlertDialog.Builder(context, 33948078)
            .setView(dialogView)
            .setCancelable(false)
            .setPositiveButton(
                R.string.base_dialog_positive_ok
            ) { _, _ ->
                RecallManager.onDialogClick("dialog_recall")
                // The click is recorded first, then the recall is handed off with the resolved app
                // name and the dialog_activity source tag.
                RecallDialogHelper
                    .recallApp(
                        requireActivity(),
                        pkg,
                        path,
                        appName,
                        "dialog_activity"
                    )
            }
            .setNegativeButton(R.string.app_download_dialog_dismiss_button) { _, _ ->
                RecallLog
                    .info("showRecallDialog performCancel")
                RecallDialogHelper
                    .reportCancel("dialog_cancel")
                activity?.finishAndRemoveTask()
            }
            .create().apply {

                // Because setCancelable(false) stops back from cancelling, back is handled here:
                // only its key-up acts and is consumed, while the key-down and every other key
                // return false and pass on.
                setOnKeyListener { dialogInterface, code, event ->
                    RecallLog
                        .info("dialog key listener,code: $code,event ${event.action}")
                    if (code == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                        // The isShowing check keeps a second key-up from reporting the cancel
                        // twice after the dialog has been dismissed.
                        if ((dialogInterface as AlertDialog).isShowing) {
                            RecallDialogHelper
                                .reportCancel("keycode_recall")
                            activity?.finishAndRemoveTask()
                            dialogInterface.dismiss()
                        }
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }
                // Reports the cancel with reason outside_recall and finishes the task, as the
                // negative button does.
                setOnCancelListener {
                    RecallLog.info("dialog cancel")
                    RecallDialogHelper.reportCancel("outside_recall")

                    activity?.finishAndRemoveTask()
                }
                setOnDismissListener {
                    RecallLog
                        .info("showRecallDialog dismiss")
                }
            }
    }

    /**
     * If the superclass start throws, the hosting activity is finished instead of the exception
     * propagating.
     */
    override fun onStart() {
        try {
            super.onStart()
        } catch (e: Exception) {
            activity?.finish()
        }
    }

    @NBSInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @NBSInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @NBSInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @NBSInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
