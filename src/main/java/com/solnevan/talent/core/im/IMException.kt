/*
 * Defines a closed set of messaging errors, each a singleton with a fixed message.
 */
package com.solnevan.talent.core.im

/**
 * Sealed, so a when over these cases needs no else branch.
 */
sealed class IMException(message: String) : Exception(message) {
    object NotConnected : IMException("未连接到融云服务")
    object SendFailed : IMException("消息发送失败")
    object InvalidCustomPayload : IMException("业务卡片协议不合法")
    object UnsupportedCustomObjectName : IMException("不支持的自定义消息类型")
}
