package com.hihonor.hm.cem_sdk

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import unnamed.CemFetchLimiter
import unnamed.EnvType
import unnamed.QuestionnaireCache
import unnamed.QuestionnaireEntry
import unnamed.QuestionnaireFetchCallback
import unnamed.QuestionnaireInfo
import unnamed.QuestionnaireResponseInfo
import unnamed.ShowResult

/**
 * The questionnaire SDK: an entry builds its CemFrameLayout (with the H5 plugin strategy), and a
 * fetch within the SDK's fetch limit answers from the cached questionnaire and hands it to the view.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireEntryTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The plugin service's storage check reads the first external storage directory.
        ShadowEnvironment.addExternalDir(app.cacheDir.resolve("external").path)
    }

    @Test
    fun aFetchWithinTheLimitAnswersFromTheCacheAndTheViewGetsTheQuestionnaire() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        QuestionnaireEntry.setCommonParams("udid", "uid", "device", "app", "1.0", "scene", "pos", null)
            .setEnvType(EnvType.UAT)
        val entry = QuestionnaireEntry.create(activity)
        // Nothing fetched yet: the entry has nothing to show.
        assertEquals(ShowResult.EMPTY_INFO, entry.show())

        val cached = QuestionnaireInfo(
            "app", "1.0", 42, "survey", "tips", 1, 7, 0L, Long.MAX_VALUE,
            "", "", 0, 3, "[]"
        )
        QuestionnaireCache.get(activity, "pos").save(cached.toDetailJson())
        CemFetchLimiter.create(activity, "pos").markFetched()

        var answer: QuestionnaireResponseInfo? = null
        var failure: Exception? = null
        entry.fetchQuestionnaire(object : QuestionnaireFetchCallback() {
            override fun onSucceed(info: QuestionnaireResponseInfo) {
                answer = info
            }

            override fun onFailure(exception: Exception?, info: QuestionnaireResponseInfo?) {
                failure = exception ?: Exception("failed")
            }
        })

        assertNull(failure)
        assertEquals(42, answer?.data?.questionnaireId)
        assertEquals(7, entry.getView().questionnaireInfo?.surveyId)
    }
}
