/*
 * Pixel sizes of two dimension resources, looked up once on first access, with 45 used when
 * application resources are null.
 */
package unnamed

import com.hihonor.magiclibrary.sdk.R

object MagicDimens {
    val dip16Px: Float by lazy {
        AppGlobals.getApplicationContext().resources?.getDimensionPixelSize(R.dimen.magic_library_ui_16_dip)?.toFloat() ?:45f
    }

    val dip5Px: Float by lazy {
        AppGlobals.getApplicationContext().resources?.getDimensionPixelSize(R.dimen.magic_library_ui_5_dip)?.toFloat() ?:45f
    }
}
