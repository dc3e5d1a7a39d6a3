/*
 * Each prewarm is posted to the main looper. There it records the scope, binds it in
 * ConversationListBridge, creates the one shared view model only once, and asks it for the
 * conversation list. Results arrive through a forever observer and go into the warm cache of
 * whichever scope is active when they land.
 */
package com.solnevan.talent.domain.common.messages.session

import android.app.Application
import android.os.Handler
import android.os.Looper
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel

/**
 * 在主线程创建并复用 [ConversationListViewModel]，把会话列表结果写入当前作用域的预热缓存。
 */
object ConversationListWarmPreloader {
    fun prewarm(application: Application, scope: ConversationListBridge.WarmScope) {
        mainHandler.post {
            // True on the first call or when the new scope does not match the previous one; this
            // flag is passed on to getConversationList.
            val scopeChanged = activeScope?.matches(scope) != true
            activeScope = scope
            ConversationListBridge.bindIdentityScope(scope)
            if (viewModel == null) {
                viewModel = ConversationListViewModel(application).apply {
                    conversationListLiveData.observeForever { rows ->
                        val currentScope = activeScope ?: return@observeForever
                        ConversationListBridge.updateWarmCache(currentScope, rows)
                    }
                }
            }
            viewModel?.getConversationList(false, scopeChanged, 0L)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var activeScope: ConversationListBridge.WarmScope? = null
    private var viewModel: ConversationListViewModel? = null
}
