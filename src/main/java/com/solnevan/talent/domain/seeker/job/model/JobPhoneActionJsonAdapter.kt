/*
 * Converts JobPhoneAction to and from JSON objects with snake_case keys. fromJson reads keys in
 * any order and records which of the six it saw in a bitmask. When all six appear it calls the
 * primary constructor; otherwise it calls the Kotlin defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson writes all six keys in a fixed order, using
 * delegate adapters that are resolved once from Moshi.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobPhoneActionJsonAdapter(moshi: Moshi) : JsonAdapter<JobPhoneAction>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must stay in the same order as this list.
     */
    private val options = JsonReader.Options.of(
        "status",
        "button_title",
        "is_visible",
        "is_enabled",
        "is_call",
        "is_virtual_call"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "buttonTitle")
    /**
     * One Int? adapter serves all four integer flags, for both reading and writing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "isVisible")

    override fun fromJson(reader: JsonReader): JobPhoneAction? {
        var status: String? = null
        var buttonTitle: String? = null
        var isVisible: Int? = null
        var isEnabled: Int? = null
        var isCall: Int? = null
        var isVirtualCall: Int? = null
        // Each bit of mask stands for one property in declaration order. It starts with every bit
        // set, and a bit is cleared when its key is read, so a bit still set afterwards means that
        // key never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        // status is non-nullable, so an explicit JSON null fails here with a
                        // JsonDataException that names both the property and the JSON key.
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    buttonTitle = nullableStringAdapter.fromJson(reader)
                    // An explicit null still clears the bit, so the null is kept rather than
                    // replaced by a default.
                    mask = mask and 2.inv()
                }

                2 -> {
                    isVisible = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    isEnabled = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    isCall = nullableIntAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    isVirtualCall = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All six fields present: call the primary constructor directly.
        return if (mask == -64) {
            JobPhoneAction(
                status = status!!,
                buttonTitle = buttonTitle,
                isVisible = isVisible,
                isEnabled = isEnabled,
                isCall = isCall,
                isVirtualCall = isVirtualCall,
            )
        } else {
            // A missing key leaves its bit set, which tells the defaults constructor to use that
            // parameter's default. For example, with only status and is_call present, mask is -1
            // with bits 1 and 16 cleared, which is -18.
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: JobPhoneAction::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter that the defaults constructor requires.
            constructor.newInstance(
                status,
                buttonTitle,
                isVisible,
                isEnabled,
                isCall,
                isVirtualCall,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobPhoneAction?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("button_title")
        nullableStringAdapter.toJson(writer, value_.buttonTitle)
        writer.name("is_visible")
        nullableIntAdapter.toJson(writer, value_.isVisible)
        writer.name("is_enabled")
        nullableIntAdapter.toJson(writer, value_.isEnabled)
        writer.name("is_call")
        nullableIntAdapter.toJson(writer, value_.isCall)
        writer.name("is_virtual_call")
        nullableIntAdapter.toJson(writer, value_.isVirtualCall)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JobPhoneAction)"

    /**
     * Filled when the first partial object is read. It is volatile so other threads see the cached
     * constructor, though two concurrent first uses may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<JobPhoneAction>? = null
}
