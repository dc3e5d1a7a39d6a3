/*
 * Base class for RongCloud message content that carries a raw JSON string. `encode` and the byte
 * constructor both use UTF-8. The Parcel constructor reads `rawJson` before the base info, in the
 * same order `writeToParcel` writes them.
 */
package com.solnevan.talent.core.im

import android.os.Parcel
import io.rong.imlib.model.MessageContent
import java.nio.charset.Charset

/**
 * 融云自定义消息基类。
 *
 * 将原始 JSON 字符串作为消息内容传输。
 */
abstract class JsonMessageContent : MessageContent {

    /** 原始 JSON 字符串 */
    var rawJson: String = ""

    constructor()

    /** Parcel 构造 */
    constructor(parcel: Parcel) : super() {
        rawJson = parcel.readString() ?: ""
        readFromBaseInfoParcel(parcel)
    }

    /** 从原始字节数组解码 */
    constructor(bytes: ByteArray?) : super(bytes) {
        // A null payload becomes an empty `rawJson` instead of failing.
        rawJson = if (bytes != null) String(bytes, Charset.forName("UTF-8")) else ""
    }

    override fun encode(): ByteArray = rawJson.toByteArray(Charset.forName("UTF-8"))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawJson)
        writeToBaseInfoParcel(dest)
    }

    override fun describeContents(): Int = 0
}
