/*
 * Converts ContactAgreeData to and from a JSON object whose twelve snake_case keys are listed in
 * options. fromJson matches each key to an index and reads its value with the adapter for that
 * property's type. It clears one bit in mask for each key it sees, and the mask then decides
 * whether the primary constructor or a reflectively found default-argument constructor builds the
 * object. toJson writes every property back under the same keys in the same order, and the
 * adapters and cached constructor are shared by all calls on one instance.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ContactAgreeDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactAgreeData>() {
  /**
   * The index of each key here is what selectName returns, so it must stay aligned with the when
   * branches 0 to 11 and with mask bits 0x1 to 0x800; note that the key wechat feeds the
   * wechatRequirement property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("apply_id", "status",
      "exchange_type", "initiator_snapshot", "receiver_snapshot", "message_sent", "wechat",
      "need_wechat", "message", "business_state", "business_state_version", "business_updated_at")

  /**
   * Shared by apply_id, status and message_sent; the last argument names the property in error
   * messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "applyId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "exchangeType")

  private val nullableContactSnapshotAdapter: JsonAdapter<ContactSnapshot?> =
      moshi.adapter(ContactSnapshot::class.java, emptySet(), "initiatorSnapshot")

  private val nullableAnyAdapter: JsonAdapter<Any?> =
      moshi.adapter(Any::class.java, emptySet(), "wechatRequirement")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "needWechat")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "businessState")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "businessStateVersion")

  @Volatile
  private var constructorRef: Constructor<ContactAgreeData>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ContactAgreeData").append(')') }

  public override fun fromJson(reader: JsonReader): ContactAgreeData {
    var applyId: Int? = 0
    var status: Int? = 0
    var exchangeType: String? = null
    var initiatorSnapshot: ContactSnapshot? = null
    var receiverSnapshot: ContactSnapshot? = null
    var messageSent: Int? = 0
    var wechatRequirement: Any? = null
    var needWechat: Int? = null
    var message: String? = null
    var businessState: String? = null
    var businessStateVersion: Long? = 0L
    var businessUpdatedAt: Long? = 0L
    // Starts with all 32 bits set, and each key read clears its own bit, so any of bits 0 to 11
    // still set marks a property absent from the JSON.
    var mask: Int = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their value, so extra fields are
      // dropped rather than stored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null property throws a JsonDataException naming both the
          // property and the key, while a missing key is not an error here.
          applyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyId", "apply_id",
              reader)
          mask = mask and (0xffffffff.toInt() xor 0x1)
        }
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask = mask and (0xffffffff.toInt() xor 0x2)
        }
        2 -> {
          // A nullable property still clears its bit when the JSON value is null, so an explicit
          // null is passed to the constructor instead of being treated as absent.
          exchangeType = nullableStringAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x4)
        }
        3 -> {
          initiatorSnapshot = nullableContactSnapshotAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x8)
        }
        4 -> {
          receiverSnapshot = nullableContactSnapshotAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x10)
        }
        5 -> {
          messageSent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageSent",
              "message_sent", reader)
          mask = mask and (0xffffffff.toInt() xor 0x20)
        }
        6 -> {
          wechatRequirement = nullableAnyAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x40)
        }
        7 -> {
          needWechat = nullableIntAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x80)
        }
        8 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and (0xffffffff.toInt() xor 0x100)
        }
        9 -> {
          businessState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessState",
              "business_state", reader)
          mask = mask and (0xffffffff.toInt() xor 0x200)
        }
        10 -> {
          businessStateVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessStateVersion", "business_state_version", reader)
          mask = mask and (0xffffffff.toInt() xor 0x400)
        }
        11 -> {
          businessUpdatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessUpdatedAt", "business_updated_at", reader)
          mask = mask and (0xffffffff.toInt() xor 0x800)
        }
      }
    }
    reader.endObject()
    // Clearing all twelve low bits leaves 0xfffff000. For example, a payload missing only message
    // leaves bit 0x100 set, so the mask is 0xfffff100 and the reflective path below is taken.
    if (mask == 0xfffff000.toInt()) {
      // Every field was present, so the primary constructor can be called directly
      @Suppress(
        "UNCHECKED_CAST", "USELESS_CAST"
      )
      return ContactAgreeData(
        applyId = applyId!!,
        status = status!!,
        exchangeType = exchangeType,
        initiatorSnapshot = initiatorSnapshot,
        receiverSnapshot = receiverSnapshot,
        messageSent = messageSent!!,
        wechatRequirement = wechatRequirement,
        needWechat = needWechat,
        message = message,
        businessState = businessState!!,
        businessStateVersion = businessStateVersion!!,
        businessUpdatedAt = businessUpdatedAt!!,
      )
    }

    // The parameter list must match the twelve property types in order, followed by the Int mask
    // and Moshi's marker type. If the ContactAgreeData constructor changes, this list needs the
    // same change or getDeclaredConstructor throws NoSuchMethodException.
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ContactAgreeData> =
        this.constructorRef ?: ContactAgreeData::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                ContactSnapshot::class.java, ContactSnapshot::class.java,
                Int::class.javaPrimitiveType, Any::class.java, Int::class.javaObjectType,
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                    it }
    // Kotlin's default-argument constructor uses the declared default for each parameter whose
    // mask bit is still set.
    return localConstructor.newInstance(
        applyId,
        status,
        exchangeType,
        initiatorSnapshot,
        receiverSnapshot,
        messageSent,
        wechatRequirement,
        needWechat,
        message,
        businessState,
        businessStateVersion,
        businessUpdatedAt,
        mask,
        /* DefaultConstructorMarker */ null,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ContactAgreeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all twelve keys in options order; whether a null nullable property keeps its key
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("apply_id")
    intAdapter.toJson(writer, value_.applyId)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("exchange_type")
    nullableStringAdapter.toJson(writer, value_.exchangeType)
    writer.name("initiator_snapshot")
    nullableContactSnapshotAdapter.toJson(writer, value_.initiatorSnapshot)
    writer.name("receiver_snapshot")
    nullableContactSnapshotAdapter.toJson(writer, value_.receiverSnapshot)
    writer.name("message_sent")
    intAdapter.toJson(writer, value_.messageSent)
    writer.name("wechat")
    nullableAnyAdapter.toJson(writer, value_.wechatRequirement)
    writer.name("need_wechat")
    nullableIntAdapter.toJson(writer, value_.needWechat)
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
