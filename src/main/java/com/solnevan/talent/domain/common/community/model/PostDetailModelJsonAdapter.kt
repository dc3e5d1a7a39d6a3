/*
 * Converts between snake_case JSON objects and PostDetailModel, whose twelve properties are all
 * nullable. fromJson reads each known key through a delegate adapter built once from the Moshi
 * instance and records in a bitmask which keys appeared. When every key was present it calls the
 * constructor directly; otherwise it calls the Kotlin default-arguments constructor by reflection,
 * so absent keys take their defaults. That reflected constructor is cached in constructorRef, and
 * toJson writes all twelve keys back in a fixed order.
 */
package com.solnevan.talent.domain.common.community.model

import com.solnevan.talent.core.share.ShareData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PostDetailModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostDetailModel>() {
  /**
   * A name's position in this list is the index that selectName returns, and the same number is
   * the when-branch and the mask0 bit it clears, so reordering this list alone breaks that
   * mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("post_id", "title", "content",
      "images", "like_count", "collect_count", "comment_count", "is_liked", "is_collected",
      "published_at", "author", "share_data")

  /**
   * This adapter is shared by all four Int? properties, and its name argument reflects only the
   * first of them, postId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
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

  private val nullableShareDataAdapter: JsonAdapter<ShareData?> =
      moshi.adapter<ShareData?>(ShareData::class.java, emptySet(), "shareData")

  @Volatile
  private var constructorRef: Constructor<PostDetailModel>? = null

  /**
   * 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15 for
   * "PostDetailModel" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PostDetailModel").append(')') }

  public override fun fromJson(reader: JsonReader): PostDetailModel {
    var postId: Int? = null
    var title: String? = null
    var content: String? = null
    var images: List<String>? = null
    var likeCount: Int? = null
    var collectCount: Int? = null
    var commentCount: Int? = null
    var isLiked: Boolean? = null
    var isCollected: Boolean? = null
    var publishedAt: String? = null
    var author: PostAuthor? = null
    var shareData: ShareData? = null
    // All bits start set and the branch for option i clears bit i, so a low bit still set after
    // the loop marks a key that never appeared. A JSON null still clears its bit, and a repeated
    // key keeps its last value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          postId = this.nullableIntAdapter.fromJson(reader)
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
          images = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          likeCount = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          collectCount = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          commentCount = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isLiked = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isCollected = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          publishedAt = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          author = this.nullablePostAuthorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          shareData = this.nullableShareDataAdapter.fromJson(reader)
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
    // True only when all 12 low bits are cleared, meaning every key was present. Example: input
    // holding only post_id and title leaves mask0 = 0xfffffffc, so the else branch runs.
    if (mask0 == 0xfffff000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PostDetailModel(
        postId = postId,
        title = title,
        content = content,
        images = images,
        likeCount = likeCount,
        collectCount = collectCount,
        commentCount = commentCount,
        isLiked = isLiked,
        isCollected = isCollected,
        publishedAt = publishedAt,
        author = author,
        shareData = shareData,
      )
    } else {
      // The signature is the twelve property types, then an int mask, then the marker type; in
      // that constructor a set mask bit means the passed value is ignored and the default is used.
      val localConstructor: Constructor<PostDetailModel> = this.constructorRef ?:
          PostDetailModel::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, List::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, PostAuthor::class.java,
          ShareData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Argument order must match that signature, and the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
        postId,
        title,
        content,
        images,
        likeCount,
        collectCount,
        commentCount,
        isLiked,
        isCollected,
        publishedAt,
        author,
        shareData,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PostDetailModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still passed to their delegates, and whether they appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("post_id")
    this.nullableIntAdapter.toJson(writer, value_.postId)
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value_.title)
    writer.name("content")
    this.nullableStringAdapter.toJson(writer, value_.content)
    writer.name("images")
    this.nullableListOfStringAdapter.toJson(writer, value_.images)
    writer.name("like_count")
    this.nullableIntAdapter.toJson(writer, value_.likeCount)
    writer.name("collect_count")
    this.nullableIntAdapter.toJson(writer, value_.collectCount)
    writer.name("comment_count")
    this.nullableIntAdapter.toJson(writer, value_.commentCount)
    writer.name("is_liked")
    this.nullableBooleanAdapter.toJson(writer, value_.isLiked)
    writer.name("is_collected")
    this.nullableBooleanAdapter.toJson(writer, value_.isCollected)
    writer.name("published_at")
    this.nullableStringAdapter.toJson(writer, value_.publishedAt)
    writer.name("author")
    this.nullablePostAuthorAdapter.toJson(writer, value_.author)
    writer.name("share_data")
    this.nullableShareDataAdapter.toJson(writer, value_.shareData)
    writer.endObject()
  }
}
