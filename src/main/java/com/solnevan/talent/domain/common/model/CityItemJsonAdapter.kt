/*
 * Converts CityItem to and from a JSON object using Moshi adapters resolved once in the
 * constructor. Reading walks the object's keys, matches each against a fixed name table, and
 * records in a bitmask which of the eleven fields appeared. When every field appeared, the primary
 * constructor is called directly; otherwise a cached reflective default-argument constructor fills
 * in the Kotlin defaults for the missing ones. Writing emits all eleven keys in table order.
 */
package com.solnevan.talent.domain.common.model

import com.solnevan.talent.core.network.OpaqueObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CityItemJsonAdapter(moshi: Moshi) : JsonAdapter<CityItem>() {
    private val options: JsonReader.Options
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val intAdapter: JsonAdapter<Int>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val stringAdapter: JsonAdapter<String>
    private val nullableOpaqueObjectAdapter: JsonAdapter<OpaqueObject?>

    /**
     * Looked up on the first object that lacks a key, then reused; concurrent first calls may each
     * look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<CityItem>? = null

    init {
        // The key order fixes the index that selectName returns, so every when branch number and
        // mask bit below depends on this order.
        this.options = JsonReader.Options.of("id", "area_id", "name", "region_name", "first_char", "province_id", "city_id", "district_id", "street_id", "area_level", "list_params")
        // Requesting the boxed Integer type gives an adapter for nullable ids, while the primitive
        // int request on the next line backs the non-null areaId.
        this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
        this.intAdapter = moshi.adapter(Int::class.java, emptySet(), "areaId")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "name")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "regionName")
        this.nullableOpaqueObjectAdapter = moshi.adapter(OpaqueObject::class.java, emptySet(), "listParams")
    }

    public override fun toString(): String {
        // 30 is exactly the length of the result, GeneratedJsonAdapter(CityItem): 21 + 8 + 1
        // characters.
        val builder: java.lang.StringBuilder = StringBuilder(30)
        return builder.append("GeneratedJsonAdapter(").append("CityItem").append(')').toString()
    }

    /**
     * A required field sent as JSON null throws instead of taking its default, while a missing
     * required field does get its default.
     */
    public override fun fromJson(reader: JsonReader): CityItem {
        // Each bit stays set while its field is absent and is cleared once the field has been read
        var mask: Int = -1
        reader.beginObject()
        // Placeholder for the primitive constructor argument; if area_id never appears, its mask
        // bit stays set and the constructor uses the declared default instead.
        var areaId: Int? = 0
        var id: Int? = null
        var name: String? = null
        var regionName: String? = null
        var firstChar: String? = null
        var provinceId: Int? = null
        var cityId: Int? = null
        var districtId: Int? = null
        var streetId: Int? = null
        var areaLevel: String? = null
        var listParams: OpaqueObject? = null

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value and clears the same bit again,
                    // so with duplicates the last one wins.
                    id = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    areaId = this.intAdapter.fromJson(reader)
                    // A null here ends the read with an error that names both the property and its
                    // JSON key.
                    if (areaId == null) {
                        throw Util.unexpectedNull("areaId", "area_id", reader)
                    }

                    mask = mask and 2.inv()
                }

                2 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    regionName = this.stringAdapter.fromJson(reader)
                    if (regionName == null) {
                        throw Util.unexpectedNull("regionName", "region_name", reader)
                    }

                    mask = mask and 8.inv()
                }

                4 -> {
                    firstChar = this.stringAdapter.fromJson(reader)
                    if (firstChar == null) {
                        throw Util.unexpectedNull("firstChar", "first_char", reader)
                    }

                    mask = mask and 16.inv()
                }

                5 -> {
                    provinceId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    cityId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    districtId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    streetId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    areaLevel = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    listParams = this.nullableOpaqueObjectAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                else -> {
                }
            }
        }

        reader.endObject()
        // -2048 has only the low 11 bits clear, one per field, so it means every key was seen; for
        // example, an object with only id and name leaves mask = -1 & ~1 & ~4 = -6 and takes the
        // reflective path.
        if (mask == -2048) {
            // All fields were present, so the primary constructor can be used directly
            return CityItem(id, areaId as Int, name, regionName as String, firstChar as String, provinceId, cityId, districtId, streetId, areaLevel, listParams)
        } else {
            var localConstructor: Constructor<CityItem>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter types mirror the primary constructor, followed by an int mask and
                // the marker type, matching the synthetic constructor Kotlin emits for default
                // arguments.
                localConstructor = CityItem::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, OpaqueObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // Bits still set in mask tell that constructor which arguments to replace with
            // defaults; the trailing null fills the marker slot.
            val args: Array<Any?> = arrayOf(id, areaId, name, regionName, firstChar, provinceId, cityId, districtId, streetId, areaLevel, listParams, mask, null)
            return localConstructor!!.newInstance(*args)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: CityItem?) {
        // A null value is rejected here; wrapping the adapter with nullSafe() handles nulls before
        // this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // Every key is written, even for null values; whether those nulls appear in the output
            // depends on the writer's serializeNulls setting.
            writer.name("id")
            this.nullableIntAdapter.toJson(writer, value_.id)
            writer.name("area_id")
            this.intAdapter.toJson(writer, value_.areaId)
            writer.name("name")
            this.nullableStringAdapter.toJson(writer, value_.name)
            writer.name("region_name")
            this.stringAdapter.toJson(writer, value_.regionName)
            writer.name("first_char")
            this.stringAdapter.toJson(writer, value_.firstChar)
            writer.name("province_id")
            this.nullableIntAdapter.toJson(writer, value_.provinceId)
            writer.name("city_id")
            this.nullableIntAdapter.toJson(writer, value_.cityId)
            writer.name("district_id")
            this.nullableIntAdapter.toJson(writer, value_.districtId)
            writer.name("street_id")
            this.nullableIntAdapter.toJson(writer, value_.streetId)
            writer.name("area_level")
            this.nullableStringAdapter.toJson(writer, value_.areaLevel)
            writer.name("list_params")
            this.nullableOpaqueObjectAdapter.toJson(writer, value_.listParams)
            writer.endObject()
        }
    }
}
