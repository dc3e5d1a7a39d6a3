/*
 * Converts between JSON objects and ResetPasswordRequest. fromJson decodes every field with one
 * shared string adapter. Only app_id, the one property with a default, is tracked in the mask; the
 * other four are checked for presence after the object ends. A body that includes app_id goes to
 * the plain constructor. A body without it goes through a cached default-argument constructor, so
 * the declared default applies.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResetPasswordRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResetPasswordRequest>() {
    /**
     * Indices 0 to 4 in this list match the when branches in fromJson; only index 0 has a mask
     * bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "app_id",
            "mobile",
            "sms_code",
            "new_password",
            "confirm_password",
        )

    /**
     * Every property is a String, so this one adapter serves all five keys in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    @Volatile
    private var constructorRef: Constructor<ResetPasswordRequest>? = null

    /**
     * 42 is the exact length of the result: 21 for the prefix, 20 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ResetPasswordRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): ResetPasswordRequest {
        var appId: String? = null
        var mobile: String? = null
        var smsCode: String? = null
        var newPassword: String? = null
        var confirmPassword: String? = null
        // Only bit 0 is ever cleared here; the required fields need no bit, because their absence
        // is caught by the null checks after the loop.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognized keys and their values are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("appId", "app_id", reader)
                    // app_id has a default value, so its bit marks it as present
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Required field: an explicit JSON null throws here, and an absent key throws
                    // missingProperty once the object has ended.
                    mobile =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("mobile", "mobile", reader)
                }
                2 -> {
                    smsCode =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("smsCode", "sms_code", reader)
                }
                3 -> {
                    newPassword =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("newPassword", "new_password", reader)
                }
                4 -> {
                    confirmPassword =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("confirmPassword", "confirm_password", reader)
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning app_id was present, so every value is supplied and
        // the plain constructor is enough.
        if (mask == -2) {
            return ResetPasswordRequest(
                appId as String,
                mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                smsCode ?: throw Util.missingProperty("smsCode", "sms_code", reader),
                newPassword ?: throw Util.missingProperty("newPassword", "new_password", reader),
                confirmPassword ?: throw Util.missingProperty("confirmPassword", "confirm_password", reader),
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // Matches the Kotlin default-argument constructor: five strings, then the int
                // mask, then a marker that is passed as null.
                constructorRef =
                    ResetPasswordRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                this.constructorRef = constructorRef
            }
            // Example: a body with mobile, sms_code, new_password and confirm_password but no
            // app_id leaves mask at -1. appId is passed as null, and the set bit 0 makes the
            // constructor use the declared default. A missing required key still throws here.
            return constructorRef.newInstance(
                appId,
                mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                smsCode ?: throw Util.missingProperty("smsCode", "sms_code", reader),
                newPassword ?: throw Util.missingProperty("newPassword", "new_password", reader),
                confirmPassword ?: throw Util.missingProperty("confirmPassword", "confirm_password", reader),
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ResetPasswordRequest?,
    ) {
        // A null value is rejected; wrap this adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Writes all five keys, including app_id even when it holds the default, using the
            // same names fromJson reads.
            writer.beginObject()
            writer.name("app_id")
            this.stringAdapter.toJson(writer, value.appId)
            writer.name("mobile")
            this.stringAdapter.toJson(writer, value.mobile)
            writer.name("sms_code")
            this.stringAdapter.toJson(writer, value.smsCode)
            writer.name("new_password")
            this.stringAdapter.toJson(writer, value.newPassword)
            writer.name("confirm_password")
            this.stringAdapter.toJson(writer, value.confirmPassword)
            writer.endObject()
        }
    }
}
