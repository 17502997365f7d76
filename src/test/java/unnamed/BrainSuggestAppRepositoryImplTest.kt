/*
 * Checks that the suggestion repository reads a JSON list of ids from the multi-process MMKV store
 * and serves them as cards only while the pool's state is 3. An id passed to getCardsByIds is
 * removed from what is served. After the state moves away and comes back, the list stays empty.
 * The pool state is global, so tearDown resets it after each test.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(StartExample.Runner::class)
class BrainSuggestAppRepositoryImplTest {

    @After
    fun tearDown() = AppConfig.getInstance().pool.dispatchState(1)

    @Test
    fun servesStoredSuggestionsOnlyWhileTheLibraryIsSupported() = runBlocking {
        // The ids are seeded before the repository is built and before the state turns to 3.
        MMKV.mmkvWithID("mmkv_magicLibrary", MMKV.MULTI_PROCESS_MODE)
            .encode("magicLibrary.brainSuggestAppList", """["com.a.b0","com.c.d1"]""")
        val repository = BrainSuggestAppRepositoryImpl()
        AppConfig.getInstance().pool.dispatchState(3)
        // For example, "com.c.d1" is served as "com.c.d".
        assertEquals(listOf("com.a.b", "com.c.d"), repository.getCardList().map { it.packageName() })
        // An id is the package and its user flag, as stored.
        repository.getCardsByIds(listOf("com.a.b0"))
        assertEquals(listOf("com.c.d"), repository.getCardList().map { it.packageName() })
        // Leaving the supported state drops the suggestions and their stored copy.
        AppConfig.getInstance().pool.dispatchState(2)
        assertEquals(emptyList<String>(), repository.getCardList().map { it.packageName() })
        AppConfig.getInstance().pool.dispatchState(3)
        // Returning to state 3 brings nothing back, because the stored copy went with the
        // suggestions.
        assertEquals(emptyList<String>(), repository.getCardList().map { it.packageName() })
    }
}
