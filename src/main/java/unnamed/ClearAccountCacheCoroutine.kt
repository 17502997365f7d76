package unnamed

suspend fun clearAccountCacheCoroutine() {
    // Debug mode keeps the default account instead of clearing to null.
    accountInfoState.value = if (isDebugMode) accountInfo else null
}
