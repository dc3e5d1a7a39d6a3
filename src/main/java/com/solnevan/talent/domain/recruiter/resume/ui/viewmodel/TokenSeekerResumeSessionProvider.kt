/*
 * Supplies the resume page's session scope from TokenManager: userId from its userId, and
 * companyId from its entityId, read again on every call.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.viewmodel

import com.solnevan.talent.core.storage.TokenManager

import javax.inject.Inject

class TokenSeekerResumeSessionProvider @Inject constructor(
    private val tokenManager: TokenManager
) : SeekerResumeSessionProvider {
    override fun userId(): Int = tokenManager.userId

    override fun companyId(): Int = tokenManager.entityId
}
