/*
 * Turns business labels into jump abilities through AbilityRegistry and tries them in list order
 * until one succeeds. verifyJumpAbilities asks each ability to createCapsuleProvider;
 * executeJumpAbilities asks each to createSceneProvider. Both return code 202 when no ability was
 * found. If no ability succeeds, the result of the last one tried is returned.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.Logger

/**
 * <pre>
 * 跳转启动器
 * </pre>
 */
object JumpStarterManager {


    /**
     * 校验跳转能力
     *
     * @param context Context
     * @param links   List<BusinessLabel>
     * @return VerifyResult
     */
    fun verifyJumpAbilities(
        context: Context,
        links: List<BusinessLabel>
    ): VerifyResult {
        // With onlySupportJump false, abilities that failed verification stay in the list. Each is
        // therefore verified once inside linksToAbilities and again in this loop.
        val jumpAbilities: List<SceneProviderFactory> = linksToAbilities(context, links)
        if (jumpAbilities.isEmpty()) {
            return VerifyResult(202,
                "links parse has error").also {
                Logger.e("JumpStarterManager->doVerityJumpAbility->code:${it.code},message:${it.message}")
            }
        }
        var verifyResult: VerifyResult? = null
        // The loop stops at the first success. If all three of three abilities fail, the third
        // one's result is returned.
        for (jumpAbility in jumpAbilities) {
            verifyResult = jumpAbility.createCapsuleProvider(context)
            Logger.i("JumpStarterManager->doVerityJumpAbility->code:${verifyResult.code},message:${verifyResult.message}")
            if (verifyResult.isSuccess) {
                break
            }
        }
        if (verifyResult == null) {
            return VerifyResult(10000,
                "return unknown error").also {
                Logger.e("JumpStarterManager->doVerityJumpAbility->code:${it.code},message:${it.message}")
            }
        }
        return verifyResult
    }

    /**
     * 执行跳转
     * @param context Context
     * @param links   List<BusinessLabel>
     * @param onlySupportJump 是否只保留校验通过的跳转能力
     * @return JumpLinkResult
     */
    fun executeJumpAbilities(
        context: Context,
        links: List<BusinessLabel>,
        onlySupportJump: Boolean
    ): JumpLinkResult {
        // With onlySupportJump true, only abilities whose createCapsuleProvider succeeded are
        // tried here.
        val jumpAbilities: List<SceneProviderFactory> =
            linksToAbilities(context, links, onlySupportJump)
        if (jumpAbilities.isEmpty()) {
            return JumpLinkResult(202, null,
                "links parse has error").also {
                Logger.e("JumpStarterManager->doExecuteJumpAbility->code:${it.code},message:${it.message}")
            }
        }

        var uacResult: JumpLinkResult? = null
        // This follows the same first-success-wins order as verification, so list order decides
        // which ability performs the jump.
        for (jumpAbility in jumpAbilities) {
            uacResult = jumpAbility.createSceneProvider(context)
            Logger.i("JumpStarterManager->doExecuteJumpAbility->code:${uacResult.code},message:${uacResult.message}")
            if (uacResult.isSuccess) {
                break
            }
        }
        if (uacResult == null) {
            return JumpLinkResult(
                10000,
                null,
                "return unknown error"
            ).also {
                Logger.e("JumpStarterManager->doExecuteJumpAbility->code:${it.code},message:${it.message}")
            }
        }
        return uacResult
    }


    /**
     * linksToAbilities
     *
     * @param context Context
     * @param links   List<BusinessLabel>
     * @return List<SceneProviderFactory>
     */
    fun linksToAbilities(
        context: Context,
        links: List<BusinessLabel>,
        onlySupportJump: Boolean = false,
    ): List<SceneProviderFactory> {
        val jumpAbilities: MutableList<SceneProviderFactory> = ArrayList()
        for (businessLabel in links) {
            // Labels with no registered ability give null and are left out of the list.
            var jumpAbility: SceneProviderFactory? = AbilityRegistry.getInstance()
                .find(businessLabel)
            Logger.i(
                "JumpStarterManager->linksToAbilities->linkType:${businessLabel.type()},ability is null:${
                    jumpAbility == null
                }")
            // createCapsuleProvider is called for every ability that was found, even when
            // onlySupportJump is false and its result is then ignored.
            val verifyResult = jumpAbility?.createCapsuleProvider(context)
            val isSupport = jumpAbility != null
                    && verifyResult != null
                    && verifyResult.isSuccess
            // For example, with labels [a, b, c], b unregistered and c failing verification, false
            // gives [a, c] and true gives [a].
            if (onlySupportJump && !isSupport) {
                jumpAbility = null
            }
            if (jumpAbility != null) {
                jumpAbilities.add(jumpAbility)
            }
        }
        Logger.i("JumpStarterManager->linksToAbilities->links:${links.size},jumpAbilityList:${jumpAbilities.size}")
        return jumpAbilities
    }
}
