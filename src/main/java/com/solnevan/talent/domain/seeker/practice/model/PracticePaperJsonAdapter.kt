/*
 * Converts PracticePaper to and from a JSON object with seven snake_case keys, sharing one Int
 * adapter and one String adapter across its fields. fromJson reads each known key into a local and
 * clears that key's bit in a mask. If all seven keys appeared, it calls the primary constructor;
 * otherwise it passes the locals and the mask to the Kotlin defaults constructor, found by
 * reflection and cached, so each missing key gets its data class default. toJson writes every
 * field in the same key order.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticePaperJsonAdapter(moshi: Moshi) : JsonAdapter<PracticePaper>() {
  /**
   * selectName returns the index of a name in this list, so the order must match when branches 0
   * to 6 and bits 1 through 0x40.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "exam_paper_id", "exam_year", "paper_name", "title",
      "question_category_id", "question_count", "duration_minutes"
  )

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "examPaperId")
  private val stringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "paperName")

  @Volatile
  private var constructorRef: Constructor<PracticePaper>? = null

  override fun fromJson(reader: JsonReader): PracticePaper {
    // Ints start at 0 and Strings at null; any that stay unset keep their mask bit set, so the
    // defaults constructor replaces them.
    var examPaperId: Int = 0
    var examYear: Int = 0
    var paperName: String? = null
    var title: String? = null
    var questionCategoryId: Int = 0
    var questionCount: Int = 0
    var durationMinutes: Int = 0
    // Each cleared bit marks a field present in the JSON; set bits fall back to defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any field throws, while an absent key only leaves its bit
          // set.
          examPaperId = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("examPaperId", "exam_paper_id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          examYear = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("examYear", "exam_year", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          paperName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("paperName", "paper_name", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          questionCategoryId = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("questionCategoryId", "question_category_id", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          questionCount = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("questionCount", "question_count", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          durationMinutes = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("durationMinutes", "duration_minutes", reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown keys give -1 and are skipped together with their values, so extra server
          // fields do no harm.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -128 is -1 with its seven low bits cleared, meaning every key was read and no default is
    // needed.
    if (mask0 == -128) {
      return PracticePaper(
        examPaperId = examPaperId,
        examYear = examYear,
        paperName = paperName as String,
        title = title as String,
        questionCategoryId = questionCategoryId,
        questionCount = questionCount,
        durationMinutes = durationMinutes
      )
    }
    // The defaults constructor takes the seven fields, then the mask as an Int, then a marker. It
    // is looked up once and kept in constructorRef.
    val localConstructor: Constructor<PracticePaper> = this.constructorRef
      ?: PracticePaper::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // For example, JSON with only exam_paper_id and title gives mask -1 and ~1 and ~8 = -10, so
    // paperName becomes "" and the four other Ints become 0.
    return localConstructor.newInstance(
      examPaperId, examYear, paperName, title, questionCategoryId, questionCount, durationMinutes, mask0, null
    )
  }

  override fun toJson(writer: JsonWriter, value: PracticePaper?) {
    // A null PracticePaper is rejected; callers that need null must wrap the adapter with
    // nullSafe.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Default values are written too, so every output object has all seven keys.
    writer.name("exam_paper_id")
    intAdapter.toJson(writer, value.examPaperId)
    writer.name("exam_year")
    intAdapter.toJson(writer, value.examYear)
    writer.name("paper_name")
    stringAdapter.toJson(writer, value.paperName)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("question_category_id")
    intAdapter.toJson(writer, value.questionCategoryId)
    writer.name("question_count")
    intAdapter.toJson(writer, value.questionCount)
    writer.name("duration_minutes")
    intAdapter.toJson(writer, value.durationMinutes)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PracticePaper)"
}
