/*
 * Serializes route arguments to URI-encoded JSON with one shared Json instance; fromRouteValue
 * reverses this through decode, returning the caller's default on null, blank or unparseable
 * input.
 */
package com.solnevan.talent.core.navigation

import android.net.Uri
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * 导航参数编解码工具。
 *
 * 把参数对象序列化为经 URI 编码的路由值，
 * 再在目标页面恢复成强类型对象。
 */
object RouteArgCodec {
    val json = Json {
        // Extra keys in a route value are skipped rather than failing the decode.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    inline fun <reified T> toRouteValue(args: T): String {
        return Uri.encode(json.encodeToString(args))
    }

    inline fun <reified T> fromRouteValue(value: String?, defaultValue: T): T {
        val raw = value.orEmpty()
        if (raw.isBlank()) return defaultValue
        // 先按原值解析，失败时再按 URI 解码后的值解析，都失败则返回默认值
        return decode<T>(raw)
            ?: decode<T>(Uri.decode(raw))
            ?: defaultValue
    }

    inline fun <reified T> decode(value: String): T? {
        // Any decoding exception becomes null, letting fromRouteValue chain its fallbacks.
        return runCatching { json.decodeFromString<T>(value) }.getOrNull()
    }
}
