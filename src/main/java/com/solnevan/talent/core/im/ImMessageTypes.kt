/*
 * Lists the message content classes to register with the IM SDK: the app's business card message
 * and the library's location message.
 */
package com.solnevan.talent.core.im

import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.MessageContent

/** 需要注册的自定义消息类型。 */
object ImMessageTypes {
    val customContentClasses: List<Class<out MessageContent>> = listOf(
        BusinessCardMessage::class.java,
        LocationMessage::class.java,
    )
}
