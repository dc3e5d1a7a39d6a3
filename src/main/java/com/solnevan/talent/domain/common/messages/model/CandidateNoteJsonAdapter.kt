/*
 * Converts CandidateNote objects to and from a JSON object with the keys "label" and "note". Moshi
 * supplies an Int adapter for the label and a nullable String adapter for the note. fromJson
 * records in a bit mask which keys it found. When both keys are present it calls the constructor
 * directly. Otherwise it passes the mask to a constructor found by reflection, so each missing key
 * takes the class's own default; that constructor is looked up once and then kept in a volatile
 * field for later calls.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CandidateNoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CandidateNote>() {
  /**
   * The order of these keys fixes the index that selectName returns: 0 for label, 1 for note, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "note")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "label")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "note")

  @Volatile
  private var constructorRef: Constructor<CandidateNote>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CandidateNote").append(')') }

  override fun fromJson(reader: JsonReader): CandidateNote {
    var label: Int? = 0
    var note: String? = null
    // Starts with all bits set, and each key read clears its own bit (label is bit 0, note is bit
    // 1), so 0xfffffffc means both keys were present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // label was declared primitive and cannot be null.
          label = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          note = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CandidateNote(
        label = label as Int,
        note = note
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CandidateNote> = this.constructorRef ?:
          CandidateNote::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // A set bit in the mask makes that parameter take its default; for example, a body with only
      // "note" leaves mask 0xfffffffd, so label is defaulted. The trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
        label,
        note,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CandidateNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    intAdapter.toJson(writer, value_.label)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.endObject()
  }
}
