/*
 * Turns IM session connection state and send errors into user-facing text for the message list
 * banner, the notification restore prompt and send failures.
 */
package com.solnevan.talent.domain.common.messages.presentation

import com.solnevan.talent.core.im.IMException
import com.solnevan.talent.domain.common.messages.session.ImConnectionFailureKind
import com.solnevan.talent.domain.common.messages.session.ImSessionConnection

object ImConnectionUserMessages {
    const val CONNECTION_UNAVAILABLE = "当前无法连接网络，请检查网络设置是否正常。"
    const val RESTORING_CONNECTION = "正在恢复消息连接"
    const val SEND_UNAVAILABLE = "消息连接未恢复，消息暂未发出"

    /**
     * Returns null, meaning no banner, unless the network looks unavailable.
     */
    fun listBanner(connection: ImSessionConnection): String? {
        return if (connection.isNetworkUnavailable()) CONNECTION_UNAVAILABLE else null
    }

    /**
     * An AUTH_REQUIRED failure gets a login prompt. Every other failure kind shows
     * RESTORING_CONNECTION.
     */
    fun notificationRestore(connection: ImSessionConnection): String {
        return if (connection.failureKind == ImConnectionFailureKind.AUTH_REQUIRED) {
            "请先登录后查看通知详情"
        } else {
            RESTORING_CONNECTION
        }
    }

    fun sendFailure(error: Throwable, fallback: String = "发送失败"): String {
        return when (error) {
            // This is an equality match against the NotConnected object. Any other error yields
            // fallback.
            IMException.NotConnected -> SEND_UNAVAILABLE
            else -> fallback
        }
    }

    private fun ImSessionConnection.isNetworkUnavailable(): Boolean {
        // Either the classified failure kind or the raw SDK code is enough, so a NETWORK failure
        // shows the banner whatever the code is.
        return failureKind == ImConnectionFailureKind.NETWORK ||
            sdkErrorCode == RONG_NETWORK_UNAVAILABLE
    }

    private const val RONG_NETWORK_UNAVAILABLE = 30002
}
