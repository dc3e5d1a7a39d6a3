/*
 * Converts a TransferFacilityIcon to and from a JSON object with four nullable string keys, using
 * one shared string adapter for every value. fromJson reads the object once, stores each
 * recognised value and clears that key's bit in a mask. When all four keys were seen, it calls the
 * constructor directly. Otherwise it passes the mask to a defaults constructor found by
 * reflection, so absent keys take the class's own default values.
 */
package com.solnevan.talent.domain.common.discover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TransferFacilityIconJsonAdapter(moshi: Moshi) : JsonAdapter<TransferFacilityIcon>() {
    /**
     * Each name's position is the index selectName returns and the when branch in fromJson that
     * handles it: 0 typename, 1 item_name, 2 name, 3 icon; any other key gives -1.
     */
    private val options: Options = Options.of("typename",
            "item_name",
            "name",
            "icon")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "typeName")

    @Volatile
    private var constructorRef: Constructor<TransferFacilityIcon>? = null

    /**
     * 42 is exactly the length of "GeneratedJsonAdapter(TransferFacilityIcon)", so the builder
     * never grows.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("TransferFacilityIcon").append(')')
        }

    override fun fromJson(reader: JsonReader): TransferFacilityIcon {
        var typeName: String? = null
        var itemName: String? = null
        var name: String? = null
        var icon: String? = null
        // The low four bits start set and are cleared as their keys arrive; a bit still set tells
        // the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    typeName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    itemName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four keys read, mask0 is -1 with its low four bits cleared, which is
        // 0xfffffff0. For example, only typename and icon present gives 0xfffffff6, so the
        // reflective path runs.
        if (mask0 == 0xfffffff0.toInt()) {
            return TransferFacilityIcon(typeName = typeName, itemName = itemName, name = name, icon = icon)
        }
        val localConstructor: Constructor<TransferFacilityIcon> = this.constructorRef ?:
                TransferFacilityIcon::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The mask selects the defaulted parameters, and the trailing null fills the marker
        // parameter of the defaults constructor.
        return localConstructor.newInstance(typeName, itemName, name, icon, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: TransferFacilityIcon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("typename")
        nullableStringAdapter.toJson(writer, value_.typeName)
        writer.name("item_name")
        nullableStringAdapter.toJson(writer, value_.itemName)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
