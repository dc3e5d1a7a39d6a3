/*
 * Reads and writes WechatMiniProgramShareTarget as a JSON object with Moshi, using snake_case
 * keys. Reading tracks which keys appeared in a bit mask. If all four appeared, the primary
 * constructor is called directly; otherwise a Kotlin default-argument constructor is looked up by
 * reflection once, cached, and passed the mask so absent fields get their declared defaults.
 * Writing always emits all four keys, with JSON null for null fields.
 */
package com.solnevan.talent.core.share

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WechatMiniProgramShareTargetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WechatMiniProgramShareTarget>() {

    /**
     * Key order here fixes the indices selectName returns, which the branches in fromJson depend
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "app_id",
        "user_name",
        "path",
        "env_version",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "appId",
    )

    @Volatile
    private var constructorRef: Constructor<WechatMiniProgramShareTarget>? = null

    override fun toString(): String {
        return buildString(50) { append("GeneratedJsonAdapter(").append("WechatMiniProgramShareTarget").append(")") }
    }

    override fun fromJson(reader: JsonReader): WechatMiniProgramShareTarget {
        var appId: String? = null
        var userName: String? = null
        var path: String? = null
        var envVersion: String? = null
        // All bits start set, and each key read clears its own bit (app_id is bit 0 through
        // env_version bit 3); a bit still set tells the constructor to use that field's default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    envVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only app_id and path are present the mask is 0xfffffffa, not 0xfffffff0, so
        // the reflective branch runs and userName and envVersion fall back to null.
        if (mask0 == 0xfffffff0.toInt()) {
            return WechatMiniProgramShareTarget(
                appId = appId,
                userName = userName,
                path = path,
                envVersion = envVersion,
            )
        } else {
            val localConstructor: Constructor<WechatMiniProgramShareTarget> = this.constructorRef
                ?: WechatMiniProgramShareTarget::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter after the mask.
            return localConstructor.newInstance(
                appId,
                userName,
                path,
                envVersion,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WechatMiniProgramShareTarget?) {
        if (value_ == null) {
            // Rejects a null value instead of writing JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_id")
        nullableStringAdapter.toJson(writer, value_.appId)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.name("env_version")
        nullableStringAdapter.toJson(writer, value_.envVersion)
        writer.endObject()
    }
}
