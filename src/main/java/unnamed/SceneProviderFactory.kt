/*
 * Factory contract whose two methods each build a result from a Context.
 */
package unnamed

import android.content.Context

interface SceneProviderFactory {
    fun createSceneProvider(context: Context): JumpLinkResult

    fun createCapsuleProvider(context: Context): VerifyResult
}
