/*
 * An open subclass of CardBaseView that adds nothing; JvmOverloads gives it the one-, two- and
 * three-argument view constructors.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import com.hihonor.contentcard.cardbase.ui.CardBaseView

open class PhoneBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : CardBaseView(context, attrs, defStyleAttr) {

}
