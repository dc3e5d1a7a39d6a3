/*
 * Converts a JobDetailAction to and from a JSON object with the keys status, button_title,
 * is_visible, is_enabled and message. When reading, each key is matched against the options by
 * index and decoded with one of three delegate adapters. A bit is cleared in a mask for every key
 * seen, and the mask then decides between the direct constructor and a reflective one that applies
 * defaults for absent fields. When writing, all five names are emitted in a fixed order. The
 * reflective constructor is looked up once and cached in a field shared across calls.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobDetailActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JobDetailAction>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * the names means renumbering both the when branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "button_title",
        "is_visible",
        "is_enabled",
        "message",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buttonTitle")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, so a JSON null can decode to
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "isVisible")

    /**
     * Volatile makes a constructor cached by one thread visible to the others; if two threads
     * race, the lookup simply runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<JobDetailAction>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("JobDetailAction").append(')')
    }

    override fun fromJson(reader: JsonReader): JobDetailAction {
        var status: String? = null
        var buttonTitle: String? = null
        var isVisible: Int? = null
        var isEnabled: Int? = null
        var message: String? = null

        // The mask starts with every bit set, and bit n is cleared when option n is read. For
        // example, if only status and message appear, bits 0 and 4 are cleared, giving 0xffffffee.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for status throws; an absent status key just leaves
                    // bit 0 set.
                    status = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    buttonTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    isVisible = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    isEnabled = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Keys that are not in the options have their name and value discarded.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has exactly the low five bits cleared, meaning all five keys were read.
        if (mask0 == 0xffffffe0.toInt()) {
            return JobDetailAction(
                status = status!!,
                buttonTitle = buttonTitle,
                isVisible = isVisible,
                isEnabled = isEnabled,
                message = message,
            )
        } else {
            // Some fields were absent: use the synthetic constructor so their defaults apply
            val localConstructor: Constructor<JobDetailAction>? = this.constructorRef ?:
                    JobDetailAction::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Set bits in mask0 mark the parameters that should take their default values; the
            // trailing null fills the marker parameter.
            val `localInstance`: JobDetailAction = localConstructor!!.newInstance(status, buttonTitle, isVisible, isEnabled, message, mask0, null)
            return localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobDetailAction?) {
        // Null values are rejected here, so callers needing nulls must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("button_title")
        nullableStringAdapter.toJson(writer, value_.buttonTitle)
        writer.name("is_visible")
        nullableIntAdapter.toJson(writer, value_.isVisible)
        writer.name("is_enabled")
        nullableIntAdapter.toJson(writer, value_.isEnabled)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
