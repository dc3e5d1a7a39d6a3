/*
 * A Moshi factory that claims only the unannotated EmptyData type and returns null for anything
 * else, so Moshi moves on to other factories. Its adapter consumes one whole JSON value of any
 * shape, leaving the reader at the next field.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * 不关心返回内容的接口用 [EmptyData] 作 data 类型：无论 data 是对象、数组、字符串还是 null，
 * 都跳过该值并得到一个 EmptyData；写出时为 {}。
 */
object EmptyDataAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || type != EmptyData::class.java) return null
        return object : JsonAdapter<EmptyData>() {
            override fun fromJson(reader: JsonReader): EmptyData {
                reader.skipValue()
                return EmptyData()
            }

            override fun toJson(writer: JsonWriter, value: EmptyData?) {
                writer.beginObject().endObject()
            }
        }
    }
}
