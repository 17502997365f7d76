package unnamed

import kotlinx.coroutines.Job

/**
 * A launched task's info with the Job that runs it, so the queue that launched it can check,
 * cancel or chain on the job and still read what it was for.
 */
class JobWrapper<T>(val jobInfo: T, val job: Job)
