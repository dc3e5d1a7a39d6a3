/*
 * Converts ContactCopyLogRequest to and from JSON under the keys conversation_id and contact_type.
 * Only conversationId has a default, so the mask has a single meaningful bit. If conversation_id
 * was read, the primary constructor is called; otherwise the cached synthetic defaults constructor
 * supplies the default. contactType is required on both paths.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactCopyLogRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactCopyLogRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "contact_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "conversationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contactType")

  @Volatile
  private var constructorRef: Constructor<ContactCopyLogRequest>? = null

  /**
   * 43 is the exact length: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ContactCopyLogRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ContactCopyLogRequest {
    // The 0 placeholder keeps the int slot non-null for the reflective call.
    var conversationId: Int? = 0
    var contactType: String? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          conversationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
              "conversation_id", reader)
          // Assigning -2 outright has the same effect as clearing bit 0x1 from -1, because no
          // other bit is ever cleared.
          mask = 0xfffffffe.toInt()
        }

        1 -> {
          // An explicit null fails here; an absent key fails later through missingProperty.
          contactType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactType",
              "contact_type", reader)
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true exactly when conversation_id appeared in the object.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ContactCopyLogRequest(
        conversationId = conversationId!!,
        contactType = contactType ?: throw Util.missingProperty("contactType", "contact_type",
            reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ContactCopyLogRequest> = this.constructorRef ?:
          ContactCopyLogRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments follow the looked-up types: conversationId, contactType, then the mask and a
      // null marker. When conversation_id is absent, the mask stays -1 and the default is used.
      return localConstructor.newInstance(
      conversationId,
      contactType ?: throw Util.missingProperty("contactType", "contact_type", reader),
      mask,
      /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ContactCopyLogRequest?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("conversation_id")
    intAdapter.toJson(writer, value_.conversationId)

    writer.name("contact_type")
    stringAdapter.toJson(writer, value_.contactType)
    writer.endObject()
  }
}
