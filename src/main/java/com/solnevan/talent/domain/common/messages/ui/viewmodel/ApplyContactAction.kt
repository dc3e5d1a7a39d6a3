/*
 * Requests a contact exchange for the conversation through the repository and maps the outcome
 * into chat state: a pending WeChat type with a toast, a delivery-status toast, or an error
 * message followed by a fresh initial load.
 */
package com.solnevan.talent.domain.common.messages.ui.viewmodel

import com.solnevan.talent.core.network.ApiResult
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.applyContactAction(
    contactType: String?,
    convId: Int?
) {
    // Any value other than exactly "wechat", null included, is sent as "mobile".
    val safeType = if (contactType == "wechat") "wechat" else "mobile"
    when (val result = messagesRepository.applyContact(convId!!, safeType)) {
        is ApiResult.Success -> {
            // When a WeChat supplement is required, the chosen type is kept as pending, and a null
            // or blank server message falls back to fixed toast text.
            if (result.data.requiresWechatSupplement) {
                _state.update {
                    it.copy(
                        pendingWechatContactType = safeType,
                        toastMessage = result.data.message?.ifBlank { null } ?: "请先填写微信号"
                    )
                }
            } else {
                _state.update {
                    it.copy(
                        toastMessage = if (result.data.messageSent == 1) "申请已发出，等待对方确认" else "申请已创建，通知发送失败"
                    )
                }
            }
        }

        is ApiResult.Error -> {
            _state.update { it.copy(errorMessage = result.message.ifBlank { "操作失败" }) }
            // Both failure branches record an error and then reload the initial data.
            loadInitial()
        }

        is ApiResult.Exception -> {
            _state.update { it.copy(errorMessage = "操作失败") }
            loadInitial()
        }
    }
}
