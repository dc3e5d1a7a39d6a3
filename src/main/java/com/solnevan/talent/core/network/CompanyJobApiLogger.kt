/*
 * OkHttp interceptor that forwards each request unchanged and returns the chain's response. Its
 * helpers can pretty-print JSON to Logcat line by line and mask string values of sensitive-looking
 * keys.
 */
package com.solnevan.talent.core.network

import android.util.Log
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class CompanyJobApiLogger @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    private fun logJson(label: String, json: String) {
        Log.i(TAG, "===== $label =====")
        // Only leading whitespace is trimmed to pick object or array; parse failure or other text
        // falls back to the raw input.
        val pretty = runCatching {
            val text = json.trimStart()
            when {
                text.startsWith("{") -> JSONObject(json).toString(4)
                text.startsWith("[") -> JSONArray(json).toString(4)
                else -> json
            }
        }.getOrDefault(json)
        // Empty lines are logged as a single space.
        pretty.lineSequence().forEach { line ->
            Log.i(TAG, line.ifEmpty { " " })
        }
        Log.i(TAG, "===== END =====")
    }

    private fun redactSensitiveFields(text: String): String {
        // Example: "Token" : "abc" becomes "Token":"***", keeping the key's casing and dropping
        // the spaces; only quoted string values match.
        return SENSITIVE_FIELD_REGEX.replace(text) { matchResult ->
            val key = matchResult.groupValues[1]
            val quote = matchResult.groupValues[2]
            "\"$key\":$quote***$quote"
        }
    }

    private companion object {
        const val MAX_LOG_BYTES = 1024L * 1024L
        const val TAG = "NetApiLog"
        /**
         * (?i) sits after the opening quote, so key matching is case-insensitive.
         */
        val SENSITIVE_FIELD_REGEX = Regex(
            pattern = "\"(?i)(authorization|token|access_token|refresh_token|credential|password|mobile|phone|id_card|idcard|push_token|code)\"\\s*:\\s*(\")[^\"]*(\")"
        )
    }
}
