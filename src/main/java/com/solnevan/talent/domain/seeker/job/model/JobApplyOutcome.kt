/*
 * Represents a job application attempt as either applied, which always carries a result, or
 * blocked, which carries a code and may have no result.
 */
package com.solnevan.talent.domain.seeker.job.model

/** Application attempt outcome for job application flow. */
sealed class JobApplyOutcome {
    data class Applied(
        val data: JobApplyResult,
        val message: String,
    ) : JobApplyOutcome()

    /**
     * The result is nullable here, unlike in Applied.
     */
    data class Blocked(
        val data: JobApplyResult?,
        val message: String,
        val code: Int,
    ) : JobApplyOutcome()
}
