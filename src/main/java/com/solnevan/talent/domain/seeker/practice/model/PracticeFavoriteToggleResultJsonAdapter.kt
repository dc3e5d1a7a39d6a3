/*
 * Converts PracticeFavoriteToggleResult to and from a JSON object with question_id and favorite.
 * Both are integers, read and written through one shared Int adapter. fromJson records in a mask
 * which of the two keys appeared. It builds the object directly when both did, and otherwise goes
 * through a cached reflective constructor that applies the data class defaults.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeFavoriteToggleResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PracticeFavoriteToggleResult>() {
  /**
   * Index 0 is question_id and 1 is favorite, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question_id", "favorite")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "questionId")

  @Volatile
  private var constructorRef: Constructor<PracticeFavoriteToggleResult>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PracticeFavoriteToggleResult)"

  override fun fromJson(reader: JsonReader): PracticeFavoriteToggleResult {
    var questionId: Int? = 0
    var favorite: Int? = 0
    // Both keys present clears bits 0 and 1: -1 & ~1 & ~2 = -4.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          questionId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("questionId", "question_id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          // A null favorite is an error, not 0; unknown keys are skipped below.
          favorite = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("favorite", "favorite", reader)
          mask = mask and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == -4) {
      // All fields were present, so the primary constructor can be called directly.
      @Suppress("UNCHECKED_CAST")
      return PracticeFavoriteToggleResult(
          questionId!!,
          favorite!!
      )
    }
    // Arguments are the two values, the mask and a marker. Example: a body with only question_id
    // leaves mask -2 (bit 1 set), so favorite takes its default 0.
    val constructor: Constructor<PracticeFavoriteToggleResult> =
        this.constructorRef ?: PracticeFavoriteToggleResult::class.java.getDeclaredConstructor(Int::class.java,
        Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return constructor.newInstance(
        questionId,
        favorite,
        mask,
        null
    )
  }

  /**
   * Both fields are always written, so a defaulted 0 favorite still appears in the output.
   */
  override fun toJson(writer: JsonWriter, value_: PracticeFavoriteToggleResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("question_id")
    intAdapter.toJson(writer, value_.questionId)
    writer.name("favorite")
    intAdapter.toJson(writer, value_.favorite)
    writer.endObject()
  }
}
