/*
 * Converts TransferPrivateCallResult to and from a JSON object whose keys are middle_number,
 * call_tip and expires_at, for use with Moshi. fromJson reads the keys in any order, skips unknown
 * ones, and records in a bitmask which of the three keys appeared. When all three appeared it
 * calls the plain constructor. Otherwise it calls, by reflection, the Kotlin constructor that
 * fills in defaults, and caches that constructor. toJson always writes all three keys in a fixed
 * order.
 */
package com.solnevan.talent.domain.common.discover.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TransferPrivateCallResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransferPrivateCallResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("middle_number", "call_tip",
      "expires_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "middleNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "callTip")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "expiresAt")

  @Volatile
  private var constructorRef: Constructor<TransferPrivateCallResult>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TransferPrivateCallResult").append(')') }

  public override fun fromJson(reader: JsonReader): TransferPrivateCallResult {
    var middleNumber: String? = null
    var callTip: String? = null
    var expiresAt: Long? = null
    // All bits start set, and each key that is read clears its own bit: bit 0 for middle_number,
    // bit 1 for call_tip and bit 2 for expires_at.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // middle_number
          middleNumber = stringAdapter.fromJson(reader)
          // A middle_number that is present but JSON null throws. A missing middle_number is not
          // checked here.
          if (middleNumber == null) {
            throw Util.unexpectedNull("middleNumber", "middle_number", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // call_tip
          callTip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // expires_at
          expiresAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its three low bits cleared, so this branch runs only when every key
    // was seen.
    if (mask0 == 0xfffffff8.toInt()) {
      return TransferPrivateCallResult(
        middleNumber = middleNumber!!,
        callTip = callTip,
        expiresAt = expiresAt
      )
    } else {
      // Example: if only middle_number was read, mask0 is 0xfffffffe, and bits 1 and 2 stay set so
      // that constructor takes callTip and expiresAt from their defaults. The @Volatile cache
      // means a race can at worst repeat the lookup.
      val localConstructor: Constructor<TransferPrivateCallResult> =
          this.constructorRef ?:
          TransferPrivateCallResult::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          middleNumber,
          callTip,
          expiresAt,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TransferPrivateCallResult?) {
    // A null value is refused here, so a nullable property needs the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("middle_number")
    stringAdapter.toJson(writer, value_.middleNumber)
    writer.name("call_tip")
    nullableStringAdapter.toJson(writer, value_.callTip)
    writer.name("expires_at")
    nullableLongAdapter.toJson(writer, value_.expiresAt)
    writer.endObject()
  }
}
