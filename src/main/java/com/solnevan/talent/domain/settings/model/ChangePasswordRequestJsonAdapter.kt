/*
 * Converts ChangePasswordRequest to and from JSON with Moshi, mapping the snake_case keys
 * sms_code, new_password and confirm_password onto the three properties. fromJson reads keys into
 * nullable locals, then builds the object only after leaving the JSON object, so every field must
 * appear and be non-null. toJson writes all three keys in a fixed order. One string adapter,
 * fetched from the Moshi instance at construction, reads and writes every field.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [ChangePasswordRequest]
 */
public class ChangePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePasswordRequest>() {
  /**
   * Key order here fixes the indexes that selectName returns below: sms_code is 0, new_password 1,
   * confirm_password 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sms_code", "new_password",
      "confirm_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "smsCode")

  /**
   * Capacity 43 is the exact output length: 21 characters of prefix, 21 of the class name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ChangePasswordRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ChangePasswordRequest {
    var smsCode: String? = null
    var newPassword: String? = null
    var confirmPassword: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Unlisted keys give -1, and a key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> {
          smsCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode", "sms_code",
              reader)
        }
        1 -> {
          newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
              "new_password", reader)
        }
        2 -> {
          confirmPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmPassword",
              "confirm_password", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChangePasswordRequest(
        smsCode = smsCode ?: throw Util.missingProperty("smsCode", "sms_code", reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "new_password",
            reader),
        confirmPassword = confirmPassword ?: throw Util.missingProperty("confirmPassword",
            "confirm_password", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sms_code")
    stringAdapter.toJson(writer, value_.smsCode)
    writer.name("new_password")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.name("confirm_password")
    stringAdapter.toJson(writer, value_.confirmPassword)
    writer.endObject()
  }
}
