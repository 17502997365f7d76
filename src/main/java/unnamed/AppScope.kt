package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The application-wide coroutine scope: lives as long as the process; one failed job does not end it. */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob())
