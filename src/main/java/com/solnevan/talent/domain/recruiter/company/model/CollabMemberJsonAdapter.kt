/*
 * Moshi adapter that converts a JSON object to a CollabMember and back. fromJson reads keys in any
 * order into locals and clears one bit of mask for each key seen. If all ten keys were present it
 * calls the constructor directly, otherwise the reflected defaults constructor, so absent keys
 * take their Kotlin defaults. That constructor is looked up once and cached. toJson writes all ten
 * keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CollabMemberJsonAdapter(moshi: Moshi) : JsonAdapter<CollabMember>() {
  /**
   * selectName returns the position in this list, 0 to 9, or -1 for an unlisted key; the when
   * branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "member_id",
      "user_id",
      "real_name",
      "avatar",
      "member_role",
      "mobile",
      "join_time",
      "is_creator",
      "is_manager",
      "verified")

  /**
   * Adapters are per type and shared by fields; intAdapter serves the two required ints, whose
   * null reading is rejected below.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "memberId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "realName")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "memberRole")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "joinTime")

  @Volatile
  private var constructorRef: Constructor<CollabMember>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CollabMember").append(')')
    }

  override fun fromJson(reader: JsonReader): CollabMember {
    // memberId and userId start at 0 only so the later !! cannot fail; when their keys are absent,
    // mask makes the defaults constructor apply its own default instead.
    var memberId: Int? = 0
    var userId: Int? = 0
    var realName: String? = null
    var avatar: String? = null
    var memberRole: Int? = null
    var mobile: String? = null
    var joinTime: Long? = null
    var isCreator: Int? = null
    var isManagerRaw: Int? = null
    var verified: Int? = null

    reader.beginObject()
    // mask starts as all ones; a bit still set in positions 0 to 9 means that key was never read,
    // so its default should apply.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required int throws, naming both the Kotlin property and
          // the JSON key.
          memberId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberId",
              "member_id", reader)
          // 0.inv() - 1 equals -2, so only bit 0 is cleared; likewise 1.inv() - 1 equals -3,
          // clearing bit 1.
          mask = mask and (0.inv() - 1)
        }
        1 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask = mask and (1.inv() - 1)
        }
        2 -> {
          // An explicit null for a nullable field still clears its bit, so null is passed rather
          // than the default.
          realName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          memberRole = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          joinTime = nullableLongAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          isCreator = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          isManagerRaw = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          verified = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x200.inv()
        }
      }
    }
    reader.endObject()
    // -1024 is -1 with bits 0 to 9 cleared, meaning every key was seen; if only avatar were
    // missing, bit 3 stays set and mask is -1016.
    if (mask == -1024) {
      // All parameters with defaults are set, invoke the constructor directly
      return CollabMember(
          memberId = memberId!!,
          userId = userId!!,
          realName = realName,
          avatar = avatar,
          memberRole = memberRole,
          mobile = mobile,
          joinTime = joinTime,
          isCreator = isCreator,
          isManagerRaw = isManagerRaw,
          verified = verified
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (defaults cannot be represented
      // in a constant mask)
      val localConstructor = this.constructorRef ?:
          CollabMember::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaObjectType, String::class.java, Long::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caches the constructor that takes the ten fields plus an int mask and a marker;
          // @Volatile lets other threads see the stored reference.
          this.constructorRef = it
        }
      // The trailing mask tells the synthetic constructor which arguments to replace with
      // defaults; the marker argument is passed as null.
      return localConstructor.newInstance(
          memberId,
          userId,
          realName,
          avatar,
          memberRole,
          mobile,
          joinTime,
          isCreator,
          isManagerRaw,
          verified,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CollabMember?) {
    if (value == null) {
      // A null value is rejected; callers that need null output must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written with the same names as options, so output read back by fromJson maps to the
    // same fields.
    writer.beginObject()
    writer.name("member_id")
    intAdapter.toJson(writer, value.memberId)
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.name("real_name")
    nullableStringAdapter.toJson(writer, value.realName)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.name("member_role")
    nullableIntAdapter.toJson(writer, value.memberRole)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value.mobile)
    writer.name("join_time")
    nullableLongAdapter.toJson(writer, value.joinTime)
    writer.name("is_creator")
    nullableIntAdapter.toJson(writer, value.isCreator)
    writer.name("is_manager")
    nullableIntAdapter.toJson(writer, value.isManagerRaw)
    writer.name("verified")
    nullableIntAdapter.toJson(writer, value.verified)
    writer.endObject()
  }
}
