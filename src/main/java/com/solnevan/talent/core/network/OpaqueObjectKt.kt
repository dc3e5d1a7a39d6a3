@file:JvmName("OpaqueObjectKt")

package com.solnevan.talent.core.network

import com.squareup.moshi.JsonWriter

// Whole-number doubles within Int range become Int; maps and lists are normalized recursively
internal fun normalizeJsonValue(value: Any?): Any? = when (value) {
    is Double -> if (value % 1.0 == 0.0 && value in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()) value.toInt() else value
    is Map<*, *> -> value.entries.associate { (key, nestedValue) -> key.toString() to normalizeJsonValue(nestedValue) }
    is List<*> -> value.map(::normalizeJsonValue)
    else -> value
}

/**
 * Whole numbers normalized to Int are written without a fraction, so 3.0 read in is written back
 * as 3. Maps and lists are written as JSON objects and arrays; other types not listed are written
 * as their toString() text.
 */
internal fun writeJsonValue(writer: JsonWriter, value: Any?) {
    when (value) {
        null -> writer.nullValue()
        is Boolean -> writer.value(value)
        is Int -> writer.value(value)
        is Long -> writer.value(value)
        is Double -> writer.value(value)
        is String -> writer.value(value)
        is Map<*, *> -> {
            writer.beginObject()
            value.forEach { (key, nestedValue) ->
                writer.name(key.toString())
                writeJsonValue(writer, nestedValue)
            }
            writer.endObject()
        }
        is List<*> -> {
            writer.beginArray()
            value.forEach { writeJsonValue(writer, it) }
            writer.endArray()
        }
        else -> writer.value(value.toString())
    }
}
