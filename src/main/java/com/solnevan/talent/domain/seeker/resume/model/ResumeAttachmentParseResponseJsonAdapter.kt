/*
 * Converts ResumeAttachmentParseResponse to and from a JSON object with keys analysis_id,
 * schema_version, parse_status, review_status, lock_version and list, and ignores any other key.
 * The five int keys share one Int adapter and reject JSON null with an error naming the property
 * and key. fromJson clears one bit of mask0 for each key it reads. If all six were read, it calls
 * the plain constructor. Otherwise it calls a reflective defaults constructor, cached in
 * constructorRef, which swaps in the declared default wherever a bit is still set. toJson writes
 * all six names in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeAttachmentParseResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeAttachmentParseResponse>() {
  /**
   * The index selectName returns for each name is also its bit in mask0, so reordering these names
   * means changing every mask constant below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("analysis_id", "schema_version",
      "parse_status", "review_status", "lock_version", "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "analysisId")

  private val nullableListOfResumeAttachmentParsedWorkAdapter:
      JsonAdapter<List<ResumeAttachmentParsedWork>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResumeAttachmentParsedWork::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentParseResponse>? = null

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentParseResponse").append(')') }

  override fun fromJson(reader: JsonReader): ResumeAttachmentParseResponse {
    // These zeros are only placeholders. For a missing key the bit stays set and the defaults
    // constructor substitutes the declared default, so an absent schema_version yields 1, not 0.
    var analysisId: Int = 0
    var schemaVersion: Int = 0
    var parseStatus: Int = 0
    var reviewStatus: Int = 0
    var lockVersion: Int = 0
    var list: List<ResumeAttachmentParsedWork>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present-but-null value throws instead of falling back to the default, because the
          // property is a non-null Int.
          analysisId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("analysisId",
              "analysis_id", reader)
          // Clear bit 0: "analysis_id" was read
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          schemaVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schemaVersion",
              "schema_version", reader)
          // Clear bit 1: "schema_version" was read
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          parseStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parseStatus",
              "parse_status", reader)
          // Clear bit 2: "parse_status" was read
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          reviewStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewStatus",
              "review_status", reader)
          // Clear bit 3: "review_status" was read
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lockVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lockVersion",
              "lock_version", reader)
          // Clear bit 4: "lock_version" was read
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // Unlike the int fields, an explicit null is accepted here and still clears bit 5.
          list = nullableListOfResumeAttachmentParsedWorkAdapter.fromJson(reader)
          // Clear bit 5: "list" was read
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has exactly the low six bits clear, so this holds only when all six keys were
    // read. For example, a body missing only "lock_version" leaves 0xffffffd0 and takes the
    // reflective path.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults were read
      @Suppress("UNCHECKED_CAST")
      return ResumeAttachmentParseResponse(
          analysisId = analysisId,
          schemaVersion = schemaVersion,
          parseStatus = parseStatus,
          reviewStatus = reviewStatus,
          lockVersion = lockVersion,
          list = list
      )
    }
    // Missing values are filled in by the synthetic defaults constructor, driven by the mask
    val localConstructor: Constructor<ResumeAttachmentParseResponse> =
        this.constructorRef ?: ResumeAttachmentParseResponse::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Arguments follow the constructor's declared order, then the mask and a null marker. With
    // mask 0xffffffc2, only schemaVersion's bit is set, so it becomes 1 while the read values are
    // kept.
    return localConstructor.newInstance(
        analysisId,
        schemaVersion,
        parseStatus,
        reviewStatus,
        lockVersion,
        list,
        mask0,
        null
    )
  }

  /**
   * A null list is still passed to the list adapter after its name, so how it appears in the
   * output is left to that adapter and the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentParseResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("analysis_id")
    intAdapter.toJson(writer, value_.analysisId)
    writer.name("schema_version")
    intAdapter.toJson(writer, value_.schemaVersion)
    writer.name("parse_status")
    intAdapter.toJson(writer, value_.parseStatus)
    writer.name("review_status")
    intAdapter.toJson(writer, value_.reviewStatus)
    writer.name("lock_version")
    intAdapter.toJson(writer, value_.lockVersion)
    writer.name("list")
    nullableListOfResumeAttachmentParsedWorkAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
