/*
 * Sets up a permission-page activity that shows the open-source license HTML. The content is
 * loaded on the main thread once the web view is ready.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import com.hihonor.hiboard.feature_privacy_protocol.R

class OpenLicenseActivity : BasePermissionActivity() {

    override fun initData() {
        actionBar?.setTitle(resources.getString(R.string.open_license_title))
        pageType = "open_license"
        fileName = "open_resource_licensee.html"
    }

    override fun onWebViewReady() {
        loadContentOnMain()
    }
}
