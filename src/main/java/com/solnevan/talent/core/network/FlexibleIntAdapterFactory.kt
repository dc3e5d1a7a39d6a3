/*
 * A Moshi factory that supplies Int adapters for unannotated fields: the primitive int gets
 * fallback 0, and the boxed Integer gets fallback null. The adapter peeks at the token, reads
 * numbers and strings as text and parses them, maps booleans and null, and skips arrays or
 * objects, returning the fallback.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * 后端的整数字段有时是数字、有时是字符串（"12"、"12.0"、""）或布尔值。Int 字段统一按以下规则读：
 * 数字和数字字符串取整数部分，true/false 为 1/0；空串、非数字串和 null 对可空 Int 为 null，
 * 对非空 Int 为 0。写出时为数字。
 */
object FlexibleIntAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        return when (type) {
            Int::class.javaPrimitiveType -> FlexibleIntAdapter(fallback = 0)
            Int::class.javaObjectType -> FlexibleIntAdapter(fallback = null)
            else -> null
        }
    }

    private class FlexibleIntAdapter(private val fallback: Int?) : JsonAdapter<Int>() {
        override fun fromJson(reader: JsonReader): Int? = when (reader.peek()) {
            JsonReader.Token.NUMBER, JsonReader.Token.STRING -> parse(reader.nextString()) ?: fallback
            JsonReader.Token.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            JsonReader.Token.NULL -> reader.nextNull<Int>() ?: fallback
            else -> {
                reader.skipValue()
                fallback
            }
        }

        private fun parse(raw: String): Int? {
            val text = raw.trim()
            // Values beyond Int range saturate in toInt, while NaN and Infinity fail isFinite and
            // fall back.
            return text.toIntOrNull() ?: text.toDoubleOrNull()?.takeIf { it.isFinite() }?.toInt()
        }

        override fun toJson(writer: JsonWriter, value: Int?) {
            if (value == null) writer.nullValue() else writer.value(value.toLong())
        }
    }
}
