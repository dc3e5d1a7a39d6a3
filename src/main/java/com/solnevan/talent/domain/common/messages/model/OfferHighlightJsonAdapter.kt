/*
 * Reads and writes OfferHighlight as a JSON object with title and content keys. fromJson marks
 * each key it meets in a bit mask. When both keys appear, it calls the primary constructor.
 * Otherwise it calls the defaults-aware constructor through reflection, so absent fields take
 * their Kotlin defaults. toJson always writes both keys, nulls included.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferHighlightJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OfferHighlight>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "content",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<OfferHighlight>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OfferHighlight").append(')')
    }

    override fun fromJson(reader: JsonReader): OfferHighlight? {
        var title: String? = null
        var content: String? = null
        // All bits start set; reading title clears bit 0 and reading content clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys lose both name and value, so extra server fields never fail
                    // parsing.
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
            }
        }
        reader.endObject()
        // This equals every bit but the low two, meaning both keys were present, even with null
        // values; if only title came, the mask is 0xfffffffe and parsing takes the reflection
        // path.
        if (mask0 == 0xfffffffc.toInt()) {
            return OfferHighlight(
                title = title,
                content = content,
            )
        }
        // The constructor is looked up once and cached in the volatile field; two threads racing
        // here only repeat the lookup.
        val localConstructor: Constructor<OfferHighlight> = this.constructorRef ?:
                OfferHighlight::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask tells the constructor which parameters to replace with defaults, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            title,
            content,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: OfferHighlight?) {
        if (value_ == null) {
            // A null top-level value is refused here; callers must wrap the adapter with nullSafe
            // to write one.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
