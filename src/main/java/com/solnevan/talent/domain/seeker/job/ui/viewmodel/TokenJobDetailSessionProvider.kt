/*
 * Answers job detail session queries by reading the user id, user type and entity id straight from
 * TokenManager.
 */
package com.solnevan.talent.domain.seeker.job.ui.viewmodel

import com.solnevan.talent.core.storage.TokenManager

import javax.inject.Inject

/**
 * [JobDetailSessionProvider] 的实现——直接读 [TokenManager] 中的 userId/userType/entityId。
 */
class TokenJobDetailSessionProvider @Inject constructor(
    private val tokenManager: TokenManager,
) : JobDetailSessionProvider {
    /**
     * Nothing is cached here, so each call returns TokenManager's current value.
     */
    override fun userId(): Int = tokenManager.userId
    override fun userType(): Int = tokenManager.userType
    override fun entityId(): Int = tokenManager.entityId
}
