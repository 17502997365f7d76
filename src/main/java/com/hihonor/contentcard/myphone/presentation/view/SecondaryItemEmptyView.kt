/*
 * Shows the placeholder for an unbound device, with a bind button that opens a family-space deep
 * link. In init it inflates its layout and looks up the icon, text and button. In landscape with a
 * Tibetan UI it then adds a top margin to all three. The caller should set the family id before
 * the button is tapped, because the link is built from it at click time.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.contentcard.myphone.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwimageview.widget.HwImageView
import unnamed.CardJumpHelper
import unnamed.ClickCardStore

class SecondaryItemEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var icon: HwImageView? = null
    private var unboundDeviceText: TextView? = null
    private var bindButton: Button? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.myphone_item_empty_view, this, true)
        initViews()
        adjustLandscapeMargins()
    }

    // Pushes the content down by 100dp in landscape when the UI language is Tibetan.
    private fun adjustLandscapeMargins() {
        var currentContext = context
        if (currentContext.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            if (isTibetan(currentContext)) {
                // This is 100dp converted to pixels: at a density of 3.0 it adds 300px to each
                // view's existing top margin. That happens once per view instance, since this runs
                // only from init.
                val marginInPx = (100 * currentContext.resources.displayMetrics.density).toInt()

                (icon?.layoutParams as? LayoutParams)?.apply {
                    topMargin += marginInPx
                }.let {
                    icon?.layoutParams = it
                }

                (unboundDeviceText?.layoutParams as? LayoutParams)?.apply {
                    topMargin += marginInPx
                }.let {
                    unboundDeviceText?.layoutParams = it
                }

                (bindButton?.layoutParams as? LayoutParams)?.apply {
                    topMargin += marginInPx
                }.let {
                    bindButton?.layoutParams = it
                }
            }
        }
    }

    private fun initViews() {
        icon = findViewById(R.id.my_phone_item_empty_icon)
        unboundDeviceText = findViewById(R.id.unboud_device)
        bindButton = findViewById(R.id.bind_now)
        // The listener is attached once here, and each tap rebuilds the link from the current
        // familyId.
        bindButton?.setOnClickListener { openFamilySpace() }
    }

    private fun openFamilySpace() {
        Logger.i(
            TAG,
            "familyId is $familyId"
        )
        // The deep link takes the family id and a fixed source value; if no id was set,
        // String.format writes the text null in its place.
        val deepLink =
            String.format(
                StringBuilder("appscheme://smarthome.example/deep_link?page_type=native&route_path=/home/family/space")
                    .append("&familyId=%s")
                    .append("&source=%s")
                    .toString(),
                familyId,
                "ZnlwLnR4Li4uMA=="
            )
        Logger.i(
            TAG,
            "deepLink is $deepLink"
        )
        val uri = Uri.parse(deepLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // After the launch call, the shared click store is flagged with setFamilyMember(true).
        CardJumpHelper.startIntentSafely(context, intent)
        ClickCardStore.instance.setFamilyMember(true)
    }

    private var familyId: String? = null
    fun setFamilyId(id: String) {
        familyId = id
    }

    private fun isTibetan(context: Context): Boolean {
        // Only the first, highest-priority locale is checked, by its language code.
        return "bo" == context.resources.configuration.locales.get(0).language
    }

    companion object {
        private const val TAG = "SecondaryItemEmptyView"
    }
}
