/*
 * Converts DictItem objects to and from JSON with Moshi, mapping snake_case keys such as item_name
 * onto the model's properties. fromJson reads keys in any order and tracks which of the seven keys
 * appeared in a bitmask. If every key appeared, it builds the item with the plain constructor;
 * otherwise it uses Kotlin's default-argument constructor. toJson writes all seven keys in a fixed
 * order.
 */
package com.solnevan.talent.domain.common.model

/**
 * 字典项 JsonAdapter
 */
class DictItemJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<DictItem>() {

    /**
     * The index of each name here is the branch number in fromJson's when, so any change to this
     * order must be made there too.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of(
            "id",
            "item_name",
            "item_value",
            "label",
            "name",
            "value",
            "icon"
        )

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * The third argument only names the property in Moshi's error messages; fromJson itself
     * rejects null for id and item_name.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "itemName")

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "itemValue")

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<DictItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DictItem)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): DictItem {
        // id starts at 0 rather than null so that the primitive int slot of the reflective
        // constructor is filled when the key is absent; the still-set mask bit makes the
        // constructor use its default instead.
        var id: Int? = 0
        var itemName: String? = null
        var itemValue: String? = null
        var label: String? = null
        var name: String? = null
        var value: String? = null
        var icon: String? = null
        // Each bit still set marks a field that was absent and takes its default value
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // A JSON null for id or item_name is rejected with a JsonDataException naming
                    // both the property and the JSON key.
                    if (id == null) throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    itemName = stringAdapter.fromJson(reader)
                    if (itemName == null) throw com.squareup.moshi.internal.Util.unexpectedNull("itemName", "item_name", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    itemValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -128 is -1 with its low seven bits cleared, meaning all seven keys were seen. For
        // example, {"id":3,"item_name":"A"} clears only bits 1 and 2, leaving -4, so the
        // reflective path runs.
        if (mask == -128) {
            return DictItem(
                id = id as Int,
                itemName = itemName as String,
                itemValue = itemValue,
                label = label,
                name = name,
                value = value,
                icon = icon
            )
        }

        // The parameters are the seven properties, then the mask, then the marker type Kotlin
        // appends to default-argument constructors; the trailing null passed to newInstance fills
        // that marker slot.
        val ctor = constructorRef ?: DictItem::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        return ctor.newInstance(
            id, itemName, itemValue, label, name, value, icon, mask, null
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: DictItem?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("item_name")
        stringAdapter.toJson(writer, value_.itemName)
        writer.name("item_value")
        // The optional properties go through the nullable adapter, so a null value is passed on to
        // the writer rather than rejected.
        nullableStringAdapter.toJson(writer, value_.itemValue)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
