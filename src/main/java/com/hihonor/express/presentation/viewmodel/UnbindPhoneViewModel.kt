package com.hihonor.express.presentation.viewmodel

import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.hihonor.express.utils.AndroidUtil

/**
 * The unbind page's model: the bound number that the page is about, shown masked.
 */
class UnbindPhoneViewModel : ViewModel() {

    var phoneNumber: String? = null

    fun init(phoneNumber: String, phoneView: TextView) {
        this.phoneNumber = phoneNumber
        phoneView.text = hidePhone(phoneNumber)
    }

    fun hidePhone(phone: String?): String? {
        return phone?.let { AndroidUtil.hidePhone(it) }
    }
}
