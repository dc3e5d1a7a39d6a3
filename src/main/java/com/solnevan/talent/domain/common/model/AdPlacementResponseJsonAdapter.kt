/*
 * Converts AdPlacementResponse to and from a JSON object with a single list key, handing the
 * element list to a Moshi adapter for List<AdPlacementItem>. fromJson records in a bit mask
 * whether list was read. It then builds the object through the primary constructor, or through
 * Kotlin's synthetic defaults constructor so that an absent key falls back to the declared empty
 * list. toJson always writes the key.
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
 * [AdPlacementResponse] 的 Moshi JsonAdapter。
 */
class AdPlacementResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdPlacementResponse>() {
    /**
     * Index 0 of these names selects the 0 branch in fromJson, and any other key selects -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list")
    private val listOfAdPlacementItemAdapter: JsonAdapter<List<AdPlacementItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdPlacementItem::class.java),
            emptySet(),
            "list"
        )

    override fun toString(): String = "GeneratedJsonAdapter(AdPlacementResponse)"

    /**
     * Caches the reflective lookup of the defaults constructor; concurrent first calls may each
     * look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdPlacementResponse>? = null

    override fun fromJson(reader: JsonReader): AdPlacementResponse {
        var list: List<AdPlacementItem>? = null
        // All bits start set; bit 0 is cleared once list is read, and a bit left set tells the
        // defaults constructor to use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for list throws instead of falling back to the
                    // default.
                    list = listOfAdPlacementItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("list", "list", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so list is non-null and the plain constructor is enough; an
        // object without list leaves mask0 at -1.
        if (mask0 == -2) {
            return AdPlacementResponse(list = list!!)
        }
        val localConstructor: Constructor<AdPlacementResponse> =
            constructorRef
                ?: (AdPlacementResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { constructorRef = it })
        // The trailing null fills the marker parameter; with mask0 at -1, the null passed for list
        // is replaced by emptyList().
        return localConstructor.newInstance(list, mask0, null)
    }

    /**
     * A null value throws, so callers must wrap the adapter with nullSafe() to write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AdPlacementResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfAdPlacementItemAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
