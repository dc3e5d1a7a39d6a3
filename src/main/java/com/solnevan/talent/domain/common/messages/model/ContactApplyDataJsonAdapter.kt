/*
 * Converts ContactApplyData to and from a JSON object with eleven snake_case keys, one for each
 * constructor parameter. fromJson matches each key against a fixed options table and decodes its
 * value with a delegate adapter chosen by type. For every parameter it sees, it clears one bit in
 * a mask. If all eleven bits end up cleared, it calls the primary constructor; otherwise it passes
 * the mask to Kotlin's synthetic defaults constructor, so that absent parameters take their
 * declared defaults. toJson writes the same keys in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactApplyDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactApplyData>() {
  /**
   * selectName returns the position of a key in this table, so the order must match both the when
   * branches in fromJson and the bit each branch clears: "apply_id" is 0 with bit 0x1, and
   * "business_updated_at" is 10 with bit 0x400.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("apply_id",
      "status",
      "expired_at",
      "message_sent",
      "requires_wechat",
      "need_wechat",
      "wechat",
      "message",
      "business_state",
      "business_state_version", 
      "business_updated_at" )

  /**
   * The third argument is a field name used in lookup error reports; this one Int adapter also
   * decodes status and messageSent.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "applyId")

  /**
   * This adapter is shared by expiredAt, businessStateVersion and businessUpdatedAt.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "expiredAt")

  /**
   * The boxed Int type lets an explicit JSON null through as null for requiresWechat and
   * needWechat.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "requiresWechat")

  /**
   * The "wechat" value is kept as whatever generic structure Moshi builds for arbitrary JSON, with
   * no fixed shape.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "wechatRequirement")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "businessState")

  @Volatile
  private var constructorRef: Constructor<ContactApplyData>? = null

  /**
   * A capacity of 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for the class name
   * and 1 for ')'.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ContactApplyData").append(')')
    }

  override fun fromJson(reader: JsonReader): ContactApplyData {
    // Primitive parameters start at 0 rather than null because reflection cannot unbox null into
    // an int or long slot. The defaults constructor ignores these placeholders whenever the
    // matching mask bit is still set.
    var applyId: Int? = 0
    var status: Int? = 0
    var expiredAt: Long? = 0L
    var messageSent: Int? = 0
    var requiresWechat: Int? = null
    var needWechat: Int? = null
    var wechatRequirement: Any? = null
    var message: String? = null
    var businessState: String? = null
    var businessStateVersion: Long? = 0L 
    var businessUpdatedAt: Long? = 0L

    // A set bit means "use the default". Each recognized key clears its bit; if a key repeats, the
    // later value overwrites the earlier one.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Non-null fields reject an explicit JSON null with an error naming both the property
          // and the key, instead of falling back to the default.
          applyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyId",
              "apply_id", reader)
          mask = mask and 0x1.inv()
        }

        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask = mask and 0x2.inv()
        }

        2 -> {
          expiredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiredAt",
              "expired_at", reader)
          mask = mask and 0x4.inv()
        }

        3 -> {
          messageSent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageSent",
              "message_sent", reader)
          mask = mask and 0x8.inv()
        }

        4 -> {
          // For nullable fields, an explicit null counts as a real value: the bit is cleared, so
          // null replaces whatever default the class declares.
          requiresWechat = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }

        5 -> {
          needWechat = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }

        6 -> {
          wechatRequirement = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }

        7 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }

        8 -> {
          businessState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessState",
              "business_state", reader)
          mask = mask and 0x100.inv()
        }

        9 -> {
          businessStateVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessStateVersion",
              "business_state_version", reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          businessUpdatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessUpdatedAt",
              "business_updated_at", reader)
          mask = mask and 0x400.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards nested objects and arrays whole, so extra keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2048 is -1 with its low 11 bits (0x7FF) cleared, meaning all eleven keys were read. The !!
    // calls cannot fail here, because each of those fields was then assigned a non-null value.
    if (mask == -2048) {
      // All parameters with defaults are set, invoke the constructor directly
      return ContactApplyData(
        applyId = applyId!!,
        status = status!!,
        expiredAt = expiredAt!!,
        messageSent = messageSent!!,
        requiresWechat = requiresWechat,
        needWechat = needWechat,
        wechatRequirement = wechatRequirement,
        message = message,
        businessState = businessState!!,
        businessStateVersion = businessStateVersion!!,
        businessUpdatedAt = businessUpdatedAt!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ContactApplyData> = this.constructorRef ?:
          ContactApplyData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType,
          Any::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the types looked up above: the eleven values, then the mask
      // as an int, then null for the marker. For example, JSON with only apply_id leaves the mask
      // at -2, so every other parameter takes its default.
      return localConstructor.newInstance(
      applyId,
      status,
      expiredAt,
      messageSent,
      requiresWechat,
      needWechat,
      wechatRequirement,
      message,
      businessState,
      businessStateVersion,
      businessUpdatedAt,
      mask,
      /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ContactApplyData?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Each property is written under the same key that fromJson expects for it.
    writer.beginObject()
    writer.name("apply_id")
    intAdapter.toJson(writer, value_.applyId)

    writer.name("status")
    intAdapter.toJson(writer, value_.status)

    writer.name("expired_at")
    longAdapter.toJson(writer, value_.expiredAt)

    writer.name("message_sent")
    intAdapter.toJson(writer, value_.messageSent)

    writer.name("requires_wechat")
    nullableIntAdapter.toJson(writer, value_.requiresWechat)

    writer.name("need_wechat")
    nullableIntAdapter.toJson(writer, value_.needWechat)

    writer.name("wechat")
    nullableAnyAdapter.toJson(writer, value_.wechatRequirement)

    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)

    writer.name("business_state")
    stringAdapter.toJson(writer, value_.businessState)

    writer.name("business_state_version")
    longAdapter.toJson(writer, value_.businessStateVersion)

    writer.name("business_updated_at")
    longAdapter.toJson(writer, value_.businessUpdatedAt)
    writer.endObject()
  }
}
