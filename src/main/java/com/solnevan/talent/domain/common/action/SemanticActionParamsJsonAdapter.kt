/*
 * Converts SemanticActionParams to and from a flat JSON object with snake_case keys: seven integer
 * ids, eleven strings and one free-form query map. Reading matches each key by its index in
 * options, decodes it with one of three shared delegate adapters, and clears that key's bit in a
 * presence mask. The mask then decides whether the primary constructor is called directly or a
 * reflective defaults-aware constructor, looked up once and cached, is used. Writing emits all 19
 * keys in a fixed order.
 */
package com.solnevan.talent.domain.common.action

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SemanticActionParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SemanticActionParams>() {
  /**
   * The key order matters: selectName returns the matched key's position, from 0 for job_id to 18
   * for contact_type, and fromJson clears the bit with that same index in mask0. Adding or
   * reordering a key means renumbering the when branches, the bits and the all-present mask
   * constant together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id",
      "resume_id", "company_id", "interview_id", "offer_id", "conversation_id", "target_user_id",
      "visibility", "section", "url", "title", "navigation_background_color",
      "navigation_content_color", "app_id", "user_name", "path", "query", "media_type",
      "contact_type")

  /**
   * This is the boxed Int adapter, so a JSON null gives a Kotlin null instead of failing. All
   * seven id fields share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "jobId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "visibility")

  /**
   * The values are typed as Any, so Moshi's standard object handling decodes nested JSON into
   * maps, lists, strings, doubles, booleans or null. A number such as 3 therefore comes back as
   * 3.0.
   */
  private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "query")

  /**
   * Holds the cached defaults-aware constructor and is volatile so other threads see it once it is
   * set. Threads racing on first use may each repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SemanticActionParams>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SemanticActionParams)"

  override fun fromJson(reader: JsonReader): SemanticActionParams {
    var jobId: Int? = null
    var resumeId: Int? = null
    var companyId: Int? = null
    var interviewId: Int? = null
    var offerId: Int? = null
    var conversationId: Int? = null
    var targetUserId: Int? = null
    var visibility: String? = null
    var section: String? = null
    var url: String? = null
    var title: String? = null
    var navigationBackgroundColor: String? = null
    var navigationContentColor: String? = null
    var appId: String? = null
    var userName: String? = null
    var path: String? = null
    var query: Map<String, Any?>? = null
    var mediaType: String? = null
    var contactType: String? = null
    // Every bit starts set, and a set bit means the key was absent. A read clears the bit even
    // when the JSON value was null, so an explicit null overrides the property's default while a
    // missing key keeps it.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          jobId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          resumeId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          companyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          interviewId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          offerId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          conversationId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          targetUserId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          visibility = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          section = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          navigationBackgroundColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          navigationContentColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          appId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          path = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          query = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          mediaType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          contactType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }
        -1 -> {
          // Unknown keys (selectName returns -1) are dropped together with their whole value,
          // nested or not, so extra fields don't stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfff80000 is -1 with the low 19 bits cleared, which means every key was read and the plain
    // constructor can run. For example, with only job_id present, mask0 is 0xfffffffe, so the else
    // branch is taken.
    return if (mask0 == 0xfff80000.toInt()) {
      SemanticActionParams(
          jobId = jobId,
          resumeId = resumeId,
          companyId = companyId,
          interviewId = interviewId,
          offerId = offerId,
          conversationId = conversationId,
          targetUserId = targetUserId,
          visibility = visibility,
          section = section,
          url = url,
          title = title,
          navigationBackgroundColor = navigationBackgroundColor,
          navigationContentColor = navigationContentColor,
          appId = appId,
          userName = userName,
          path = path,
          query = query,
          mediaType = mediaType,
          contactType = contactType
      )
    } else {
      // Kotlin's default-argument constructor takes the 19 values, an int mask and a marker. For
      // each bit still set, it ignores the passed value and uses the declared default. In the
      // job_id-only example, bits 1 through 18 are set, so those eighteen properties take their
      // defaults.
      val localConstructor: Constructor<SemanticActionParams> = this.constructorRef ?:
          SemanticActionParams::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Map::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Because this call is reflective, an exception thrown inside the constructor reaches the
      // caller wrapped in InvocationTargetException. The trailing null fills the marker slot.
      localConstructor.newInstance(
          jobId,
          resumeId,
          companyId,
          interviewId,
          offerId,
          conversationId,
          targetUserId,
          visibility,
          section,
          url,
          title,
          navigationBackgroundColor,
          navigationContentColor,
          appId,
          userName,
          path,
          query,
          mediaType,
          contactType,
          mask0,
          null
      )
    }
  }

  /**
   * Null properties are handed to the delegates as null. Whether their keys appear in the output
   * depends on the writer's serializeNulls setting. When the key is omitted, a later fromJson
   * treats it as missing and applies the default instead of null.
   */
  override fun toJson(writer: JsonWriter, `value`: SemanticActionParams?) {
    if (`value` == null) {
      // Only a null top-level value is rejected here. The nullSafe wrapper handles null before
      // this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, `value`.jobId)
    writer.name("resume_id")
    nullableIntAdapter.toJson(writer, `value`.resumeId)
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, `value`.companyId)
    writer.name("interview_id")
    nullableIntAdapter.toJson(writer, `value`.interviewId)
    writer.name("offer_id")
    nullableIntAdapter.toJson(writer, `value`.offerId)
    writer.name("conversation_id")
    nullableIntAdapter.toJson(writer, `value`.conversationId)
    writer.name("target_user_id")
    nullableIntAdapter.toJson(writer, `value`.targetUserId)
    writer.name("visibility")
    nullableStringAdapter.toJson(writer, `value`.visibility)
    writer.name("section")
    nullableStringAdapter.toJson(writer, `value`.section)
    writer.name("url")
    nullableStringAdapter.toJson(writer, `value`.url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value`.title)
    writer.name("navigation_background_color")
    nullableStringAdapter.toJson(writer, `value`.navigationBackgroundColor)
    writer.name("navigation_content_color")
    nullableStringAdapter.toJson(writer, `value`.navigationContentColor)
    writer.name("app_id")
    nullableStringAdapter.toJson(writer, `value`.appId)
    writer.name("user_name")
    nullableStringAdapter.toJson(writer, `value`.userName)
    writer.name("path")
    nullableStringAdapter.toJson(writer, `value`.path)
    writer.name("query")
    nullableMapOfStringNullableAnyAdapter.toJson(writer, `value`.query)
    writer.name("media_type")
    nullableStringAdapter.toJson(writer, `value`.mediaType)
    writer.name("contact_type")
    nullableStringAdapter.toJson(writer, `value`.contactType)
    writer.endObject()
  }
}
