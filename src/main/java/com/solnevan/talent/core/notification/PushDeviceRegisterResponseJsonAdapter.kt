/*
 * Converts between Moshi JSON objects and PushDeviceRegisterResponse values. fromJson reads
 * device_id, token_hash and enabled, clearing one mask bit for each key it sees. It calls the
 * primary constructor only when all three arrived. Otherwise it passes the mask to the cached
 * defaults constructor so the absent fields take their declared defaults. toJson writes all three
 * fields unconditionally.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushDeviceRegisterResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushDeviceRegisterResponse>() {

    /**
     * selectName returns 0, 1 or 2 for these keys in this order, or -1 for any other key, which is
     * how the when branches in fromJson pick a field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_id",
        "token_hash",
        "enabled",
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "deviceId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "tokenHash")

    @Volatile
    private var constructorRef: Constructor<PushDeviceRegisterResponse>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(PushDeviceRegisterResponse)".let { s ->
            buildString(s.length + 8) { append(s) }
        }

    override fun fromJson(reader: JsonReader): PushDeviceRegisterResponse {
        var deviceId = 0
        var tokenHash = ""
        var enabled = 0
        // Bits 0, 1 and 2 stand for device_id, token_hash and enabled. A bit still set after the
        // loop means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this key is an error rather than a fallback to the default.
                    deviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "device_id", reader,
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tokenHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tokenHash", "token_hash", reader,
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    enabled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enabled", "enabled", reader,
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed and discarded, together with any nested value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, which is reached only when all three
        // keys were read. Example: if only device_id is present, the mask is 0xfffffffe, so bits 1
        // and 2 stay set. The reflective path then fills tokenHash and enabled from their defaults
        // and ignores the local values passed for them.
        return if (mask0 == 0xfffffff8.toInt()) {
            PushDeviceRegisterResponse(
                deviceId = deviceId,
                tokenHash = tokenHash,
                enabled = enabled,
            )
        } else {
            // Found once and cached in constructorRef. The parameters are the three field types,
            // the Int mask and the marker.
            val localConstructor: Constructor<PushDeviceRegisterResponse> =
                this.constructorRef
                    ?: PushDeviceRegisterResponse::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(deviceId, tokenHash, enabled, mask0, null)
        }
    }

    /**
     * Always writes all three keys, including zero or empty values, and throws on a null value
     * rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PushDeviceRegisterResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_id")
        intAdapter.toJson(writer, value_.deviceId)
        writer.name("token_hash")
        stringAdapter.toJson(writer, value_.tokenHash)
        writer.name("enabled")
        intAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

}
