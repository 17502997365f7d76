/*
 * Logs out by restoring local account state, then posting ACCOUNT_LOGIN_OUT on the account event
 * bus.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus

suspend fun loginOutCoroutine() {
    dealWithFailedCoroutine()
    // 通知其他模块  账号退出登录
    LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_LOGIN_OUT")
}
