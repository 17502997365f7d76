package unnamed

/**
 * An executor of the magic library's external data: ExternalDataDispatcher builds one per method
 * key (AppIndustryPushDataExecutor for the app industry push) and hands it the message's params.
 */
interface AppExecutor {
    fun doExecuteMethod(params: String)
}
