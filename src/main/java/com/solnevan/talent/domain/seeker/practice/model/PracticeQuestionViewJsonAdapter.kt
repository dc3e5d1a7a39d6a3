/*
 * Converts PracticeQuestionView to and from a JSON object with snake_case keys through Moshi.
 * fromJson walks the object once and matches each key against options. It hands each value to an
 * adapter looked up by type when the adapter is built. It records in a bit mask which defaulted
 * properties appeared, then builds the value with the primary constructor, or with a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes all thirteen
 * properties back under the same key names in a fixed order.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeQuestionViewJsonAdapter(moshi: Moshi) :
  JsonAdapter<PracticeQuestionView>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this exact order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("question_id", "question_type",
      "stem", "shared_material", "shared_options", "media", "options", "answered",
      "selected_answer_keys", "favorite", "is_correct", "correct_answer_keys",
      "answer_explanation")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "questionId")

  /**
   * Adapters are shared by type, so stringAdapter also reads stem and sharedMaterial, and
   * listOfPracticeOptionAdapter serves both sharedOptions and options.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "questionType")

  private val listOfPracticeOptionAdapter: JsonAdapter<List<PracticeOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PracticeOption::class.java),
      emptySet(), "sharedOptions")

  private val listOfPracticeMediaAdapter: JsonAdapter<List<PracticeMedia>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PracticeMedia::class.java),
      emptySet(), "media")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "answered")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "selectedAnswerKeys")

  /**
   * Requested with the boxed Integer type, so a JSON null comes back as null and is stored as it
   * is for favorite and isCorrect.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "favorite")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "correctAnswerKeys")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "answerExplanation")

  @Volatile
  private var constructorRef: Constructor<PracticeQuestionView>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PracticeQuestionView").append(')') }

  override fun fromJson(reader: JsonReader): PracticeQuestionView {
    // questionId and answered start with placeholder values because their primitive slots in the
    // defaults constructor cannot take null; while their mask bit stays set the constructor
    // ignores the placeholder.
    var questionId: Int? = 0
    var questionType: String? = null
    var stem: String? = null
    var sharedMaterial: String? = null
    var sharedOptions: List<PracticeOption>? = null
    var media: List<PracticeMedia>? = null
    var options_: List<PracticeOption>? = null
    var answered: Boolean? = false
    var selectedAnswerKeys: List<String>? = null
    var favorite: Int? = null
    var isCorrect: Int? = null
    var correctAnswerKeys: List<String>? = null
    var answerExplanation: String? = null
    // A cleared bit marks a parameter with a default value that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Bit k of mask0 belongs to constructor parameter k; bits 0x8, 0x10 and 0x20
      // (sharedMaterial, sharedOptions, media) are never cleared because those parameters have no
      // default and are checked on their own.
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a null value fails at once for a non-null property, unlike an
          // absent key, which falls back to the default.
          questionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId",
              "question_id", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          questionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionType", "question_type", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          stem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stem", "stem",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        // No mask bit is touched here; if this required key is absent, that is reported after the
        // loop as missingProperty.
        3 -> sharedMaterial = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sharedMaterial", "shared_material", reader)
        4 -> sharedOptions = listOfPracticeOptionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sharedOptions", "shared_options", reader)
        5 -> media = listOfPracticeMediaAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("media", "media", reader)
        6 -> {
          options_ = listOfPracticeOptionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("options_", "options", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          answered = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("answered", "answered", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          selectedAnswerKeys = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("selectedAnswerKeys", "selected_answer_keys", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          // Null is a legal value here, and clearing the bit still marks the key as present, so an
          // explicit null replaces any declared default.
          favorite = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          isCorrect = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          correctAnswerKeys = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          answerExplanation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8136 is -1 with the ten defaulted bits cleared
    // (1+2+4+0x40+0x80+0x100+0x200+0x400+0x800+0x1000 = 8135), so every defaulted key appeared and
    // each cast below acts on a variable that was assigned a non-null value.
    if (mask0 == -8136) {
      // Every parameter with a default was present, so the primary constructor can be used.
      @Suppress("UNCHECKED_CAST")
      return PracticeQuestionView(
          questionId = questionId as Int,
          questionType = questionType as String,
          stem = stem as String,
          sharedMaterial = sharedMaterial ?: throw Util.missingProperty("sharedMaterial", "shared_material", reader),
          sharedOptions = sharedOptions ?: throw Util.missingProperty("sharedOptions",
              "shared_options", reader),
          media = media ?: throw Util.missingProperty("media", "media", reader),
          options = options_ as List<PracticeOption>,
          answered = answered as Boolean,
          selectedAnswerKeys = selectedAnswerKeys as List<String>,
          favorite = favorite,
          isCorrect = isCorrect,
          correctAnswerKeys = correctAnswerKeys,
          answerExplanation = answerExplanation
      )
    } else {
      // Otherwise the synthetic defaults constructor fills in the missing values.
      val localConstructor: Constructor<PracticeQuestionView> = this.constructorRef
          ?: PracticeQuestionView::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, List::class.java,
              List::class.java, List::class.java, Boolean::class.javaPrimitiveType,
              List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
              List::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask tells the constructor which
      // slots to replace with defaults; for example, JSON lacking only favorite leaves bit 0x200
      // set, mask0 is -8136 + 512 = -7624, and favorite takes its declared default.
      return localConstructor.newInstance(
          questionId,
          questionType,
          stem,
          sharedMaterial ?: throw Util.missingProperty("sharedMaterial", "shared_material", reader),
          sharedOptions ?: throw Util.missingProperty("sharedOptions", "shared_options", reader),
          media ?: throw Util.missingProperty("media", "media", reader),
          options_,
          answered,
          selectedAnswerKeys,
          favorite,
          isCorrect,
          correctAnswerKeys,
          answerExplanation,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PracticeQuestionView?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys go out in the same order as options; whether the null values of the nullable properties
    // appear in the output is left to the writer's handling of nulls.
    writer.beginObject()
    writer.name("question_id")
    intAdapter.toJson(writer, value_.questionId)
    writer.name("question_type")
    stringAdapter.toJson(writer, value_.questionType)
    writer.name("stem")
    stringAdapter.toJson(writer, value_.stem)
    writer.name("shared_material")
    stringAdapter.toJson(writer, value_.sharedMaterial)
    writer.name("shared_options")
    listOfPracticeOptionAdapter.toJson(writer, value_.sharedOptions)
    writer.name("media")
    listOfPracticeMediaAdapter.toJson(writer, value_.media)
    writer.name("options")
    listOfPracticeOptionAdapter.toJson(writer, value_.options)
    writer.name("answered")
    booleanAdapter.toJson(writer, value_.answered)
    writer.name("selected_answer_keys")
    listOfStringAdapter.toJson(writer, value_.selectedAnswerKeys)
    writer.name("favorite")
    nullableIntAdapter.toJson(writer, value_.favorite)
    writer.name("is_correct")
    nullableIntAdapter.toJson(writer, value_.isCorrect)
    writer.name("correct_answer_keys")
    nullableListOfStringAdapter.toJson(writer, value_.correctAnswerKeys)
    writer.name("answer_explanation")
    nullableStringAdapter.toJson(writer, value_.answerExplanation)
    writer.endObject()
  }
}
