/*
 * Moshi adapter that reads any JSON object into an OpaqueObject and writes it back as an object.
 * Nested values go through normalizeJsonValue on read and writeJsonValue on write.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

private class OpaqueObjectJsonAdapter : JsonAdapter<OpaqueObject>() {
    override fun fromJson(reader: JsonReader): OpaqueObject? {
        // Consumes the JSON null so the reader advances, then yields null.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<Unit>()
            return null
        }
        // Arrays or scalars give an empty OpaqueObject rather than an error; Moshi reads numbers
        // as Double, so 3.0 is normalized to 3.
        val map = reader.readJsonValue() as? Map<*, *> ?: return OpaqueObject(emptyMap())
        return OpaqueObject(map.entries.associate { (key, value) -> key.toString() to normalizeJsonValue(value) })
    }

    override fun toJson(writer: JsonWriter, value: OpaqueObject?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // Entries are written in the map's iteration order.
        writer.beginObject()
        value.values.forEach { (key, entryValue) ->
            writer.name(key)
            writeJsonValue(writer, entryValue)
        }
        writer.endObject()
    }
}

/** 未加限定注解的 [OpaqueObject] 交给上面的适配器，按原样保留任意 JSON 对象。 */
object OpaqueObjectAdapterFactory : JsonAdapter.Factory {
    /**
     * Returning null lets Moshi try its other factories for every other type or any annotated use.
     */
    override fun create(type: java.lang.reflect.Type, annotations: MutableSet<out Annotation>, moshi: com.squareup.moshi.Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && type == OpaqueObject::class.java) OpaqueObjectJsonAdapter() else null
}
