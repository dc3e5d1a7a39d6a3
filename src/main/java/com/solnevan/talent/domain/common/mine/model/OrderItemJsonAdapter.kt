/*
 * Converts OrderItem to and from a JSON object with six snake_case keys, handing each value to a
 * nullable Int, String or Long adapter from the Moshi instance. fromJson tracks in a bitmask which
 * keys appeared. If all six did, it calls the constructor directly; otherwise it uses a cached
 * reflective constructor that takes the mask and fills the absent ones with defaults. toJson
 * writes the six names in one fixed order.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderItem>() {
  /**
   * Index order drives the when branches in fromJson: order_id is 0 through created_at at 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "order_name", "order_no",
      "pay_status", "actual_amount", "created_at")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "orderId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "orderName")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "createdAt")

  @Volatile
  private var constructorRef: Constructor<OrderItem>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OrderItem").append(')') }

  override fun fromJson(reader: JsonReader): OrderItem {
    var orderId: Int? = null
    var orderName: String? = null
    var orderNo: String? = null
    var payStatus: Int? = null
    var actualAmount: Int? = null
    var createdAt: Long? = null
    // Every bit starts set, and bit i is cleared when key i is read, even if its value is JSON
    // null. So a key holding null gives null, while an absent key keeps OrderItem's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          orderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          orderName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          orderNo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          payStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          actualAmount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          createdAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 is -1 with the low six bits cleared, so every key was present.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      return OrderItem(
        orderId = orderId,
        orderName = orderName,
        orderNo = orderNo,
        payStatus = payStatus,
        actualAmount = actualAmount,
        createdAt = createdAt,
      )
    } else {
      // Example: if only order_id and order_no arrive, bits 1, 3, 4 and 5 of mask0 stay set, and
      // this constructor uses defaults for exactly those parameters. The trailing Int and the
      // marker tell it apart from the primary constructor.
      val localConstructor = constructorRef ?:
          OrderItem::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      return localConstructor.newInstance(
          orderId,
          orderName,
          orderNo,
          payStatus,
          actualAmount,
          createdAt,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OrderItem?) {
    // Rejects null rather than writing JSON null; wrapping the adapter with nullSafe() handles
    // that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    nullableIntAdapter.toJson(writer, value_.orderId)
    writer.name("order_name")
    nullableStringAdapter.toJson(writer, value_.orderName)
    writer.name("order_no")
    nullableStringAdapter.toJson(writer, value_.orderNo)
    writer.name("pay_status")
    nullableIntAdapter.toJson(writer, value_.payStatus)
    writer.name("actual_amount")
    nullableIntAdapter.toJson(writer, value_.actualAmount)
    writer.name("created_at")
    nullableLongAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
