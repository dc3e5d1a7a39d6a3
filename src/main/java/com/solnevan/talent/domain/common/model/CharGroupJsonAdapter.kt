/*
 * Reads and writes CharGroup as a JSON object with char and list keys, using a String adapter and
 * a List<CityItem> adapter. fromJson clears one bit of mask0 for each known key it reads and skips
 * unknown keys. Afterwards it uses the primary constructor when both keys were seen, and otherwise
 * the cached defaults constructor, so missing keys take the empty defaults declared on CharGroup.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [CharGroup] 的 Moshi JsonAdapter。
 */
class CharGroupJsonAdapter(moshi: Moshi) : JsonAdapter<CharGroup>() {
    /**
     * Option indices 0 and 1 correspond to bits 0 and 1 of mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("char", "list")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "char")
    private val listOfCityItemAdapter: JsonAdapter<List<CityItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CityItem::class.java),
            emptySet(),
            "list"
        )

    override fun toString(): String = "GeneratedJsonAdapter(CharGroup)"

    @Volatile
    private var constructorRef: Constructor<CharGroup>? = null

    override fun fromJson(reader: JsonReader): CharGroup {
        var char: String? = null
        var list: List<CityItem>? = null
        // Example: input {"list":[]} clears only bit 1, giving -1 & 0xfffffffd = -3; bit 0 stays
        // set, so char falls back to an empty string.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but null throws with both the Kotlin and JSON names
                    // instead of using the default.
                    char = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("char", "char", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    list = listOfCityItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("list", "list", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -4 has bits 0 and 1 cleared, meaning both values were read and the non-null assertions
        // hold.
        if (mask0 == -4) {
            return CharGroup(char = char!!, list = list!!)
        }
        // The defaults constructor takes the two fields, the mask and a marker argument; it is
        // looked up once and then kept in constructorRef.
        val localConstructor: Constructor<CharGroup> =
            constructorRef
                ?: (CharGroup::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { constructorRef = it })
        return localConstructor.newInstance(char, list, mask0, null)
    }

    /**
     * Writes both keys in a fixed order, even when they hold the defaults.
     */
    override fun toJson(writer: JsonWriter, value_: CharGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("char")
        stringAdapter.toJson(writer, value_.char)
        writer.name("list")
        listOfCityItemAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
