/*
 * Supplies a lenient Moshi adapter for List types marked with WelfareTags, flattening a mixed JSON
 * array into a list of strings. Reading keeps non-blank strings and takes one name-like value from
 * each object. It drops nulls and other tokens, and returns null when the whole value is JSON
 * null. Writing emits a plain array of strings.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

object WelfareTagsAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val hasWelfareTagsQualifier = annotations.any { it is WelfareTags }
        // Returning null lets Moshi move on to the next factory. Only the qualifier and the raw
        // List type are checked here; the element type is not.
        if (!hasWelfareTagsQualifier) return null
        if (Types.getRawType(type) != List::class.java) return null

        return object : JsonAdapter<List<String>>() {
            override fun fromJson(reader: JsonReader): List<String>? {
                if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull<Unit>()
                    return null
                }

                val result = mutableListOf<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    when (reader.peek()) {
                        // Blank strings are dropped, so ["a", " ", "b"] yields [a, b].
                        JsonReader.Token.STRING -> reader.nextString().takeIf { it.isNotBlank() }?.let(result::add)
                        JsonReader.Token.BEGIN_OBJECT -> {
                            reader.beginObject()
                            var tagValue: String? = null
                            while (reader.hasNext()) {
                                // The first non-blank value among these keys wins in document
                                // order, not by key priority. For example,
                                // {"value":"x","name":"y"} gives x.
                                when (reader.nextName()) {
                                    "name",
                                    "label",
                                    "title",
                                    "tag_name",
                                    "value",
                                    -> {
                                        val candidate = reader.nextString()
                                        if (tagValue == null && candidate.isNotBlank()) {
                                            tagValue = candidate
                                        }
                                    }
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // An object with none of the listed keys, or with only blank values,
                            // adds nothing.
                            tagValue?.let(result::add)
                        }
                        // Null elements are consumed and left out of the result.
                        JsonReader.Token.NULL -> reader.nextNull<Unit>()
                        else -> reader.skipValue()
                    }
                }
                reader.endArray()
                return result
            }

            override fun toJson(writer: JsonWriter, value: List<String>?) {
                writer.beginArray()
                // A null list is written as an empty array, not as JSON null.
                value?.forEach(writer::value)
                writer.endArray()
            }
        }
    }
}
