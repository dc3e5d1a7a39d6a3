/*
 * Converts PostComment to and from a JSON object with comment_id, nickname, avatar, content and
 * created_at keys. fromJson routes comment_id through a nullable Int adapter and the four text
 * keys through one shared nullable String adapter, and it skips unknown keys. A bit mask records
 * which keys arrived. When all five are present it uses the direct constructor; otherwise it
 * reflectively calls the cached defaults constructor. toJson writes the five keys in fixed order.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostCommentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostComment>() {
  /**
   * The position of each name is the index returned by selectName, which the when branches below
   * rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("comment_id", "nickname",
      "avatar", "content", "created_at")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "commentId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nickname")

  /**
   * Filled on the first partial object and reused after that; the volatile field makes the cached
   * value visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<PostComment>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PostComment)"

  override fun fromJson(reader: JsonReader): PostComment? {
    reader.beginObject()
    var commentId: Int? = null
    var nickname: String? = null
    var avatar: String? = null
    var content: String? = null
    var createdAt: String? = null
    // Each key found clears one bit: 1, 2, 4, 8 or 16 in option order.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          commentId = nullableIntAdapter.fromJson(reader)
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
        3 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned, so extra server fields
          // are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared, meaning every key was seen. For example, an
    // object with only comment_id and content leaves the mask at 0xfffffff6.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are present, invoke the constructor directly.
      return PostComment(
          commentId = commentId,
          nickname = nickname,
          avatar = avatar,
          content = content,
          createdAt = createdAt
      )
    } else {
      // The parameter types follow the five properties, then an int mask and the defaults marker;
      // the order must match the constructor's declaration.
      val localConstructor: Constructor<PostComment> = this.constructorRef ?:
          PostComment::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Set bits in the mask make the missing properties fall back to their null defaults.
      return localConstructor.newInstance(
          commentId,
          nickname,
          avatar,
          content,
          createdAt,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PostComment?) {
    // Passing null throws at once; callers needing JSON null must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment_id")
    nullableIntAdapter.toJson(writer, value_.commentId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
