package unnamed

/**
 * The message-receipt service that IntelligentServiceLocator creates from the app's Retrofit.
 * Nothing calls an endpoint on it (the feed posts its receipts through InfoStreamService's
 * postMessageReceipt), so it declares none.
 */
interface MessageReceiptRetrofitService
