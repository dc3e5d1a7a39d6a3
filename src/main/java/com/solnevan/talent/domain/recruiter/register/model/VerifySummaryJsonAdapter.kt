/*
 * Converts VerifySummary to and from JSON with the keys verify_type_text, submitted_at_text and
 * items. Each list element is decoded by the adapter Moshi finds for VerifySummaryItem. Every
 * field is nullable, so fromJson accepts JSON nulls and uses the mask only to tell whether a key
 * was present. It calls the primary constructor when all three keys were present, and otherwise
 * the reflective defaults constructor.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifySummaryJsonAdapter(moshi: Moshi) : JsonAdapter<VerifySummary>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "verify_type_text",
        "submitted_at_text",
        "items"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "verifyTypeText")

    /**
     * This is the full generic type List<VerifySummaryItem>; a bare List class would leave Moshi
     * without the element type.
     */
    private val itemsType = Types.newParameterizedType(
        List::class.java,
        VerifySummaryItem::class.java
    )

    private val itemsAdapter: JsonAdapter<List<VerifySummaryItem>> =
        moshi.adapter(itemsType, emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<VerifySummary>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("VerifySummary").append(')')
    }

    override fun fromJson(reader: JsonReader): VerifySummary {
        var verifyTypeText: String? = null
        var submittedAtText: String? = null
        var items: List<VerifySummaryItem>? = null
        // Bits 0, 1 and 2 stand for the three keys in options order.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // There is no null check: a JSON null is stored and clears the bit, so it
                    // counts as present and overrides the default.
                    verifyTypeText = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    submittedAtText = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    items = itemsAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // -8 means all three bits are clear. With only items present the mask is -5, and the
        // reflective constructor fills both texts from their defaults.
        if (mask == -8) {
            return VerifySummary(
                verifyTypeText,
                submittedAtText,
                items
            )
        }

        // Resolved on the first partial object and then cached. List::class.java matches the
        // erased parameter type of the items field.
        val localConstructor = constructorRef
            ?: VerifySummary::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        return localConstructor.newInstance(
            verifyTypeText,
            submittedAtText,
            items,
            mask,
            null
        )
    }

    /**
     * A null summary throws unless the adapter is wrapped with nullSafe(). Otherwise all three
     * keys are written in options order, null fields included.
     */
    override fun toJson(writer: JsonWriter, value: VerifySummary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("verify_type_text")
        stringAdapter.toJson(writer, value.verifyTypeText)
        writer.name("submitted_at_text")
        stringAdapter.toJson(writer, value.submittedAtText)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
