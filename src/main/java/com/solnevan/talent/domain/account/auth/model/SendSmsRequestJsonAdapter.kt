/*
 * Converts SendSmsRequest to and from a JSON object keyed mobile and sms_scene. fromJson records
 * which keys it has read in a bit mask. If both keys arrived, it calls the two-argument
 * constructor directly. If a key was absent, it calls the Kotlin default-argument constructor,
 * which is looked up once by reflection and cached in constructorRef.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for [SendSmsRequest] with JSON fields `mobile`/`sms_scene`.
 */
class SendSmsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendSmsRequest>() {
    /**
     * selectName returns indices 0 and 1 from this list, and those indices pick the when branches
     * in fromJson, so reordering these names means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mobile", "sms_scene")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "mobile")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "smsScene")
    @Volatile private var constructorRef: Constructor<SendSmsRequest>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SendSmsRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): SendSmsRequest {
        var mobile: String? = null
        var smsScene: String? = null
        // All bits start set and each key read clears its own bit; a bit still set later tells the
        // default-argument constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted here and still clears bit 0, so an explicit null
                    // replaces any default for mobile.
                    mobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    smsScene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsScene",
                        "sms_scene", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read; if only
        // sms_scene arrived, mask0 is 0xfffffffd and the reflective branch runs instead.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SendSmsRequest(mobile, smsScene!!)
        } else {
            // If two threads race here, both may look the constructor up by reflection, and either
            // result can be stored and used.
            val localConstructor: Constructor<SendSmsRequest> = this.constructorRef ?:
                        SendSmsRequest::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(mobile, smsScene, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SendSmsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobile")
        nullableStringAdapter.toJson(writer, value_.mobile)
        writer.name("sms_scene")
        stringAdapter.toJson(writer, value_.smsScene)
        writer.endObject()
    }
}
