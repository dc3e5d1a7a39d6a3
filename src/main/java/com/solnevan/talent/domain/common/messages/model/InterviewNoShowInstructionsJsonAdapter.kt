/*
 * Converts InterviewNoShowInstructions to and from a JSON object with "title" and "content" string
 * fields. fromJson reads the object's names and clears one bit in mask0 for each field it sees. If
 * both fields arrived, it calls the plain constructor; otherwise it calls the defaults
 * constructor, cached in constructorRef, so missing fields take their default values. toJson
 * always writes both fields in that order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterviewNoShowInstructionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterviewNoShowInstructions>() {
    /**
     * The index order here decides the when branches in fromJson: 0 is title and 1 is content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * The constructor is cached after the first reflective lookup, and volatile makes a value
     * stored by one thread visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<InterviewNoShowInstructions>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("InterviewNoShowInstructions").append(')') }

    override fun fromJson(reader: JsonReader): InterviewNoShowInstructions {
        var title: String? = null
        var content: String? = null
        // Every bit starts set; bit 0 stands for title and bit 1 for content, and a cleared bit
        // means the field was read. A repeated key just overwrites the variable and clears the
        // same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask is 0xfffffffc (-4). With only title present the mask is
        // 0xfffffffe, so the else branch runs and the still-set bit 1 tells the constructor to use
        // content's default.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            InterviewNoShowInstructions(
                title = title as String,
                content = content as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (cached after first lookup)
            val localConstructor: Constructor<InterviewNoShowInstructions> = this.constructorRef ?:
                    InterviewNoShowInstructions::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                content,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InterviewNoShowInstructions?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
