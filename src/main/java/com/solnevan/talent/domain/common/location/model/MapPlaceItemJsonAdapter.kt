/*
 * Reads and writes MapPlaceItem as a JSON object with six string fields, where the JSON keys
 * pname, cityname and adname map to provinceName, cityName and districtName. fromJson records each
 * key it sees in a bitmask. When all six keys are present it calls the constructor directly.
 * Otherwise it looks up, by reflection, a constructor that takes the six values plus the mask and
 * a marker, and caches it. toJson writes the same six keys back, and every field goes through one
 * String adapter.
 */
package com.solnevan.talent.domain.common.location.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapPlaceItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MapPlaceItem>() {
    /**
     * Option indices 0 to 5 match the when branches in fromJson and the mask bits 0x1 to 0x20, so
     * reordering this list means reordering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "address", "location", "pname", "cityname", "adname")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile so a constructor cached by one thread is visible to others; threads racing here may
     * each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MapPlaceItem>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MapPlaceItem").append(')')
    }

    override fun fromJson(reader: JsonReader): MapPlaceItem {
        // One bit per property; a cleared bit means the property was present in the JSON.
        var mask = -1
        var name: String? = null
        var address: String? = null
        var location: String? = null
        var provinceName: String? = null
        var cityName: String? = null
        var districtName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys select -1 and are skipped; a repeated key overwrites the earlier
            // value and clears an already cleared bit.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws at once, naming both the Kotlin property and the JSON
                    // key.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    // The property name and JSON key differ here, so the error reports both.
                    provinceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provinceName", "pname", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    cityName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cityName", "cityname", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    districtName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("districtName", "adname", reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // The unknown name and its whole value must both be consumed before the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, so every key was seen; with only name missing
        // the mask is -63 and the reflective path runs instead.
        if (mask == -64) {
            return MapPlaceItem(
                name = name as String,
                address = address as String,
                location = location as String,
                provinceName = provinceName as String,
                cityName = cityName as String,
                districtName = districtName as String
            )
        }
        // Some properties are missing: use the synthetic constructor so their defaults apply.
        val localConstructor: Constructor<MapPlaceItem> = this.constructorRef
            ?: MapPlaceItem::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Absent fields are passed as null, and the mask tells the constructor which ones to
        // replace; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            name,
            address,
            location,
            provinceName,
            cityName,
            districtName,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapPlaceItem?) {
        // Null is rejected rather than written as JSON null, so callers needing nullable values
        // must wrap this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all six keys in a fixed order, using the same JSON names that fromJson reads.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("pname")
        stringAdapter.toJson(writer, value_.provinceName)
        writer.name("cityname")
        stringAdapter.toJson(writer, value_.cityName)
        writer.name("adname")
        stringAdapter.toJson(writer, value_.districtName)
        writer.endObject()
    }
}
