package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import com.hihonor.hiboard.feature_privacy_protocol.R

/**
 * Loads open_resource_licensee.html under the open license title and page tag.
 */
class OpenLicenseActivity : BasePermissionActivity() {

    override fun initContent() {
        actionBar?.setTitle(resources.getString(R.string.open_license_title))
        setPageTag("open_license")
        loadHtmlFile("open_resource_licensee.html")
    }

    override fun initBars() {
        applyBarStyle()
    }
}
