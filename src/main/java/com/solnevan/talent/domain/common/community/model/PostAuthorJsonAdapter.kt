/*
 * Converts PostAuthor to and from a JSON object with user_id, nickname and avatar keys. fromJson
 * reads each known key through a shared nullable Int or String adapter, skips unknown keys, and
 * records in a bit mask which keys it saw. If all three keys appear, it calls the constructor
 * directly. Otherwise it reflectively calls the Kotlin defaults constructor and caches that
 * constructor. toJson writes the three keys in fixed order.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostAuthorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostAuthor>() {
  /**
   * The index order must match the when branches in fromJson: 0 is user_id, 1 is nickname and 2 is
   * avatar.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "nickname", "avatar")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nickname")

  /**
   * Lazily cached reflective constructor. Concurrent first calls may each look it up, and the last
   * write wins.
   */
  @Volatile
  private var constructorRef: Constructor<PostAuthor>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PostAuthor)"

  override fun fromJson(reader: JsonReader): PostAuthor? {
    reader.beginObject()
    var userId: Int? = null
    var nickname: String? = null
    var avatar: String? = null
    // Starts with every bit set, and each key found clears its bit (1, 2 or 4), so a bit still set
    // marks a parameter that takes its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were read. For
    // example, if only nickname is present the mask is 0xfffffffd, so the reflective path runs.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are present, invoke the constructor directly.
      return PostAuthor(
          userId = userId,
          nickname = nickname,
          avatar = avatar
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PostAuthor> = this.constructorRef ?:
          PostAuthor::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the synthetic constructor which parameters to replace with defaults, and
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          userId,
          nickname,
          avatar,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PostAuthor?) {
    // A null value is rejected here, so the adapter must be wrapped with nullSafe() for JSON null
    // to be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.endObject()
  }
}
