/*
 * Converts ContactCallLogRequest to and from JSON under the keys conversation_id, source and
 * job_id. fromJson uses a mask to track which of the two defaulted parameters, conversationId and
 * jobId, were present. source has no default and no bit, so it must appear or decoding fails. When
 * both ids are present, the primary constructor is used; when either is missing, the cached
 * synthetic defaults constructor fills in its default.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactCallLogRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactCallLogRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "source",
      "job_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "conversationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  @Volatile
  private var constructorRef: Constructor<ContactCallLogRequest>? = null

  /**
   * 43 is the exact length: 21 + 21 + 1 characters.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ContactCallLogRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ContactCallLogRequest {
    // The 0 placeholders keep the primitive slots non-null for the reflective call; the defaults
    // constructor replaces them while their bit stays set.
    var conversationId: Int? = 0
    var source: String? = null
    var jobId: Int? = 0
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          conversationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
              "conversation_id", reader)
          mask = mask and 0x1.inv()
        }

        1 -> {
          // No mask update happens here: bit 0x2 belongs to source, which is required, so that bit
          // stays set.
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
        }

        2 -> {
          jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
          mask = mask and 0x4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -6 is -1 with bits 0x1 and 0x4 cleared: -1 and ~1 gives -2, then -2 and ~4 gives -6. This
    // means both conversation_id and job_id were read.
    @Suppress("UNCHECKED_CAST")
    if (mask == -6) {
      // All parameters with defaults are set, invoke the constructor directly
      return ContactCallLogRequest(
        conversationId = conversationId!!,
        source = source ?: throw Util.missingProperty("source", "source", reader),
        jobId = jobId!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ContactCallLogRequest> = this.constructorRef ?:
          ContactCallLogRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing or absent source throws before any constructor runs on either path. The mask
      // fills the int parameter after the three values.
      return localConstructor.newInstance(
      conversationId,
      source ?: throw Util.missingProperty("source", "source", reader),
      jobId,
      mask,
      /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ContactCallLogRequest?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("conversation_id")
    intAdapter.toJson(writer, value_.conversationId)

    writer.name("source")
    stringAdapter.toJson(writer, value_.source)

    writer.name("job_id")
    intAdapter.toJson(writer, value_.jobId)
    writer.endObject()
  }
}
