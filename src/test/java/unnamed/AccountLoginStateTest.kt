/*
 * Checks AccountFacade's login-state path when no account app answers. The first callback reports
 * false and leaves status code 1, later callbacks are answered at once from the cached value, and
 * configureState replaces that value. resetState runs first so that a cache left by another test
 * cannot answer the first call.
 */
package unnamed

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountLoginStateTest {

    /** No account app answers: the login state is fetched once, signed out, and then answered from the cache. */
    @Test
    fun loginStateIsFetchedOnceThenAnsweredFromTheCache() {
        val context = RuntimeEnvironment.getApplication()
        AccountFacade.resetState()

        val answers = LinkedBlockingQueue<Boolean>()
        AccountFacade.registerLoginStateCallback { answers.put(it) }
        // The first answer may come on another thread, so it is awaited through a blocking queue
        // for up to five seconds; poll returns null if nothing arrives in time.
        assertEquals(false, answers.poll(5, TimeUnit.SECONDS))
        assertFalse(AccountFacade.isLoggedIn())
        assertEquals(1, AccountFacade.getStatusCode())

        var cached: Boolean? = null
        AccountFacade.registerLoginStateCallback { cached = it }
        assertEquals(false, cached)

        AccountFacade.configureState(true)
        AccountFacade.registerLoginStateCallback { cached = it }
        assertEquals(true, cached)
    }
}
