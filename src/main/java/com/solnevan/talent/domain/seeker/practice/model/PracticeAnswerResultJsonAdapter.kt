/*
 * Converts PracticeAnswerResult to and from JSON, passing each field to a child adapter created
 * once from the Moshi instance. Reading walks the object's keys and records in a bit mask which
 * defaulted fields appeared. It then calls the plain constructor when all four were present, or
 * the Kotlin defaults constructor with that mask so absent fields take their defaults. Writing
 * emits all five keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PracticeAnswerResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PracticeAnswerResult>() {
  /**
   * The key order fixes the indexes that selectName returns, from 0 for media to 4 for attempt;
   * any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media", "is_correct",
      "correct_answer_keys", "answer_explanation", "attempt")

  private val listOfPracticeMediaAdapter: JsonAdapter<List<PracticeMedia>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PracticeMedia::class.java),
      emptySet(), "media")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "isCorrect")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "correctAnswerKeys")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "answerExplanation")

  private val practiceAttemptAdapter: JsonAdapter<PracticeAttempt> =
      moshi.adapter(PracticeAttempt::class.java, emptySet(), "attempt")

  /**
   * Holds the defaults constructor, found by reflection on first need and reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<PracticeAnswerResult>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PracticeAnswerResult").append(')') }

  override fun fromJson(reader: JsonReader): PracticeAnswerResult {
    // Every bit starts set; bits 1 to 4 are cleared when is_correct, correct_answer_keys,
    // answer_explanation and attempt are read, while bit 0 for media is never cleared.
    var mask0 = -1
    var media: List<PracticeMedia>? = null
    var isCorrect: Int? = 0
    var correctAnswerKeys: List<String>? = null
    var answerExplanation: String? = null
    var attempt: PracticeAttempt? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Media has no default, so an explicit null fails here and an absent key fails later with
        // missingProperty.
        0 -> {
            // media
            media = listOfPracticeMediaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("media",
                "media", reader)
        }
        1 -> {
            // is_correct
            isCorrect = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCorrect",
                "is_correct", reader)
            mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
            // correct_answer_keys
            correctAnswerKeys = nullableListOfStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
            // answer_explanation
            answerExplanation = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
            // attempt
            attempt = practiceAttemptAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attempt",
                "attempt", reader)
            mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // The name and its value are both consumed so the reader stays aligned on the next
            // key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared, meaning every defaulted field was read; JSON
    // without attempt leaves bit 4 set, giving 0xfffffff1, so the reflective path runs.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PracticeAnswerResult(
          media = media ?: throw Util.missingProperty("media", "media", reader),
          isCorrect = isCorrect!!,
          correctAnswerKeys = correctAnswerKeys,
          answerExplanation = answerExplanation,
          attempt = attempt!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<PracticeAnswerResult> =
        this.constructorRef ?: PracticeAnswerResult::class.java.getDeclaredConstructor(
        List::class.java, Int::class.javaPrimitiveType, List::class.java, String::class.java,
            PracticeAttempt::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask tells the constructor which arguments to replace with defaults, so a missing
    // attempt passed as null becomes PracticeAttempt(); the final null fills the marker parameter.
    return localConstructor.newInstance(
        media ?: throw Util.missingProperty("media", "media", reader),
        isCorrect,
        correctAnswerKeys,
        answerExplanation,
        attempt,
        mask0,
        null
    )
  }

  /**
   * A null result is rejected outright, while null correct_answer_keys or answer_explanation go
   * through nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: PracticeAnswerResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media")
    listOfPracticeMediaAdapter.toJson(writer, value_.media)
    writer.name("is_correct")
    intAdapter.toJson(writer, value_.isCorrect)
    writer.name("correct_answer_keys")
    nullableListOfStringAdapter.toJson(writer, value_.correctAnswerKeys)
    writer.name("answer_explanation")
    nullableStringAdapter.toJson(writer, value_.answerExplanation)
    writer.name("attempt")
    practiceAttemptAdapter.toJson(writer, value_.attempt)
    writer.endObject()
  }
}
