/*
 * Converts ClientMenuGroup to and from a JSON object with the keys button_title, is_show and list,
 * handing each value to an adapter obtained from the Moshi instance. fromJson reads the keys into
 * locals and records in a bit mask which ones appeared. It builds the object directly when all
 * three appeared, and otherwise through a cached reflective constructor that fills the absent ones
 * with their declared defaults. toJson writes the same three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ClientMenuGroupJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientMenuGroup>() {
    /**
     * The index order here (0, 1, 2) is what selectName returns, and the when branches and mask
     * bits in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("button_title", "is_show", "list")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "buttonTitle")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "isShow")

    private val nullableListOfClientMenuItemAdapter: JsonAdapter<List<ClientMenuItem>?> =
        moshi.adapter<List<ClientMenuItem>?>(Types.newParameterizedType(List::class.java,
            ClientMenuItem::class.java), emptySet(), "list")

    /**
     * Looked up on the first call that needs it; volatile makes the cached reference visible to
     * other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ClientMenuGroup>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ClientMenuGroup)"

    override fun fromJson(reader: JsonReader): ClientMenuGroup {
        var buttonTitle: String? = null
        var isShow: Int? = null
        var list: List<ClientMenuItem>? = null
        // Starts with every bit set, and each key found clears its own bit: bit 0 for
        // button_title, bit 1 for is_show, bit 2 for list. For example, a payload with only
        // button_title and list leaves 0xfffffffa.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped so the reader stays positioned on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    buttonTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    isShow = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    list = nullableListOfClientMenuItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when the three low bits are all cleared. An explicit JSON null still counts
        // as present and sets the property to null rather than its default, and a repeated key
        // keeps its last value.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ClientMenuGroup(
                buttonTitle = buttonTitle,
                isShow = isShow,
                list = list,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ClientMenuGroup> = this.constructorRef ?:
                    ClientMenuGroup::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, List::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the constructor which arguments to replace: with 0xfffffffa only bit
            // 1 is still set, so isShow takes its default.
            return localConstructor.newInstance(
                buttonTitle,
                isShow,
                list,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ClientMenuGroup?) {
        // A null value throws instead of writing JSON null. Null properties are still named, and
        // whether they appear in the output depends on the writer's serializeNulls setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("button_title")
        nullableStringAdapter.toJson(writer, value.buttonTitle)
        writer.name("is_show")
        nullableIntAdapter.toJson(writer, value.isShow)
        writer.name("list")
        nullableListOfClientMenuItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
