package com.hihonor.intelligent.feature.person

import com.hihonor.hiboard.feature_person.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.person.presentation.ui.PersonalDetailActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * The account detail page, opened from a fresh start with no account signed in: its nickname and
 * phone number rows show what they are (their values stay empty until an account answers).
 */
@RunWith(StartExample.Runner::class)
class PersonalDetailRowsTest {

    @Test
    fun theNicknameAndPhoneRowsSayWhatTheyAre() {
        val page = Robolectric.buildActivity(PersonalDetailActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val shows = StartExample.texts(page.window.decorView)
        val nick = page.getString(R.string.personal_nick_name)
        val phone = page.getString(R.string.personal_phone_number)
        assertTrue(shows, shows.contains("  $nick\n  $phone\n"))
    }
}
