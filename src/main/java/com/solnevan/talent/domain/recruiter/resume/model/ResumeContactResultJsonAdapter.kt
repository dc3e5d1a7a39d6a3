/*
 * Converts ResumeContactResult to and from a JSON object with Moshi, mapping eighteen snake_case
 * keys onto the class's properties. Delegate adapters for each value type are fetched from the
 * Moshi instance once, at construction, and each delegate is shared by every field of that type.
 * fromJson collects values into locals and records in a bit mask which keys appeared. If every key
 * was present it calls the primary constructor. Otherwise it uses a constructor found by
 * reflection that fills in defaults, and caches that constructor in constructorRef. toJson writes
 * the same keys in the same order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.solnevan.talent.domain.common.messages.model.ConversationItem
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The moshi argument is used only while the property initializers run, to resolve the delegate
 * adapters.
 */
class ResumeContactResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeContactResult>() {
  /**
   * A name's position in this list is both the case number selectName returns in fromJson and the
   * bit cleared in mask0. Inserting or reordering a name therefore shifts both, and the when
   * branches and mask constants must be changed to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "contact_status",
      "action", "message", "button_title", "title", "left_button_title", "route", "authorized",
      "is_free", "consume_quantity", "remaining_total", "remaining_daily", "mobile", "call_tip",
      "conversation_id", "conversation", "rights_resolution")

  /**
   * Used only for status, which is one of the two keys that reject an explicit null while reading.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * One shared delegate for all nine nullable string keys, from contact_status through call_tip.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contactStatus")

  /**
   * Shared by authorized and is_free.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "authorized")

  /**
   * Shared by consume_quantity, remaining_total and remaining_daily.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "consumeQuantity")

  /**
   * Primitive int delegate for conversation_id. fromJson pairs it with a null check, so an
   * explicit null becomes an error rather than zero.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "conversationId")

  private val nullableConversationItemAdapter: JsonAdapter<ConversationItem?> =
      moshi.adapter(ConversationItem::class.java, emptySet(), "conversation")

  private val nullableRecruiterRightsResolutionAdapter:
      JsonAdapter<RecruiterRightsResolution?> = moshi.adapter(RecruiterRightsResolution::class.java,
      emptySet(), "rightsResolution")

  /**
   * Holds the defaults constructor, found on the first read that lacks a key and reused
   * afterwards. Volatile lets one thread see a reference stored by another; threads racing on the
   * first lookup each find and store a constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeContactResult>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ResumeContactResult").append(')') }

  override fun fromJson(reader: JsonReader): ResumeContactResult {
    var status: String? = null
    var contactStatus: String? = null
    var action: String? = null
    var message: String? = null
    var buttonTitle: String? = null
    var title: String? = null
    var leftButtonTitle: String? = null
    var route: String? = null
    var authorized: Boolean? = null
    var isFree: Boolean? = null
    var consumeQuantity: Int? = null
    var remainingTotal: Int? = null
    var remainingDaily: Int? = null
    var mobile: String? = null
    var callTip: String? = null
    // The 0 only fills the argument slot. If conversation_id is absent its mask bit stays set, so
    // the constructor's own default for that parameter is used instead.
    var conversationId: Int? = 0
    var conversation: ConversationItem? = null
    var rightsResolution: RecruiterRightsResolution? = null
    // Starts with all 32 bits set, and each recognised key clears bit n for option n. Reading only
    // status and conversation_id, for example, gives -1 and ~0x1 and ~0x8000 = 0xffff7ffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice it is read twice and the last value wins; its mask bit simply stays
      // clear.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws through Util.unexpectedNull, naming both the property and
          // the JSON key. A missing status is not checked here.
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // Nullable keys accept an explicit null and still clear their bit. A present null is
          // therefore passed through, not replaced by the constructor default.
          contactStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          buttonTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          leftButtonTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          route = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          authorized = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isFree = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          consumeQuantity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          remainingTotal = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          remainingDaily = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          callTip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // Same rule as status: a present null is rejected, and a number is stored in the Int?
          // local.
          conversationId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("conversationId", "conversation_id", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          conversation = nullableConversationItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          rightsResolution = nullableRecruiterRightsResolutionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        else -> {  }
      }
    }
    reader.endObject()
    // 0xfffc0000 is -1 with all 18 low bits cleared, meaning every key was present. The casts on
    // status and conversationId cannot fail here, because their branches reject null.
    if (mask0 == 0xfffc0000.toInt()) {
      return ResumeContactResult(status as String,
      contactStatus, action, message, buttonTitle, title, leftButtonTitle, route, authorized,
      isFree, consumeQuantity, remainingTotal, remainingDaily, mobile, callTip,
      conversationId as Int, conversation, rightsResolution)
    } else {
      // Otherwise it looks up the constructor Kotlin emits for default arguments. Its parameters
      // are the 18 property types, then an Int bitmask, then a DefaultConstructorMarker.
      // Parameters whose bit is still set get their declared default instead of the value passed.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ResumeContactResult> =
          this.constructorRef ?:
              ResumeContactResult::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              ConversationItem::class.java, RecruiterRightsResolution::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // mask0 is passed unchanged. Any exception thrown inside the constructor arrives wrapped in
      // InvocationTargetException.
      return localConstructor.newInstance(
      status,
      contactStatus,
      action,
      message,
      buttonTitle,
      title,
      leftButtonTitle,
      route,
      authorized,
      isFree,
      consumeQuantity,
      remainingTotal,
      remainingDaily,
      mobile,
      callTip,
      conversationId,
      conversation,
      rightsResolution,
      mask0,
      /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResumeContactResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in the order of options, including nullable ones whose value is null.
    // Whether a null pair survives depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("contact_status")
    nullableStringAdapter.toJson(writer, value_.contactStatus)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("button_title")
    nullableStringAdapter.toJson(writer, value_.buttonTitle)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("left_button_title")
    nullableStringAdapter.toJson(writer, value_.leftButtonTitle)
    writer.name("route")
    nullableStringAdapter.toJson(writer, value_.route)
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
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("call_tip")
    nullableStringAdapter.toJson(writer, value_.callTip)
    writer.name("conversation_id")
    intAdapter.toJson(writer, value_.conversationId)
    writer.name("conversation")
    nullableConversationItemAdapter.toJson(writer, value_.conversation)
    writer.name("rights_resolution")
    nullableRecruiterRightsResolutionAdapter.toJson(writer, value_.rightsResolution)
    writer.endObject()
  }
}
