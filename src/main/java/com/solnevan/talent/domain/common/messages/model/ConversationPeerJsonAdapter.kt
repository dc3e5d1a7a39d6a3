/*
 * Reads and writes a ConversationPeer as a JSON object with twelve optional, nullable keys.
 * fromJson records which keys it saw in a bit mask, one bit per property in options order,
 * starting from all ones and clearing a bit each time a key is read. If all twelve keys appear, it
 * calls the constructor directly. Otherwise it calls the class's defaults-aware constructor
 * through reflection, passing the mask so that absent properties take their declared defaults.
 * toJson writes every key in a fixed order, and four typed adapters from Moshi serve both
 * directions.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ConversationPeerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationPeer>() {
  /**
   * The position in this list is also the mask bit: index n clears bit n, so resume_id at index 8
   * clears bit 8 with 0xfffffeff.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "nickname", "avatar",
      "company_id", "company_name", "job_id", "job_name", "profile_summary", "resume_id",
      "is_favorited", "is_active", "is_active_data")

  /**
   * Requesting the boxed Integer type lets the adapter return null for a JSON null, where an
   * adapter for primitive int would reject it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nickname")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isFavorited")

  private val nullablePeerActiveDataAdapter: JsonAdapter<PeerActiveData?> =
      moshi.adapter(PeerActiveData::class.java, emptySet(), "isActiveData")

  @Volatile
  private var constructorRef: Constructor<ConversationPeer>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ConversationPeer").append(')') }

  override fun fromJson(reader: JsonReader): ConversationPeer {
    var userId: Int? = null
    var nickname: String? = null
    var avatar: String? = null
    var companyId: Int? = null
    var companyName: String? = null
    var jobId: Int? = null
    var jobName: String? = null
    var profileSummary: String? = null
    var resumeId: Int? = null
    var isFavorited: Boolean? = null
    var isActive: String? = null
    var isActiveData: PeerActiveData? = null
    // Starts with all 32 bits set, and a bit that is still set means the property takes its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = nullableIntAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null counts as
          // present and is passed on as null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          companyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          jobId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          jobName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          profileSummary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          resumeId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isFavorited = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          isActive = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isActiveData = nullablePeerActiveDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 means the low twelve bits are all cleared, so every key was seen. For example,
    // JSON holding only user_id and nickname leaves mask0 at 0xfffffffc, which sends control to
    // the else branch.
    if (mask0 == 0xfffff000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return ConversationPeer(
          userId = userId,
          nickname = nickname,
          avatar = avatar,
          companyId = companyId,
          companyName = companyName,
          jobId = jobId,
          jobName = jobName,
          profileSummary = profileSummary,
          resumeId = resumeId,
          isFavorited = isFavorited,
          isActive = isActive,
          isActiveData = isActiveData
      )
    } else {
      // The parameters are the twelve property types in declaration order, then an int for the
      // mask, then the marker type. If ConversationPeer's properties change, this list must change
      // with them, or the lookup throws NoSuchMethodException.
      val localConstructor: Constructor<ConversationPeer> = this.constructorRef ?:
          ConversationPeer::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          PeerActiveData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // With mask0 at 0xfffffffc, userId and nickname come from the JSON and the other ten take
      // their default of null. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          userId,
          nickname,
          avatar,
          companyId,
          companyName,
          jobId,
          jobName,
          profileSummary,
          resumeId,
          isFavorited,
          isActive,
          isActiveData,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ConversationPeer?) {
    // Writing null is refused here, so a nullable value has to go through the nullSafe() wrapper
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property is named and written in options order. Whether a null value actually appears
    // in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, value.companyId)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value.companyName)
    writer.name("job_id")
    nullableIntAdapter.toJson(writer, value.jobId)
    writer.name("job_name")
    nullableStringAdapter.toJson(writer, value.jobName)
    writer.name("profile_summary")
    nullableStringAdapter.toJson(writer, value.profileSummary)
    writer.name("resume_id")
    nullableIntAdapter.toJson(writer, value.resumeId)
    writer.name("is_favorited")
    nullableBooleanAdapter.toJson(writer, value.isFavorited)
    writer.name("is_active")
    nullableStringAdapter.toJson(writer, value.isActive)
    writer.name("is_active_data")
    nullablePeerActiveDataAdapter.toJson(writer, value.isActiveData)
    writer.endObject()
  }
}
