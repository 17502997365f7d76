/*
 * Inflates the library's dialog and guide-page layouts and loads its drawables and strings under a
 * plain application. Each test checks a resource the way calling code reads it: the guide page's
 * binding through the module's data-binding mapper, the drop-screen dialog body's views, the
 * concrete drawable classes of the badge art, and the download-state texts.
 */
package com.hihonor.magiclibrary

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.start.StartExample
import com.hihonor.magiclibrary.sdk.DataBinderMapperImpl
import com.hihonor.magiclibrary.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ItemHilibraryDialogGuidePageBinding

/**
 * The library's dialog body and badge art, as their callers read them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class MagicLibraryResourcesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun guidePageLayoutBindsThroughTheModuleMapper() {
        val view = LayoutInflater.from(context).inflate(R.layout.item_hilibrary_dialog_guide_page, null)
        val mapper = DataBinderMapperImpl()
        // The mapper is given a null component and the layout id. The result must be the generated
        // binding class, and its titleText must be the very view found by tv_introduce_title.
        val binding = mapper.getDataBinder(null, view, R.layout.item_hilibrary_dialog_guide_page)
        assertTrue(binding is ItemHilibraryDialogGuidePageBinding)
        assertEquals(view.findViewById<TextView>(R.id.tv_introduce_title),
            (binding as ItemHilibraryDialogGuidePageBinding).titleText)
        // The mapper also resolves the layout's tag name, with its _0 suffix, back to the same
        // layout id.
        assertEquals(R.layout.item_hilibrary_dialog_guide_page,
            mapper.getLayoutId("layout/item_hilibrary_dialog_guide_page_0"))
    }

    @Test
    fun dropScreenDialogBodyHasMessageAndUncheckedBox() {
        val view = LayoutInflater.from(context).inflate(R.layout.magic_library_drop_screen_selection, null)
        val message = view.findViewById<TextView>(R.id.message_tv)
        // The !! makes a missing checkbox fail here with a null-pointer error rather than later at
        // the isChecked read.
        val selection = view.findViewById<CheckBox>(R.id.selection_btn)!!
        assertNotNull(message)
        // A freshly inflated body must show the box unticked.
        assertFalse(selection.isChecked)
    }

    @Test
    fun badgeArtLoadsAsTheTypesBadgeDrawerCastsTo() {
        // Each drawable is checked by its concrete class because callers cast to that type. A
        // shape resource inflates as GradientDrawable and a vector resource as VectorDrawable.
        assertTrue(ContextCompat.getDrawable(context, R.drawable.magic_library_shape_unread_number) is GradientDrawable)
        assertTrue(ContextCompat.getDrawable(context, R.drawable.magic_library_shape_bg_oval_blue) is GradientDrawable)
        assertTrue(ContextCompat.getDrawable(context, R.drawable.magic_library_doppelganger_app) is VectorDrawable)
    }

    @Test
    fun downloadStateNamesDiffer() {
        val names = listOf(
            R.string.magic_library_download_pause,
            R.string.magic_library_downloading,
            R.string.magic_library_app_updatting,
            R.string.magic_library_installing,
            R.string.magic_library_wait_for_download,
        ).map { context.getString(it) }
        // If the list and the set have equal sizes, no two of the five state strings share a text,
        // so each state reads differently on screen.
        assertEquals(names.size, names.toSet().size)
    }
}
