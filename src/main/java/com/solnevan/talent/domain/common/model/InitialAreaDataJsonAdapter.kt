/*
 * Converts InitialAreaData to and from a JSON object with seven keys. The first two keys are
 * decoded through a List<CharGroup> adapter and the other five through a List<CityItem> adapter.
 * fromJson records in a bit mask which keys appeared and calls the primary constructor only when
 * all seven were present. Otherwise it passes the mask to a default-argument constructor, which it
 * looks up by reflection once and caches in constructorRef. toJson writes the seven keys back in
 * the same fixed order.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitialAreaDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InitialAreaData>() {
    /**
     * A key's index in this list sets its when branch, the bit it clears and its constructor
     * parameter position, so the list must stay in InitialAreaData's property order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("areas", "groups", "hot_areas", "hot", "province_areas", "provinces", "list")

    private val nullableListOfCharGroupAdapter: JsonAdapter<List<CharGroup>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CharGroup::class.java),
            emptySet(),
            "areas",
        )

    /**
     * Shared by hot_areas, hot, province_areas, provinces and list, while areas and groups go
     * through the CharGroup adapter above.
     */
    private val nullableListOfCityItemAdapter: JsonAdapter<List<CityItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CityItem::class.java),
            emptySet(),
            "hotAreas",
        )

    @Volatile
    private var constructorRef: Constructor<InitialAreaData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InitialAreaData)"

    override fun fromJson(reader: JsonReader): InitialAreaData {
        // Bits 0 to 6 track the seven keys. Each branch clears its own bit, ending with
        // 0xffffffbf, which clears bit 6 for list.
        var maskBits = -1
        var areas: List<CharGroup>? = null
        var groups: List<CharGroup>? = null
        var hotAreas: List<CityItem>? = null
        var hot: List<CityItem>? = null
        var provinceAreas: List<CityItem>? = null
        var provinces: List<CityItem>? = null
        var list: List<CityItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    areas = nullableListOfCharGroupAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffffe.toInt()
                }
                1 -> {
                    groups = nullableListOfCharGroupAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffffd.toInt()
                }
                2 -> {
                    hotAreas = nullableListOfCityItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffffb.toInt()
                }
                3 -> {
                    hot = nullableListOfCityItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xfffffff7.toInt()
                }
                4 -> {
                    provinceAreas = nullableListOfCityItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffef.toInt()
                }
                5 -> {
                    provinces = nullableListOfCityItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffdf.toInt()
                }
                6 -> {
                    list = nullableListOfCityItemAdapter.fromJson(reader)
                    maskBits = maskBits and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unmatched keys have both their name and their value skipped, so extra fields
                    // in the body do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with only bits 0 to 6 cleared, which means every key was seen. Example:
        // a body with just hot and list gives 0xffffffb7 (bits 3 and 6 cleared), so the else
        // branch runs and the other five properties get their null defaults.
        if (maskBits == 0xffffff80.toInt()) {
            return InitialAreaData(areas, groups, hotAreas, hot, provinceAreas, provinces, list)
        } else {
            val localConstructor =
                this.constructorRef ?: InitialAreaData::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // maskBits tells the constructor which of the seven parameters to default, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(areas, groups, hotAreas, hot, provinceAreas, provinces, list, maskBits, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: InitialAreaData?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null, so null handling is left to the
        // list adapters and the writer.
        writer.beginObject()
        writer.name("areas")
        this.nullableListOfCharGroupAdapter.toJson(writer, value_.areas)
        writer.name("groups")
        this.nullableListOfCharGroupAdapter.toJson(writer, value_.groups)
        writer.name("hot_areas")
        this.nullableListOfCityItemAdapter.toJson(writer, value_.hotAreas)
        writer.name("hot")
        this.nullableListOfCityItemAdapter.toJson(writer, value_.hot)
        writer.name("province_areas")
        this.nullableListOfCityItemAdapter.toJson(writer, value_.provinceAreas)
        writer.name("provinces")
        this.nullableListOfCityItemAdapter.toJson(writer, value_.provinces)
        writer.name("list")
        this.nullableListOfCityItemAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
