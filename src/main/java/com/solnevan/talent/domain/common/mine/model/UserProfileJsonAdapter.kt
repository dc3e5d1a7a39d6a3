/*
 * Converts UserProfile to and from a JSON object with snake_case keys through Moshi. fromJson
 * reads each known key with one of three shared per-type adapters, skips unknown keys, and clears
 * one bit of mask0 for every key it sees. If all nine keys were present it calls the UserProfile
 * constructor directly. Otherwise it finds, once, a reflective constructor that takes the mask and
 * caches it in constructorRef, so UserProfile fills absent fields with its own defaults. toJson
 * always writes the same nine keys in a fixed order.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfile>() {
  /**
   * The position of each name here is the index selectName returns and also the bit of mask0
   * cleared for it. Adding or reordering a key means updating the when branches, the mask check
   * and the reflective constructor signature together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "real_name", "nickname",
      "avatar", "mobile", "wechat_id", "email", "gender", "is_real_name_authenticated")

  /**
   * The last argument only names the property in Moshi error messages; this adapter also serves
   * gender.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "realName")

  /**
   * Primitive int adapter, so a JSON null for is_real_name_authenticated is rejected instead of
   * stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "isRealNameAuthenticated")

  /**
   * Volatile so a constructor found on one thread is seen by others; two threads racing only
   * repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserProfile>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserProfile").append(')') }

  override fun fromJson(reader: JsonReader): UserProfile {
    var userId: Int? = null
    var realName: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var mobile: String? = null
    var wechatId: String? = null
    var email: String? = null
    var gender: Int? = null
    // The 0 only keeps the local non-null; when the key is missing, bit 8 stays set and the
    // constructor default is used instead.
    var isRealNameAuthenticated: Int? = 0
    // All bits start set. Example: a body with only user_id and email clears bits 0 and 6, so the
    // mask no longer equals the full-object value below.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index into options, or -1 for any name not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          realName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          mobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          wechatId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          gender = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          // unexpectedNull throws a JsonDataException that names both the Kotlin property and the
          // JSON key.
          isRealNameAuthenticated = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRealNameAuthenticated",
              "is_real_name_authenticated", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is all ones with the low nine bits cleared, so the fast path is taken only when
    // every key appeared, even if its value was null.
    return if (mask0 == 0xfffffe00.toInt()) {
      UserProfile(
        userId = userId,
        realName = realName,
        nickname = nickname,
        avatar = avatar,
        mobile = mobile,
        wechatId = wechatId,
        email = email,
        gender = gender,
        isRealNameAuthenticated = isRealNameAuthenticated!!
      )
    } else {
      // Parameter list is the nine field types, then an int mask and Moshi's marker, the shape of
      // Kotlin's synthetic default-arguments constructor.
      val localConstructor: Constructor<UserProfile> = this.constructorRef ?:
          UserProfile::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which arguments to replace with defaults; the
      // trailing null fills the marker slot.
      localConstructor.newInstance(
          userId,
          realName,
          nickname,
          avatar,
          mobile,
          wechatId,
          email,
          gender,
          isRealNameAuthenticated,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserProfile?) {
    if (value_ == null) {
      // Nullable values must go through nullSafe(), which handles null before reaching this
      // method.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Moshi's JsonWriter drops a name followed by a null value unless serializeNulls is enabled,
    // so null fields may not appear in the output.
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("real_name")
    nullableStringAdapter.toJson(writer, value_.realName)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("mobile")
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("wechat_id")
    nullableStringAdapter.toJson(writer, value_.wechatId)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.name("is_real_name_authenticated")
    intAdapter.toJson(writer, value_.isRealNameAuthenticated)
    writer.endObject()
  }
}
