/*
 * Reads and writes AssistInviteProgress JSON through Moshi's streaming API. fromJson matches keys
 * against a prebuilt options table and records which fields appeared in a bit mask. It then calls
 * the plain constructor when all three were present, or else the Kotlin default-argument
 * constructor through reflection, so missing fields take their declared defaults. toJson writes
 * all three keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AssistInviteProgressJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AssistInviteProgress>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is invite_token, 1 is
     * helper_name and 2 is helper_mobile.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("invite_token", "helper_name", "helper_mobile")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "inviteToken")

    @Volatile
    private var constructorRef: Constructor<AssistInviteProgress>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AssistInviteProgress").append(')')
    }

    override fun fromJson(reader: JsonReader): AssistInviteProgress {
        var inviteToken: String? = null
        var helperName: String? = null
        var helperMobile: String? = null
        // Starts with every bit set; reading a field clears its bit, so a bit that is still set
        // marks a field that was absent and needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected with an exception rather than replaced by
                    // the default.
                    inviteToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviteToken", "invite_token", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    helperName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("helperName", "helper_name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    helperMobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("helperMobile", "helper_mobile", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is all ones with the low three bits cleared, meaning every field was read, so the
        // non-null assertions below cannot fail.
        if (mask0 == -8) {
            return AssistInviteProgress(inviteToken!!, helperName!!, helperMobile!!)
        }
        // The synthetic constructor takes the three values plus the mask and a marker; it is
        // looked up once and cached. For example, JSON with only invite_token leaves the mask at
        // -2, so bits 1 and 2 stay set and helperName and helperMobile get their defaults.
        val localConstructor: Constructor<AssistInviteProgress> =
            constructorRef
                ?: AssistInviteProgress::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        return localConstructor.newInstance(
            inviteToken,
            helperName,
            helperMobile,
            mask0,
            null,
        )
    }

    /**
     * Null input is refused here, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, `value`: AssistInviteProgress?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("invite_token")
        stringAdapter.toJson(writer, `value`.inviteToken)
        writer.name("helper_name")
        stringAdapter.toJson(writer, `value`.helperName)
        writer.name("helper_mobile")
        stringAdapter.toJson(writer, `value`.helperMobile)
        writer.endObject()
    }
}
