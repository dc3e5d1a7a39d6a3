/*
 * Converts UserProfileBody to and from a JSON object whose only known key, user_info, is read
 * through the Moshi adapter for UserProfile; other keys are skipped. A missing user_info yields
 * the data class default of UserProfile(), while an explicit JSON null is rejected.
 */
package com.solnevan.talent.domain.common.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfileBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_info")

  private val userProfileAdapter: JsonAdapter<UserProfile> = moshi.adapter(UserProfile::class.java,
      emptySet(), "userInfo")

  @Volatile
  private var constructorRef: Constructor<UserProfileBody>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserProfileBody").append(')') }

  override fun fromJson(reader: JsonReader): UserProfileBody {
    var userInfo: UserProfile? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // userInfo is non-null, so a JSON null here throws a JsonDataException naming both the
          // property and the JSON key.
          userInfo = userProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userInfo",
              "user_info", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only if user_info was read, which also guarantees that userInfo is set, so the
    // !! below holds.
    if (mask0 == 0xFFFFFFFE.toInt()) {
      return UserProfileBody(
        userInfo = userInfo!!,
      )
    } else {
      // Example: {} leaves mask0 at -1, so bit 0 is still set and this constructor substitutes
      // UserProfile() for userInfo.
      val localConstructor = constructorRef ?:
          UserProfileBody::class.java.getDeclaredConstructor(UserProfile::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      return localConstructor.newInstance(
          userInfo,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserProfileBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_info")
    userProfileAdapter.toJson(writer, value_.userInfo)
    writer.endObject()
  }
}
