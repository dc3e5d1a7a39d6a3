/*
 * Streams AssistInviteResult to and from JSON with Moshi. fromJson reads the four keys by index
 * and records each key it sees by clearing a bit in a mask. It builds the object directly when all
 * four keys were present, or otherwise through the cached default-argument constructor, so absent
 * keys fall back to the data class defaults. The two non-null fields reject explicit nulls, while
 * the two nullable fields accept them. toJson writes all four keys in declaration order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AssistInviteResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AssistInviteResult>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "invite_token", "expire_seconds", "confirm_code_for_test",
            "workflow",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "inviteToken")
    /**
     * This is the primitive int adapter; a JSON null for expire_seconds reaches the unexpectedNull
     * throw below.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "expireSeconds")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "confirmCodeForTest")
    private val nullableRecruiterVerifyWorkflowAdapter: JsonAdapter<RecruiterVerifyWorkflow?> =
        moshi.adapter(
            RecruiterVerifyWorkflow::class.java,
            emptySet(),
            "workflow",
        )

    @Volatile
    private var constructorRef: Constructor<AssistInviteResult>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AssistInviteResult").append(')')
    }

    override fun fromJson(reader: JsonReader): AssistInviteResult {
        // The 0 is only a placeholder: if expire_seconds is absent, its mask bit stays set and the
        // constructor substitutes 300.
        var expireSeconds: Int? = 0
        var inviteToken: String? = null
        var confirmCodeForTest: String? = null
        var workflow: RecruiterVerifyWorkflow? = null
        // Bits 0 to 3 stand for invite_token, expire_seconds, confirm_code_for_test and workflow,
        // following the options order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inviteToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviteToken", "invite_token", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    expireSeconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireSeconds", "expire_seconds", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                // An explicit null still clears the bit, so the field is taken as given rather
                // than defaulted, which for these two fields yields null either way.
                2 -> { confirmCodeForTest = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { workflow = nullableRecruiterVerifyWorkflowAdapter.fromJson(reader); mask0 = mask0 and 0xfffffff7.toInt() }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 through 3 are all cleared; the first two reads already threw on null,
        // so the !! assertions hold.
        if (mask0 == -16) {
            return AssistInviteResult(inviteToken!!, expireSeconds!!, confirmCodeForTest, workflow)
        }
        // For example, JSON with only invite_token gives a mask of -2, which leaves bits 1 to 3
        // set, so expireSeconds becomes 300 and both nullable fields become null. If two threads
        // race on the first lookup, each stores an equivalent constructor.
        val localConstructor: Constructor<AssistInviteResult> =
            constructorRef
                ?: AssistInviteResult::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    RecruiterVerifyWorkflow::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
        return localConstructor.newInstance(
            inviteToken,
            expireSeconds,
            confirmCodeForTest,
            workflow,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, `value`: AssistInviteResult?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("invite_token")
        stringAdapter.toJson(writer, `value`.inviteToken)
        writer.name("expire_seconds")
        intAdapter.toJson(writer, `value`.expireSeconds)
        writer.name("confirm_code_for_test")
        nullableStringAdapter.toJson(writer, `value`.confirmCodeForTest)
        writer.name("workflow")
        nullableRecruiterVerifyWorkflowAdapter.toJson(writer, `value`.workflow)
        writer.endObject()
    }
}
