/*
 * Hides where the user id and company id are read from.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

interface SeekerResumeSessionProvider {
    fun userId(): Int

    fun companyId(): Int
}
