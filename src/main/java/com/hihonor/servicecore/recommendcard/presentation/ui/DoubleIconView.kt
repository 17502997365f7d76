/*
 * A LinearLayout subclass with no added behaviour, which can be built from code or XML layouts
 * through its overloaded constructors.
 */
package com.hihonor.servicecore.recommendcard.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DoubleIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
