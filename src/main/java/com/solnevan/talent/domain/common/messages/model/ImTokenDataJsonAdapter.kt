/*
 * Converts ImTokenData to and from a JSON object with the keys provider, credential_type,
 * credential, token, sdk_user_id, nickname and avatar. fromJson reads keys in any order into local
 * variables, rejects explicit nulls for provider, credential_type and sdk_user_id, and records in
 * a bitmask which of the first four keys it saw. It then picks a constructor: the plain one when
 * those four were all read, or a reflectively looked-up constructor that takes the bitmask. toJson
 * writes all seven keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ImTokenDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImTokenData>() {
    /**
     * selectName returns the position of the matched key in this list, so the order here must
     * match the numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "provider",
        "credential_type",
        "credential",
        "token",
        "sdk_user_id",
        "nickname",
        "avatar",
    )
    /**
     * Shared by provider, credential_type and sdk_user_id, the fields where fromJson rejects a
     * JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "provider",)
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "credential",)
    /**
     * The constructor lookup is cached after first use. Two threads racing here would both store
     * the same constructor, so the duplicate lookup does no harm.
     */
    @Volatile
    private var constructorRef: Constructor<ImTokenData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ImTokenData)"

    override fun fromJson(reader: JsonReader): ImTokenData {
        var provider: String? = null
        var credentialType: String? = null
        var credential: String? = null
        var token: String? = null
        var sdkUserId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        // Starts with every bit set. Bits 0 to 3 are cleared when provider, credential_type,
        // credential and token are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    provider = stringAdapter.fromJson(reader)
                    if (provider == null) {
                        throw Util.unexpectedNull("provider", "provider", reader)
                    }
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    credentialType = stringAdapter.fromJson(reader)
                    if (credentialType == null) {
                        throw Util.unexpectedNull("credentialType", "credential_type", reader)
                    }
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    credential = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    token = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000008.inv()
                }
                // A JSON null here throws at once. This key clears no mask bit, so a missing
                // sdk_user_id is caught only when the object is constructed below.
                4 -> sdkUserId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sdkUserId", "sdk_user_id", reader)
                5 -> nickname = nullableStringAdapter.fromJson(reader)
                6 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    // avatar 也可能为 null，不抛异常
                }
            }
        }
        reader.endObject()
        // For example, with all four tracked keys present the mask is -1 with its low four bits
        // cleared, which is 0xfffffff0, so the plain constructor is used. If token is absent, bit
        // 3 stays set and the mask is 0xfffffff8.
        if (mask0 == 0xfffffff0.toInt()) {
            return ImTokenData(
                provider = provider!!,
                credentialType = credentialType!!,
                credential = credential,
                token = token,
                sdkUserId = sdkUserId ?: throw Util.missingProperty("sdkUserId","sdk_user_id", reader),
                nickname = nickname,
                avatar = avatar,
            )
        }
        // This constructor takes the seven values, the mask and a null marker. Kotlin fills in the
        // default for each parameter whose bit is still set, so missing keys get the defaults
        // declared by ImTokenData.
        val localConstructor: Constructor<ImTokenData> = this.constructorRef ?: ImTokenData::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            provider,
            credentialType,
            credential,
            token,
            sdkUserId ?: throw Util.missingProperty("sdkUserId", "sdk_user_id", reader),
            nickname,
            avatar,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ImTokenData?,
    ) {
        // Null is rejected here rather than written. Callers that need null output must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("credential_type")
        stringAdapter.toJson(writer, value.credentialType)
        writer.name("credential")
        nullableStringAdapter.toJson(writer, value.credential)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.name("sdk_user_id")
        stringAdapter.toJson(writer, value.sdkUserId)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }
}
