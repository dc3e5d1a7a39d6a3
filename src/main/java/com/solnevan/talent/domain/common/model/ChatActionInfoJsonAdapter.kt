/*
 * Maps ChatActionInfo to and from a JSON object with the keys status, button_title, is_visible and
 * is_enabled. One String adapter serves both text fields, and one primitive Int adapter serves
 * both flag fields. fromJson clears bit i of mask0 when the key at option index i is read. It then
 * builds the object directly when all four keys were present, or else through a cached reflective
 * defaults constructor that substitutes the declared defaults for unset bits. The derived visible
 * and enabled getters are never written; toJson emits only the four raw fields.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [ChatActionInfo] 的 Moshi JsonAdapter。
 */
class ChatActionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ChatActionInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "button_title", "is_visible", "is_enabled")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * Shared by both is_visible and is_enabled.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "isVisible")

    override fun toString(): String = "GeneratedJsonAdapter(ChatActionInfo)"

    @Volatile
    private var constructorRef: Constructor<ChatActionInfo>? = null

    override fun fromJson(reader: JsonReader): ChatActionInfo {
        var status: String? = null
        var buttonTitle: String? = null
        // These primitive locals start at 0; when a flag key is absent, its mask bit stays set and
        // the defaults constructor applies the declared default in place of this value.
        var isVisible = 0
        var isEnabled = 0
        // Example: {"status":"a","is_visible":1} gives -1 & 0xfffffffe = -2, then -2 & 0xfffffffb
        // = -6; bits 1 and 3 stay set, so buttonTitle becomes "" and isEnabled 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    buttonTitle = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("buttonTitle", "button_title", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isVisible = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isVisible", "is_visible", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isEnabled = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isEnabled", "is_enabled", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -16 has all four low bits cleared, meaning every key was read.
        if (mask0 == -16) {
            return ChatActionInfo(
                status = status!!,
                buttonTitle = buttonTitle!!,
                isVisible = isVisible,
                isEnabled = isEnabled
            )
        }
        // The parameter types must match the synthetic constructor: four fields, the Int mask,
        // then the marker; a mismatch makes getDeclaredConstructor throw.
        val localConstructor: Constructor<ChatActionInfo> =
            constructorRef
                ?: (ChatActionInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { constructorRef = it })
        // status and buttonTitle may still be null here; this works only because their mask bits
        // remain set, telling the constructor to replace them.
        return localConstructor.newInstance(status, buttonTitle, isVisible, isEnabled, mask0, null)
    }

    /**
     * A null value throws, so nullable use needs nullSafe(); output keys follow the declaration
     * order.
     */
    override fun toJson(writer: JsonWriter, value_: ChatActionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("button_title")
        stringAdapter.toJson(writer, value_.buttonTitle)
        writer.name("is_visible")
        intAdapter.toJson(writer, value_.isVisible)
        writer.name("is_enabled")
        intAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
