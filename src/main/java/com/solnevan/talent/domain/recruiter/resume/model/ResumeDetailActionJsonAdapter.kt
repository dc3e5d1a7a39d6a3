/*
 * Converts ResumeDetailAction objects to and from JSON objects with Moshi, mapping snake_case keys
 * to the sixteen constructor parameters. fromJson reads keys in any order into locals and records
 * in a bit mask which keys were present. It then builds the object by a direct constructor call,
 * or, when some keys were absent, through Kotlin's synthetic defaults constructor, which is found
 * by reflection and cached in constructorRef. toJson writes all sixteen keys back in a fixed
 * order, using the same per-type delegate adapters built once in the constructor.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "ArrayInDataClass", "ConstPropertyName",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
public class ResumeDetailActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeDetailAction>() {
  /**
   * selectName returns the position of a matched key in this list, so the order here must match
   * the numbered branches in fromJson and the bit each branch clears; moving a name would route
   * its value into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "action", "message",
      "button_title", "route", "enabled", "authorized", "is_free", "consume_quantity",
      "remaining_total", "remaining_daily", "title", "left_button_title", "mobile", "call_tip",
      "conversation_id")

  /**
   * Non-null delegate used only for status, so a JSON null there reaches the unexpectedNull check
   * rather than being stored; the third argument is the property name Moshi can use in error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "action")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "enabled")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "consumeQuantity")

  /**
   * Primitive int delegate used only for conversation_id, the one numeric property declared as a
   * non-null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "conversationId")

  @Volatile
  private var constructorRef: Constructor<ResumeDetailAction>? = null

  /**
   * Capacity 40 fits exactly: 21 characters of prefix, 18 of the type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ResumeDetailAction").append(')') }

  override fun fromJson(reader: JsonReader): ResumeDetailAction {
    var status: String? = null
    var action: String? = null
    var message: String? = null
    var buttonTitle: String? = null
    var route: String? = null
    var enabled: Boolean? = null
    var authorized: Boolean? = null
    var isFree: Boolean? = null
    var consumeQuantity: Int? = null
    var remainingTotal: Int? = null
    var remainingDaily: Int? = null
    var title: String? = null
    var leftButtonTitle: String? = null
    var mobile: String? = null
    var callTip: String? = null
    // Starts at 0 rather than null because it is a primitive; the mask bit, not this value, tells
    // whether the key was seen.
    var conversationId: Int = 0
    // All bits set; each present key clears its own bit, so bit n still set after the loop means
    // key n in options never appeared. A key given as explicit null still clears its bit, so it is
    // passed as null instead of taking its default, and a repeated key just overwrites the earlier
    // value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            status = stringAdapter.fromJson(reader)
            // A present but null status is rejected with a JsonDataException naming the property
            // and key; an absent status is not checked here and leaves its bit set.
            if (status == null) {
              throw Util.unexpectedNull("status", "status", reader)
            }
            mask = mask and (1.inv())
        }
        1 -> {
            action = nullableStringAdapter.fromJson(reader)
            mask = mask and (2.inv())
        }
        2 -> {
            message = nullableStringAdapter.fromJson(reader)
            mask = mask and (4.inv())
        }
        3 -> {
            buttonTitle = nullableStringAdapter.fromJson(reader)
            mask = mask and (8.inv())
        }
        4 -> {
            route = nullableStringAdapter.fromJson(reader)
            mask = mask and (16.inv())
        }
        5 -> {
            enabled = nullableBooleanAdapter.fromJson(reader)
            mask = mask and (32.inv())
        }
        6 -> {
            authorized = nullableBooleanAdapter.fromJson(reader)
            mask = mask and (64.inv())
        }
        7 -> {
            isFree = nullableBooleanAdapter.fromJson(reader)
            mask = mask and (128.inv())
        }
        8 -> {
            consumeQuantity = nullableIntAdapter.fromJson(reader)
            mask = mask and (256.inv())
        }
        9 -> {
            remainingTotal = nullableIntAdapter.fromJson(reader)
            mask = mask and (512.inv())
        }
        10 -> {
            remainingDaily = nullableIntAdapter.fromJson(reader)
            mask = mask and (1024.inv())
        }
        11 -> {
            title = nullableStringAdapter.fromJson(reader)
            mask = mask and (2048.inv())
        }
        12 -> {
            leftButtonTitle = nullableStringAdapter.fromJson(reader)
            mask = mask and (4096.inv())
        }
        13 -> {
            mobile = nullableStringAdapter.fromJson(reader)
            mask = mask and (8192.inv())
        }
        14 -> {
            callTip = nullableStringAdapter.fromJson(reader)
            mask = mask and (16384.inv())
        }
        15 -> {
            // Same rule for conversation_id: a present null value throws, while absence keeps the
            // 0 placeholder and leaves bit 32768 set.
            conversationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
                "conversation_id", reader)
            mask = mask and (32768.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The upper 16 bits are never touched, so 0xffff0000 means all 16 low bits were cleared, that
    // is, every key was present. Example: JSON with only status and conversation_id gives -1 and
    // not 1 and not 32768 = 0xffff7ffe, which fails this test and takes the reflective path.
    if (mask == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ResumeDetailAction(
          status = status!!,
          action = action,
          message = message,
          buttonTitle = buttonTitle,
          route = route,
          enabled = enabled,
          authorized = authorized,
          isFree = isFree,
          consumeQuantity = consumeQuantity,
          remainingTotal = remainingTotal,
          remainingDaily = remainingDaily,
          title = title,
          leftButtonTitle = leftButtonTitle,
          mobile = mobile,
          callTip = callTip,
          conversationId = conversationId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          ResumeDetailAction::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order, then the mask, whose set bits tell the synthetic
      // constructor which positions to replace with their declared defaults, then null for the
      // marker parameter that only distinguishes this constructor's signature. The type list
      // looked up above is the sixteen parameter types, one extra primitive int for the mask and
      // the DefaultConstructorMarker class, and it must stay in step with ResumeDetailAction's
      // constructor.
      return localConstructor.newInstance(
          status,
          action,
          message,
          buttonTitle,
          route,
          enabled,
          authorized,
          isFree,
          consumeQuantity,
          remainingTotal,
          remainingDaily,
          title,
          leftButtonTitle,
          mobile,
          callTip,
          conversationId,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property under its JSON key in the same order as options; the nullable delegates
   * emit null for null values, and whether a null name/value pair is kept depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeDetailAction?) {
    // Only the root object is rejected when null; null properties inside are handed to their
    // nullable delegates.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    // status goes through the non-null delegate, matching the rule enforced in fromJson.
    stringAdapter.toJson(writer, value_.status)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("button_title")
    nullableStringAdapter.toJson(writer, value_.buttonTitle)
    writer.name("route")
    nullableStringAdapter.toJson(writer, value_.route)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("authorized")
    nullableBooleanAdapter.toJson(writer, value_.authorized)
    writer.name("is_free")
    nullableBooleanAdapter.toJson(writer, value_.isFree)
    writer.name("consume_quantity")
    nullableIntAdapter.toJson(writer, value_.consumeQuantity)
    writer.name("remaining_total")
    nullableIntAdapter.toJson(writer, value_.remainingTotal)
    writer.name("remaining_daily")
    nullableIntAdapter.toJson(writer, value_.remainingDaily)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("left_button_title")
    nullableStringAdapter.toJson(writer, value_.leftButtonTitle)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("call_tip")
    nullableStringAdapter.toJson(writer, value_.callTip)
    writer.name("conversation_id")
    // conversationId is always written as a number, never as null.
    intAdapter.toJson(writer, value_.conversationId)
    writer.endObject()
  }
}
