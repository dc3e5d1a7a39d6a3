/*
 * Converts InterviewReview objects to and from JSON objects whose snake_case keys map onto the
 * constructor parameters. Each value type goes through a sub-adapter obtained from the given
 * Moshi. fromJson reads keys in any order, skips unknown ones, and clears one bit of a mask for
 * each parameter it fills. The final mask decides whether the plain constructor or the cached
 * default-argument constructor builds the result. toJson writes all nine keys in a fixed order and
 * refuses a null value.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterviewReviewJsonAdapter(moshi: Moshi) : JsonAdapter<InterviewReview>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson: index 0 is review_id and index 8 is created_at.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("review_id", "reviewer_role",
      "score", "dimension_scores", "tags", "content", "is_anonymous", "is_public", "created_at")

  /**
   * Shared by reviewId and score; the string and boolean adapters below are likewise each shared
   * by two fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "reviewId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reviewerRole")

  /**
   * Int::class.javaObjectType is needed because a generic type argument must be the boxed Integer,
   * not the primitive int.
   */
  private val mapOfStringIntAdapter: JsonAdapter<Map<String, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "dimensionScores")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAnonymous")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAt")

  /**
   * Filled on the first object that lacks some key and reused afterwards; volatile makes the
   * stored reference visible to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<InterviewReview>? = null

  /**
   * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InterviewReview").append(')')
    }

  override fun fromJson(reader: JsonReader): InterviewReview {
    // Primitive-typed fields start at 0, false or 0L rather than null, so the reflective call
    // below can pass them into primitive slots even when their key was absent; the bit still set
    // in mask makes the constructor ignore that placeholder.
    var reviewId: Int? = 0
    var reviewerRole: String? = null
    var score: Int? = 0
    var dimensionScores: Map<String, Int>? = null
    var tags: List<String>? = null
    var content: String? = null
    var isAnonymous: Boolean? = false
    var isPublic: Boolean? = false
    var createdAt: Long? = 0L
    // Bit i stands for parameter i in constructor order; -1 starts with every bit set, meaning
    // nothing supplied yet.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value; its bit is already clear,
      // so clearing it again changes nothing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for this non-null field throws through Util.unexpectedNull
          // instead of falling back to a default, and every branch below does the same.
          reviewId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewId",
              "review_id", reader)
          // 0x00000001.inv() is all ones except bit 0, so the AND clears only the reviewId bit.
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          reviewerRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewerRole",
              "reviewer_role", reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
              reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          dimensionScores = mapOfStringIntAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dimensionScores", "dimension_scores", reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          isAnonymous = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAnonymous",
              "is_anonymous", reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          isPublic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPublic",
              "is_public", reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
          mask = mask and 0x00000100.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has exactly the low nine bits clear, which happens only when all nine keys
    // appeared. Example: an object without tags leaves bit 4 set, mask ends at 0xfffffe10 and the
    // else branch runs.
    if (mask == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return InterviewReview(
        reviewId!!,
        reviewerRole!!,
        score!!,
        dimensionScores!!,
        tags!!,
        content!!,
        isAnonymous!!,
        isPublic!!,
        createdAt!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unused params are null)
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          InterviewReview::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Map::class.java, List::class.java,
              String::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing mask tells the default-argument constructor which parameters to replace with
      // their defaults, and the final null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
      return localConstructor.newInstance(
          reviewId,
          reviewerRole,
          score,
          dimensionScores,
          tags,
          content,
          isAnonymous,
          isPublic,
          createdAt,
          mask,
          null
      )
    }
  }

  /**
   * Writes every property whether or not it holds a default, so feeding this output back into
   * fromJson sees all nine keys and takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value: InterviewReview?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("review_id")
    intAdapter.toJson(writer, value.reviewId)
    writer.name("reviewer_role")
    stringAdapter.toJson(writer, value.reviewerRole)
    writer.name("score")
    intAdapter.toJson(writer, value.score)
    writer.name("dimension_scores")
    mapOfStringIntAdapter.toJson(writer, value.dimensionScores)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value.tags)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("is_anonymous")
    booleanAdapter.toJson(writer, value.isAnonymous)
    writer.name("is_public")
    booleanAdapter.toJson(writer, value.isPublic)
    writer.name("created_at")
    longAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }
}
