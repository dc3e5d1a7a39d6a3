/*
 * Round-trips a flat parameter map through a JSON object string, so it can be stored as text and
 * rebuilt later.
 */
package com.solnevan.talent.domain.common.region

import org.json.JSONException
import org.json.JSONObject

object RegionListParamsBuffer {
    fun encode(params: Map<String, Any?>): String {
        val root = JSONObject()
        // org.json drops a key whose value is null, so null entries are absent after decode.
        params.forEach { (key, value) -> root.put(key, value) }
        return root.toString()
    }

    fun decode(raw: String?): Map<String, Any>? {
        // A null or blank input gives null, which differs from the empty map that "{}" decodes to.
        if (raw.isNullOrBlank()) return null
        return try {
            val root = JSONObject(raw)
            buildMap {
                root.keys().forEach { key ->
                    val value = root.get(key)
                    // JSON nulls are skipped, and nested objects come back as JSONObject or
                    // JSONArray.
                    if (value != JSONObject.NULL) put(key, value)
                }
            }
        } catch (e: JSONException) {
            // Unparseable text gives null instead of throwing.
            null
        }
    }
}
