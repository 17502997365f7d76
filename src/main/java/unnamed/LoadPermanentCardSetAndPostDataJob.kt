/*
 * Pairs a job's info value with its dc5 job; toString prints both fields.
 */
package unnamed

data class LoadPermanentCardSetAndPostDataJob<T>(val jobInfo : T, val job: dc5) {

    override fun toString(): String {
        return "LoadPermanentCardSetAndPostDataJob(jobInfo=$jobInfo, job=$job)"
    }
}
