/*
 * Static placeholder for missing stress data: it inflates its layout into itself and sets the
 * button and description texts once, with no data binding or click handling of its own.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

internal class StressNotDataCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var addButton: HwButton? = null
    private var desView: HwTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.health_first_stress_no_data, this, true)
        addButton = findViewById(R.id.btn_stress_add)
        desView = findViewById(R.id.tv_stress_des)
        // Both texts come from string resources at construction time, replacing whatever the
        // layout file sets.
        addButton?.text = context.getString(R.string.see_more)
        desView?.text = context.getString(R.string.card_no_data_pressure)
    }
}
