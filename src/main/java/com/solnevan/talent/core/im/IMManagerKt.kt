/*
 * Holds IM helpers. One builds the JSON string of a notice card that wraps a text tip. The other
 * maps SDK connection statuses onto the app's connection status.
 */
@file:JvmName("IMManagerKt")

package com.solnevan.talent.core.im

import com.solnevan.talent.domain.common.im.card.BusinessCardBuilder
import io.rong.imlib.RongIMClient
import org.json.JSONObject

internal fun systemTipRawJson(content: String): String {
    val payload = JSONObject().put("message", content)
    return BusinessCardBuilder.notice(payload).toJsonObject().toString()
}

fun RongIMClient.ConnectionStatusListener.ConnectionStatus.toAppConnectionStatusUpdate(): IMConnectionStatusUpdate = when (this) {
    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED -> IMConnectionStatusUpdate(IMConnectionStatus.CONNECTED)
    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING -> IMConnectionStatusUpdate(IMConnectionStatus.CONNECTING)
    // Being kicked offline by another client maps to DISCONNECTED, and so does every status not
    // listed above; only CONNECTED and CONNECTING keep their own value.
    RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> IMConnectionStatusUpdate(IMConnectionStatus.DISCONNECTED)
    else -> IMConnectionStatusUpdate(IMConnectionStatus.DISCONNECTED)
}
