/*
 * Converts VerifySummaryItem to and from a JSON object with the keys label and value, using one
 * string adapter for both. fromJson tracks which keys appeared in a two-bit mask. It builds the
 * item directly when both keys came, and otherwise through the reflective constructor, which
 * applies the class defaults of empty strings.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifySummaryItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifySummaryItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")
    @Volatile
    private var constructorRef: Constructor<VerifySummaryItem>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VerifySummaryItem").append(')')
    }

    override fun fromJson(reader: JsonReader): VerifySummaryItem {
        var label: String? = null
        var value_: String? = null
        // Bit 0 stands for label and bit 1 for value; each bit is cleared once its key is read.
        // Unknown keys leave the mask unchanged.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws rather than falling back to the empty default.
                    label = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    value_ = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // -4 leaves only bits 0 and 1 clear, so both keys were read. If only label came, the mask
        // is -2 and value gets its empty default.
        if (mask == -4) {
            return VerifySummaryItem(label = label!!,
                value = value_!!)
        }
        // The parameters are the two fields, the mask and a marker passed as null. The constructor
        // is resolved on first use and cached in the volatile field.
        val localConstructor: Constructor<VerifySummaryItem> = this.constructorRef
            ?: VerifySummaryItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            } 
        return localConstructor.newInstance(label, value_, mask, null)
    }

    /**
     * Always writes both keys; a null item throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VerifySummaryItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        this.stringAdapter.toJson(writer, value.label)
        writer.name("value")
        this.stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
