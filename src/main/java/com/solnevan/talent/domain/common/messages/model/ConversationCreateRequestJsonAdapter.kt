/*
 * Reads and writes a ConversationCreateRequest as a JSON object with snake_case keys through
 * Moshi. Reading matches each name against a fixed option list, decodes its value with one of
 * three shared delegate adapters, and clears a bit in a mask for every property it sees. If all
 * ten properties appeared, the plain constructor is called. Otherwise a cached reflective
 * constructor gets the mask, so the missing properties take their declared defaults. Writing emits
 * all ten keys in one fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationCreateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConversationCreateRequest>() {
  /**
   * selectName returns a name's index in this list, and both the when branches and the mask bit
   * positions in fromJson depend on that index, so reordering these names means changing all three
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target_user_id", "biz_type",
      "my_entity_type", "my_entity_id", "source", "resume_id", "company_id", "job_id",
      "confirmed_reason", "origin")

  /**
   * One adapter instance decodes and encodes all six integer properties, and the trailing name is
   * what Moshi uses in its error messages.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "targetUserId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "myEntityType")

  private val nullableConversationOriginAdapter: JsonAdapter<ConversationOrigin?> =
      moshi.adapter(ConversationOrigin::class.java, emptySet(), "conversationOrigin")

  /**
   * This is resolved on the first object that lacks a key and reused afterwards. Volatile makes
   * the cached value visible to other threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ConversationCreateRequest>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ConversationCreateRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ConversationCreateRequest {
    var targetUserId: Int? = null
    var bizType: Int? = null
    var myEntityType: String? = null
    var myEntityId: Int? = null
    var source: String? = null
    var resumeId: Int? = null
    var companyId: Int? = null
    var jobId: Int? = null
    var confirmedReason: String? = null
    var conversationOrigin: ConversationOrigin? = null
    // Every bit starts set, and bit i is cleared when option i is read, even if its value is JSON
    // null. For example, input holding only target_user_id and job_id clears bits 0 and 7, which
    // leaves 0xFFFFFF7E.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          targetUserId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          bizType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          myEntityType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          myEntityId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          resumeId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          companyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          jobId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          confirmedReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          conversationOrigin = nullableConversationOriginAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value has to be consumed as well as the name, or the next selectName would read
          // the value as if it were a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This constant has only its low ten bits clear, meaning every key was present. An explicit
    // null counts as present, so it reaches the constructor as null rather than as the default.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ConversationCreateRequest(
          targetUserId = targetUserId,
          bizType = bizType,
          myEntityType = myEntityType,
          myEntityId = myEntityId,
          source = source,
          resumeId = resumeId,
          companyId = companyId,
          jobId = jobId,
          confirmedReason = confirmedReason,
          conversationOrigin = conversationOrigin
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<ConversationCreateRequest> = this.constructorRef ?:
        ConversationCreateRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, ConversationOrigin::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The argument order must match the constructor lookup above. The mask's set bits mark which
    // parameters get their defaults, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
        targetUserId,
        bizType,
        myEntityType,
        myEntityId,
        source,
        resumeId,
        companyId,
        jobId,
        confirmedReason,
        conversationOrigin,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConversationCreateRequest?) {
    // Callers that need to write a null request must wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including null ones. Whether a null value and its key actually
    // appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("target_user_id")
    nullableIntAdapter.toJson(writer, value_.targetUserId)
    writer.name("biz_type")
    nullableIntAdapter.toJson(writer, value_.bizType)
    writer.name("my_entity_type")
    nullableStringAdapter.toJson(writer, value_.myEntityType)
    writer.name("my_entity_id")
    nullableIntAdapter.toJson(writer, value_.myEntityId)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("resume_id")
    nullableIntAdapter.toJson(writer, value_.resumeId)
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, value_.companyId)
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, value_.jobId)
    writer.name("confirmed_reason")
    nullableStringAdapter.toJson(writer, value_.confirmedReason)
    writer.name("origin")
    nullableConversationOriginAdapter.toJson(writer, value_.conversationOrigin)
    writer.endObject()
  }
}
