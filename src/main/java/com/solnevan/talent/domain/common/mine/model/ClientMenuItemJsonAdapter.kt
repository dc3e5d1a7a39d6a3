/*
 * Converts ClientMenuItem to and from JSON with seven snake_case keys, and one string adapter
 * serves all four nullable string fields. fromJson fills locals and a presence bit mask, and it
 * rejects an explicit null action_type. It then calls the constructor directly when all seven keys
 * appeared, or the cached reflective constructor otherwise, so absent keys take their declared
 * defaults. toJson writes all seven keys in declaration order.
 */
package com.solnevan.talent.domain.common.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ClientMenuItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientMenuItem>() {
    /**
     * Positions 0 to 6 must match the when branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("button_id", "button_title",
            "icon_url", "is_show", "action_type", "action", "tip")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buttonId")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "isShow")

    /**
     * Used only for action_type; its null result is checked in fromJson, so the non-null property
     * never receives JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "actionType")

    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
        moshi.adapter(SemanticAction::class.java, emptySet(), "action")

    /**
     * Looked up on the first call that needs it; volatile makes the cached reference visible to
     * other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ClientMenuItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ClientMenuItem)"

    override fun fromJson(reader: JsonReader): ClientMenuItem {
        var buttonId: String? = null
        var buttonTitle: String? = null
        var iconUrl: String? = null
        var isShow: Int? = null
        // Nullable here so that a missing key can be told apart; the non-null cast happens only on
        // the direct path.
        var actionType: String? = null
        var action: SemanticAction? = null
        var tip: String? = null
        // Bits 0 to 6 follow the option order. For example, a payload with every key except tip
        // leaves 0xffffffc0, with bit 6 still set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    buttonId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    buttonTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isShow = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    actionType = stringAdapter.fromJson(reader)
                    // JSON null for action_type throws an error naming both the property and the
                    // JSON key. Only a missing key falls back to "unknown".
                    if (actionType == null) {
                        throw Util.unexpectedNull("actionType", "action_type", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    action = nullableSemanticActionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    tip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means bits 0 through 6 are all cleared. Because action_type was seen and
        // null-checked, the cast below cannot fail.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ClientMenuItem(
                buttonId = buttonId,
                buttonTitle = buttonTitle,
                iconUrl = iconUrl,
                isShow = isShow,
                actionType = actionType as String,
                action = action,
                tip = tip,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ClientMenuItem> = this.constructorRef ?:
                    ClientMenuItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    String::class.java, SemanticAction::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // With 0xffffffc0, only tip is replaced by its default. actionType is null here when
            // its key was absent, and its set bit 4 makes the constructor use "unknown" instead.
            return localConstructor.newInstance(
                buttonId,
                buttonTitle,
                iconUrl,
                isShow,
                actionType,
                action,
                tip,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ClientMenuItem?) {
        // A null value throws instead of writing JSON null. Null properties are still named, and
        // whether they appear in the output depends on the writer's serializeNulls setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("button_id")
        nullableStringAdapter.toJson(writer, value.buttonId)
        writer.name("button_title")
        nullableStringAdapter.toJson(writer, value.buttonTitle)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("is_show")
        nullableIntAdapter.toJson(writer, value.isShow)
        writer.name("action_type")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("action")
        nullableSemanticActionAdapter.toJson(writer, value.action)
        writer.name("tip")
        nullableStringAdapter.toJson(writer, value.tip)
        writer.endObject()
    }
}
