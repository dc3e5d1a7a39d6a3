package com.solnevan.talent.domain.recruiter.job.management

/**
 * Supplies the id of the company the recruiter currently acts for.
 */
fun interface RecruiterCompanyScope {
    /**
     * Called on each use, so an implementation may return a different id over time.
     */
    fun currentCompanyId(): Int
}
