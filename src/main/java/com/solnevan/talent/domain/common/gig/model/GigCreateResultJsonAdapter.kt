/*
 * Converts GigCreateResult to and from a JSON object with Moshi, mapping eight snake_case keys to
 * the constructor parameters. fromJson matches each key by its index in options and parses its
 * value with one of two shared adapters (int or string). It also clears one bit of mask0 for each
 * key it reads. Once the object ends, it calls the plain constructor if every key was present.
 * Otherwise it calls the synthetic defaults constructor, found by reflection and cached in
 * constructorRef. toJson always writes all eight keys in the same order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 由 Moshi JsonClass 代码生成器生成的 [GigCreateResult] 创建出的 [JsonAdapter]。
 */
public class GigCreateResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GigCreateResult>() {
  /**
   * selectName returns the position of the matched name in this list, and the branches of fromJson
   * depend on that order; for example "order_no" yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shift_id",
      "order_id",
      "order_no",
      "pay_amount",
      "pay_amount_text",
      "take_home_amount",
      "service_fee_amount",
      "fee_rate_bps")

  /**
   * One adapter is shared by all six Int properties, and another by the two String properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "shiftId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderNo")

  @Volatile
  private var constructorRef: Constructor<GigCreateResult>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GigCreateResult").append(')') }

  override fun fromJson(reader: JsonReader): GigCreateResult {
    // Int locals start at 0, but String locals start at null, so a missing string key depends on
    // the defaults constructor to become "".
    var shiftId: Int? = 0
    var orderId: Int? = 0
    var orderNo: String? = null
    var payAmount: Int? = 0
    var payAmountText: String? = null
    var takeHomeAmount: Int? = 0
    var serviceFeeAmount: Int? = 0
    var feeRateBps: Int? = 0
    // All bits start set; bit i is cleared once key i is read, so any bit still set marks a
    // parameter that should take its declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default 0.
          shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId",
              "shift_id", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
              "order_id", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          orderNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderNo",
              "order_no", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          payAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payAmount",
              "pay_amount", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          payAmountText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payAmountText", "pay_amount_text", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          takeHomeAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmount", "take_home_amount", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          serviceFeeAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceFeeAmount", "service_fee_amount", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          feeRateBps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeRateBps", "fee_rate_bps", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low 8 bits track fields. 0xFFFFFF00 means all eight were read. If "order_no" is
    // missing, bit 2 stays set, mask0 is 0xFFFFFF04, and the reflective path is taken.
    if (mask0 == 0xFFFFFF00.toInt()) {
      // All parameters default value
      return GigCreateResult(
          shiftId = shiftId!!,
          orderId = orderId!!,
          orderNo = orderNo!!,
          payAmount = payAmount!!,
          payAmountText = payAmountText!!,
          takeHomeAmount = takeHomeAmount!!,
          serviceFeeAmount = serviceFeeAmount!!,
          feeRateBps = feeRateBps!!
      )
    }

    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<GigCreateResult> = this.constructorRef ?:
        GigCreateResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also<Constructor<GigCreateResult>> { this.constructorRef = it }
    // The last two arguments are the mask and null for the DefaultConstructorMarker. The
    // constructor uses the declared default for each parameter whose bit is set, so a null orderNo
    // becomes "".
    return localConstructor.newInstance(
        shiftId,
        orderId,
        orderNo,
        payAmount,
        payAmountText,
        takeHomeAmount,
        serviceFeeAmount,
        feeRateBps,
        mask0,
      null
    )
  }

  /**
   * A null value throws; nullable values must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GigCreateResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Defaults are written too, so output from this method always carries every key and reads back
    // through the plain-constructor path.
    writer.beginObject()
    writer.name("shift_id")
    intAdapter.toJson(writer, value.shiftId)
    writer.name("order_id")
    intAdapter.toJson(writer, value.orderId)
    writer.name("order_no")
    stringAdapter.toJson(writer, value.orderNo)
    writer.name("pay_amount")
    intAdapter.toJson(writer, value.payAmount)
    writer.name("pay_amount_text")
    stringAdapter.toJson(writer, value.payAmountText)
    writer.name("take_home_amount")
    intAdapter.toJson(writer, value.takeHomeAmount)
    writer.name("service_fee_amount")
    intAdapter.toJson(writer, value.serviceFeeAmount)
    writer.name("fee_rate_bps")
    intAdapter.toJson(writer, value.feeRateBps)
    writer.endObject()
  }
}
