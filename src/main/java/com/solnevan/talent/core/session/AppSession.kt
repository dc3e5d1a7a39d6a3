/*
 * Holds the current user role as a StateFlow, seeded once from the user type stored in
 * TokenManager. switchRole first marks the IM connection's main business as not ready, then saves
 * the new type, and only then publishes it. Subscribers therefore see a role that has already been
 * stored.
 */
package com.solnevan.talent.core.session

import com.solnevan.talent.core.im.ImConnectionSupervisor
import com.solnevan.talent.core.storage.TokenManager
import com.solnevan.talent.domain.account.auth.model.UserRole
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局会话的权威状态：当前角色。
 *
 * UI 通过 [role] 订阅，切角色只调 [switchRole] 即时生效。
 * 角色持久化复用 [TokenManager] 中的 userType。
 */
@Singleton
class AppSession @Inject constructor(
    private val tokenManager: TokenManager,
    private val imConnectionSupervisor: ImConnectionSupervisor,
) {
    private val _role = MutableStateFlow(UserRole.from(tokenManager.getUserType()))
    val role: StateFlow<UserRole> = _role.asStateFlow()

    /** 切换当前角色；持久化并即时通知订阅方。 */
    suspend fun switchRole(target: UserRole) {
        imConnectionSupervisor.markMainBusinessNotReadyNow(reason = "role_switch")
        tokenManager.setUserType(target.value)
        _role.value = target
    }

    /**
     * Gives callers outside coroutines a snapshot that doesn't need them to collect the flow.
     */
    fun currentRole(): UserRole = _role.value
}
