package com.solnevan.talent.core.notification

/**
 * 离线推送事件队列持久化适配层。
 */
interface PushEventQueueStorage {
    /** 读取全部队列文本（一行一个编码事件）。 */
    fun read(): String

    /** 全量覆盖队列文本（一行一个编码事件）。 */
    fun write(value: String)
}
