/*
 * Converts between JSON objects and PostItem in the same way as the detail adapter. It reads each
 * known key through a delegate adapter and tracks present keys in a bitmask. It then builds the
 * model directly when all nine keys appeared, or through the cached defaults constructor
 * otherwise. Unlike the detail model, post_id and like_count are non-null Ints, so a null result
 * for either fails the read instead of being stored.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PostItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("post_id", "title", "content",
      "cover_image", "images", "video_cover", "like_count", "is_liked", "author")

  /**
   * This is the delegate for the two non-null Int properties; the elvis checks below turn a null
   * result into an exception that names both the property and its JSON key.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "postId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "images")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isLiked")

  private val nullablePostAuthorAdapter: JsonAdapter<PostAuthor?> =
      moshi.adapter<PostAuthor?>(PostAuthor::class.java, emptySet(), "author")

  @Volatile
  private var constructorRef: Constructor<PostItem>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("PostItem").append(')') }

  public override fun fromJson(reader: JsonReader): PostItem {
    // The primitive locals start at 0 rather than null because the reflective call below passes
    // them into int parameters. Those parameters would not accept null, even when the mask says to
    // use the default.
    var postId: Int? = 0
    var title: String? = null
    var content: String? = null
    var coverImage: String? = null
    var images: List<String>? = null
    var videoCover: String? = null
    var likeCount: Int? = 0
    var isLiked: Boolean? = null
    var author: PostAuthor? = null
    // Uses the same scheme as the detail adapter, but over 9 bits: the branch for option i clears
    // bit i.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          postId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId",
              "post_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          coverImage = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          images = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          videoCover = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          likeCount = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
              "like_count", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isLiked = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          author = this.nullablePostAuthorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every key is present only when all 9 low bits are cleared. Example:
    // {"post_id":5,"like_count":3} clears bits 0 and 6, giving 0xffffffbe. The else branch then
    // builds the object with PostItem's declared defaults for the other seven properties.
    if (mask0 == 0xfffffe00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PostItem(
        postId = postId!!,
        title = title,
        content = content,
        coverImage = coverImage,
        images = images,
        videoCover = videoCover,
        likeCount = likeCount!!,
        isLiked = isLiked,
        author = author,
      )
    } else {
      // The signature mirrors PostItem's parameters, with primitive int for postId and likeCount,
      // followed by the mask int and the marker. It is found once and then reused through
      // constructorRef.
      val localConstructor: Constructor<PostItem> = this.constructorRef ?:
          PostItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, List::class.java,
          String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaObjectType,
          PostAuthor::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
        postId,
        title,
        content,
        coverImage,
        images,
        videoCover,
        likeCount,
        isLiked,
        author,
        mask0,
        null
      )
    }
  }

  /**
   * Rejects a null PostItem; otherwise it writes all nine keys in the order of options, with
   * post_id and like_count always written as numbers.
   */
  public override fun toJson(writer: JsonWriter, value_: PostItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("post_id")
    this.intAdapter.toJson(writer, value_.postId)
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value_.title)
    writer.name("content")
    this.nullableStringAdapter.toJson(writer, value_.content)
    writer.name("cover_image")
    this.nullableStringAdapter.toJson(writer, value_.coverImage)
    writer.name("images")
    this.nullableListOfStringAdapter.toJson(writer, value_.images)
    writer.name("video_cover")
    this.nullableStringAdapter.toJson(writer, value_.videoCover)
    writer.name("like_count")
    this.intAdapter.toJson(writer, value_.likeCount)
    writer.name("is_liked")
    this.nullableBooleanAdapter.toJson(writer, value_.isLiked)
    writer.name("author")
    this.nullablePostAuthorAdapter.toJson(writer, value_.author)
    writer.endObject()
  }
}
