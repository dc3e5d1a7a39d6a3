/*
 * Parses and writes RecruiterInteractionTabItem objects with the keys type_key, title and count.
 * All three constructor parameters have defaults, so fromJson records in a bit mask which keys
 * arrived. When all three are present it calls the ordinary constructor. Otherwise it calls
 * Kotlin's synthetic defaults constructor, which is found by reflection the first time it is
 * needed and kept in constructorRef. toJson always writes all three keys.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecruiterInteractionTabItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecruiterInteractionTabItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type_key",
            "title",
            "count",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "typeKey",
        )

    /**
     * This adapter produces primitive Int values and is used only for count.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "count",
        )

    @Volatile
    private var constructorRef: Constructor<RecruiterInteractionTabItem>? = null

    override fun fromJson(reader: JsonReader): RecruiterInteractionTabItem {
        // Bit 0 stands for typeKey, bit 1 for title and bit 2 for count, and a set bit means "use
        // the default".
        var localMask = -1
        var typeKey: String? = null
        var title: String? = null
        // This 0 only fills the argument slot when count is absent, because the constructor then
        // takes the default instead.
        var count: Int = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    typeKey =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "typeKey",
                            "type_key",
                            reader,
                        )
                    // Clearing bit 0 marks type_key as supplied, and an explicit JSON null never
                    // reaches this point because it throws first.
                    localMask = localMask and 0xfffffffe.toInt()
                }

                1 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                    localMask = localMask and 0xfffffffd.toInt()
                }

                2 -> {
                    count =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "count",
                            "count",
                            reader,
                        )
                    localMask = localMask and 0xfffffffb.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0, 1 and 2 cleared, meaning all three keys were read. That
        // also guarantees the String casts below never see null.
        if (localMask == 0xfffffff8.toInt()) {
            return RecruiterInteractionTabItem(
                typeKey = typeKey as String,
                title = title as String,
                count = count,
            )
        } else {
            // The lookup signature is two Strings, the Int for count, the Int mask and the marker,
            // which is the parameter layout of the defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                this.constructorRef ?: RecruiterInteractionTabItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // For example, {"title":"A"} leaves the mask at 0xfffffffd. The constructor then uses
            // "" for typeKey and 0 for count, ignoring the null and 0 passed here.
            return localConstructor.newInstance(
                /* typeKey = */ typeKey,
                /* title = */ title,
                /* count = */ count,
                /* localMask = */ localMask,
                /* DefaultConstructorMarker = */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RecruiterInteractionTabItem?,
    ) {
        // Null is rejected rather than serialized, so callers needing null output must wrap the
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type_key")
        stringAdapter.toJson(writer, value_.typeKey)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("count")
        intAdapter.toJson(writer, value_.count)

        writer.endObject()
    }

    /**
     * A capacity of 49 is 21 characters for the prefix, 27 for "RecruiterInteractionTabItem" and 1
     * for the parenthesis.
     */
    override fun toString(): String =
        buildString(
            capacity = 49,
        ) {
            append("GeneratedJsonAdapter(")
            append("RecruiterInteractionTabItem")
            append(')')
        }
}
