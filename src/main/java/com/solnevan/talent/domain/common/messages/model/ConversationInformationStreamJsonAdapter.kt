/*
 * Reads and writes ConversationInformationStream JSON through Moshi. fromJson fills five locals
 * and tracks in a bit mask which keys appeared. If all five keys were present it calls the primary
 * constructor. Otherwise it calls the defaults constructor, which it looks up once by reflection
 * and then caches. toJson writes each of the five names, followed by the field's raw value rather
 * than the derived one.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationInformationStreamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationInformationStream>() {
  /**
   * The order here sets the index that selectName returns in fromJson: notice_html is 0 and action
   * is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notice_html", "html",
      "delivery_id", "display_mode", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "noticeHtml")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "deliveryId")

  private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
      moshi.adapter(SemanticAction::class.java, emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<ConversationInformationStream>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ConversationInformationStream").append(')')
  }

  override fun fromJson(reader: JsonReader): ConversationInformationStream {
      var noticeHtml: String? = null
      var htmlValue: String? = null
      var deliveryId: Int? = null
      var displayMode: String? = null
      var action: SemanticAction? = null
      // All bits start set. Clearing bit n records that key n was read, so the defaults
      // constructor keeps the parsed value, even a parsed null, instead of using the default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> { noticeHtml = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x00000001.inv()
              }
              1 -> { htmlValue = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x00000002.inv()
              }
              2 -> { deliveryId = nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0x00000004.inv()
              }
              3 -> { displayMode = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0x00000008.inv()
              }
              4 -> {
                  action = nullableSemanticActionAdapter.fromJson(reader)
                  mask0 = mask0 and 0x00000010.inv()
              }
              -1 -> {
                  // Unknown keys are skipped along with their values, so extra fields do not stop
                  // parsing.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xffffffe0 is the mask with the low five bits clear, meaning every key was seen. For
      // example, a payload without html leaves bit 1 set and falls through to the reflective path.
      if (mask0 == 0xffffffe0.toInt()) {
          return ConversationInformationStream(
              noticeHtml = noticeHtml,
              htmlValue = htmlValue,
              deliveryId = deliveryId,
              displayMode = displayMode,
              action = action,
          )
      }
      // The parameters are the five fields, an Int mask and the marker type. This matches the
      // constructor Kotlin provides for classes with default arguments.
      val localConstructor = constructorRef ?:
          ConversationInformationStream::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaObjectType, String::class.java,
          SemanticAction::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { constructorRef = it }
      // Null is passed for the marker. Bits still set in mask0 make the constructor use the
      // declared null defaults for keys missing from the JSON.
      return localConstructor.newInstance(
          noticeHtml,
          htmlValue,
          deliveryId,
          displayMode,
          action,
          mask0,
          null,
      )
  }

  override fun toJson(writer: JsonWriter, value_: ConversationInformationStream?) {
      // A null value throws instead of writing JSON null. Callers that need null output must wrap
      // the adapter with nullSafe().
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("notice_html")
      nullableStringAdapter.toJson(writer, value_.noticeHtml)
      writer.name("html")
      nullableStringAdapter.toJson(writer, value_.htmlValue)
      writer.name("delivery_id")
      nullableIntAdapter.toJson(writer, value_.deliveryId)
      writer.name("display_mode")
      nullableStringAdapter.toJson(writer, value_.displayMode)
      writer.name("action")
      nullableSemanticActionAdapter.toJson(writer, value_.action)
      writer.endObject()
  }
}
