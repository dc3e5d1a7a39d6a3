/*
 * Lets Moshi build a PageDataJsonAdapter for any unannotated PageData<T>, handing it T so the list
 * items use T's own adapter.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object PageDataAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || Types.getRawType(type) != PageData::class.java) return null
        // A raw PageData without a type argument returns null, so Moshi tries its other factories.
        val elementType = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: return null
        return PageDataJsonAdapter<Any>(moshi, elementType)
    }
}
