/*
 * Converts between JSON objects and PhraseListData, decoding all three keys with one shared
 * list-of-QuickPhrase adapter. fromJson tracks in a bit mask whether custom and system were read,
 * then calls either the primary constructor or a reflectively found defaults constructor cached in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [PhraseListData], reading and writing the `list`, `custom` and
 * `system` phrase lists. Only `custom` and `system` have defaults, so only they
 * clear a bit in the defaults mask.
 */
class PhraseListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhraseListData>() {

    /**
     * selectName returns the index in this order: 0 for list, 1 for custom, 2 for system, and -1
     * for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "custom", "system")

    private val nullableListOfQuickPhraseAdapter: JsonAdapter<List<QuickPhrase>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, QuickPhrase::class.java),
            emptySet(),
            "list",
        )

    /**
     * Set on the first decode that lacks a key, so later decodes reuse it instead of looking it up
     * again.
     */
    @Volatile
    private var constructorRef: Constructor<PhraseListData>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PhraseListData").append(')')
    }

    override fun fromJson(reader: JsonReader): PhraseListData {
        var list: List<QuickPhrase>? = null
        var custom: List<QuickPhrase>? = null
        var system: List<QuickPhrase>? = null
        // All bits start set. Reading custom clears bit 1 and reading system clears bit 2, while
        // bit 0 for list is never cleared. An explicit null still clears its bit, so null is
        // passed instead of the default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = nullableListOfQuickPhraseAdapter.fromJson(reader)
                1 -> {
                    custom = nullableListOfQuickPhraseAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    system = nullableListOfQuickPhraseAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                -1 -> {
                    // An unknown key is skipped along with its value, and a repeated key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -7 is -1 with bits 1 and 2 cleared. If only custom was read, the mask is -3 and bit 2
        // stays set, so the constructor below gives system its default.
        return if (mask0 == -7) {
            // Both defaulted properties were read, so no defaults are needed.
            PhraseListData(list, custom, system)
        } else {
            val localConstructor = constructorRef
                ?: PhraseListData::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            localConstructor.newInstance(list, custom, system, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PhraseListData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("list")
        nullableListOfQuickPhraseAdapter.toJson(writer, value_.list)
        writer.name("custom")
        nullableListOfQuickPhraseAdapter.toJson(writer, value_.custom)
        writer.name("system")
        nullableListOfQuickPhraseAdapter.toJson(writer, value_.system)
        writer.endObject()
    }
}
