/*
 * Converts WechatBindingStatus to and from JSON using Moshi. fromJson requires is_bound and treats
 * nickname as optional. A single mask bit records whether nickname arrived, which decides between
 * the primary constructor and a cached synthetic constructor that applies the default. toJson
 * writes both keys.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WechatBindingStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WechatBindingStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("is_bound",
        "nickname")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isBound")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "nickname")

    @Volatile
    private var constructorRef: Constructor<WechatBindingStatus>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("WechatBindingStatus").append(')') }

    override fun fromJson(reader: JsonReader): WechatBindingStatus {
        // isBound starts null so that its absence can be detected after the loop and reported by
        // missingProperty, since it has no default.
        var isBound: Boolean? = null
        var nickname: String? = null
        // -1 keeps bit 0x2 set, which is the default flag for nickname.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isBound = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBound", "is_bound", reader)
                }
                1 -> {
                    nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname", "nickname", reader)
                    // Clear the default bit for nickname
                    mask = -3
                }
                else -> Unit
            }
        }
        reader.endObject()
        // -3 is -1 with 0x2 cleared, meaning nickname was read, so the nickname assertion holds.
        if (mask == -3) {
            return WechatBindingStatus(
                isBound = isBound ?: throw Util.missingProperty("isBound", "is_bound", reader),
                nickname = nickname!!
            )
        }
        // Reached only when nickname is absent: mask stays -1, so the constructor substitutes the
        // default and ignores the null nickname passed.
        val localConstructor = constructorRef ?:
                WechatBindingStatus::class.java.getDeclaredConstructor(Boolean::class.java,
                String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
        return localConstructor.newInstance(
            isBound ?: throw Util.missingProperty("isBound", "is_bound", reader),
            nickname,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WechatBindingStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, including an empty nickname.
        writer.beginObject()
        writer.name("is_bound")
        booleanAdapter.toJson(writer, value_.isBound)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.endObject()
    }
}
