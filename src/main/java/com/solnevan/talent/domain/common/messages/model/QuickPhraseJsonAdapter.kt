/*
 * Converts between QuickPhrase and a JSON object with seven snake_case keys. fromJson matches keys
 * by index against options and holds each decoded value in a local. It also records in a bitmask
 * whether is_system and override_id appeared. Once the object closes, it calls the constructor
 * directly if both appeared; otherwise it calls a defaults-aware constructor found by reflection
 * and cached in constructorRef. toJson writes the same keys back in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuickPhraseJsonAdapter(moshi: Moshi) : JsonAdapter<QuickPhrase>() {

    /**
     * Key order fixes the indices that selectName returns, and the when branches in fromJson
     * depend on those indices.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "content", "is_pinned", "is_system", "has_override", "override_id", "original_content")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    /**
     * The boxed Integer type lets a JSON null decode to null; this delegate is shared by is_pinned
     * and override_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "isPinned")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSystem")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "originalContent")

    /**
     * Resolved lazily when first needed; concurrent first calls may each look it up, and every
     * lookup yields the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<QuickPhrase>? = null

    override fun fromJson(reader: JsonReader): QuickPhrase {
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        var id: Int? = null
        var content: String? = null
        var isPinned: Int? = null
        var isSystem: Boolean? = null
        var hasOverride: Boolean? = null
        var overrideId: Int? = null
        var originalContent: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws at once, whereas a missing id fails only after the
                    // whole object has been read.
                    id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                }
                2 -> {
                    isPinned = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    isSystem = nullableBooleanAdapter.fromJson(reader)
                    // Clears bit 3, so the parsed value, even null, replaces isSystem's default.
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    hasOverride = nullableBooleanAdapter.fromJson(reader)
                }
                5 -> {
                    overrideId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    originalContent = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped here to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFD7 is -1 with bits 3 and 5 cleared, meaning both keys were seen. JSON with
        // is_system but no override_id leaves 0xFFFFFFF7. It fails this test and takes the
        // reflective path with bit 5 still set, so overrideId gets its declared default.
        if (mask0 == 0xFFFFFFD7.toInt()) {
            return QuickPhrase(
                id ?: throw Util.missingProperty("id", "id", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                isPinned,
                isSystem,
                hasOverride,
                overrideId,
                originalContent
            )
        } else {
            // The types must match the defaults constructor exactly: the seven property types,
            // then an Int mask, then the DefaultConstructorMarker class.
            val constructor = constructorRef ?: QuickPhrase::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            return constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                isPinned,
                isSystem,
                hasOverride,
                overrideId,
                originalContent,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: QuickPhrase?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order mirrors options; whether null values appear in the output is left to the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("is_pinned")
        nullableIntAdapter.toJson(writer, value_.isPinned)
        writer.name("is_system")
        nullableBooleanAdapter.toJson(writer, value_.isSystem)
        writer.name("has_override")
        nullableBooleanAdapter.toJson(writer, value_.hasOverride)
        writer.name("override_id")
        nullableIntAdapter.toJson(writer, value_.overrideId)
        writer.name("original_content")
        nullableStringAdapter.toJson(writer, value_.originalContent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuickPhrase)"
}
