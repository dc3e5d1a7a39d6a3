/*
 * Converts SemanticAction to and from JSON objects, delegating each value to a per-type adapter
 * that Moshi supplies at construction. Reading records which keys appeared in a bitmask. When all
 * seven keys are present the primary constructor is used. Otherwise Kotlin's default-arguments
 * constructor fills in the missing ones. Writing emits the same seven keys in a fixed order.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SemanticActionJsonAdapter(moshi: Moshi) : JsonAdapter<SemanticAction>() {
    /**
     * selectName returns positions in this list, 0 for type through 6 for tracking, so the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "params",
            "required_role", "presentation", "prompt", "fallback", "tracking")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val nullableSemanticActionParamsAdapter: JsonAdapter<SemanticActionParams?> =
            moshi.adapter(SemanticActionParams::class.java, emptySet(), "params")

    /**
     * One adapter serves both required_role and presentation.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "requiredRole")

    private val nullableSemanticActionPromptAdapter: JsonAdapter<SemanticActionPrompt?> =
            moshi.adapter(SemanticActionPrompt::class.java, emptySet(), "prompt")

    /**
     * Fallbacks nest, so they are read and written recursively through the adapter Moshi resolves
     * for SemanticAction.
     */
    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
            moshi.adapter(SemanticAction::class.java, emptySet(), "fallback")

    /**
     * Values are typed Any, so Moshi yields maps, lists, strings, booleans, nulls, and numbers as
     * Double.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "tracking")

    /**
     * Filled lazily on the first partial object; concurrent first calls may each look the
     * constructor up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SemanticAction>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SemanticAction").append(')') }

    override fun fromJson(reader: JsonReader): SemanticAction {
        // Values stay in locals until the loop ends, so JSON key order does not matter, and a
        // repeated key keeps its last value.
        var type: String? = null
        var params: SemanticActionParams? = null
        var requiredRole: String? = null
        var presentation: String? = null
        var prompt: SemanticActionPrompt? = null
        var fallback: SemanticAction? = null
        var tracking: Map<String, Any?>? = null
        // Bit i stays set until option i is read, and a set bit means "use the default". For
        // {"type":"open"} only bit 0 clears, giving 0xfffffffe.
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
                    // An explicit null for type is rejected, while an absent type falls back to
                    // the empty-string default.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A JSON null here is stored and clears the bit, which gives the same null as
                    // the default.
                    params = nullableSemanticActionParamsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    requiredRole = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    presentation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    prompt = nullableSemanticActionPromptAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    fallback = nullableSemanticActionAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    tracking = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // All seven properties were present, so no defaults are needed.
        if (mask0 == 0xffffff80.toInt()) {
            // 0xffffff80 is -1 with the low seven bits cleared, so this branch runs only when
            // every key was seen. The cast holds because bit 0 clears only after a non-null type.
            return SemanticAction(
                type = type as String,
                params = params,
                requiredRole = requiredRole,
                presentation = presentation,
                prompt = prompt,
                fallback = fallback,
                tracking = tracking
            )
        } else {
            // The synthetic constructor takes the mask as an extra int and uses the default for
            // each set bit. The trailing null fills its marker parameter.
            val localConstructor: Constructor<SemanticAction> =
                this.constructorRef ?:
                    SemanticAction::class.java.getDeclaredConstructor(String::class.java,
                    SemanticActionParams::class.java, String::class.java, String::class.java,
                    SemanticActionPrompt::class.java, SemanticAction::class.java, Map::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                type,
                params,
                requiredRole,
                presentation,
                prompt,
                fallback,
                tracking,
                mask0,
                null
            )
        }
    }

    /**
     * Null properties are written as JSON null, so whether their keys appear depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SemanticAction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("params")
        nullableSemanticActionParamsAdapter.toJson(writer, value.params)
        writer.name("required_role")
        nullableStringAdapter.toJson(writer, value.requiredRole)
        writer.name("presentation")
        nullableStringAdapter.toJson(writer, value.presentation)
        writer.name("prompt")
        nullableSemanticActionPromptAdapter.toJson(writer, value.prompt)
        writer.name("fallback")
        nullableSemanticActionAdapter.toJson(writer, value.fallback)
        writer.name("tracking")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value.tracking)
        writer.endObject()
    }
}
