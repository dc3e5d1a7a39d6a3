/*
 * Holds at most one prefetched registration state; offer overwrites any earlier value, consume
 * hands it out once, and discard or a session change drops it.
 */
package com.solnevan.talent.domain.recruiter.register

import com.solnevan.talent.core.storage.SessionScopedStore
import com.solnevan.talent.domain.recruiter.register.model.RecruiterRegisterState

import javax.inject.Inject
import javax.inject.Singleton

/** 预拉取的注册状态：在被消费或 discard 前暂存，会话切换时清空。 */
@Singleton
class RecruiterRegisterPrefetchStore @Inject constructor() : SessionScopedStore {

    @Volatile
    private var pending: RecruiterRegisterState? = null

    @Synchronized
    fun offer(state: RecruiterRegisterState) {
        pending = state
    }

    @Synchronized
    fun consume(): RecruiterRegisterState? {
        // Reading and clearing happen under one lock, so two callers never both receive the same
        // state.
        val s = pending
        pending = null
        return s
    }

    @Synchronized
    fun discard() {
        pending = null
    }

    @Synchronized
    override fun clearForSessionChange() {
        pending = null
    }
}
