/*
 * Moshi adapter that converts ResumeAttachmentParsedWork to and from a JSON object with snake_case
 * keys. fromJson looks up each key by its index in a fixed options table, reads the value with one
 * of two shared adapters, rejects JSON null, and clears one bit of a mask for each field it finds.
 * If all eleven fields are present, it calls the normal constructor directly. Otherwise it looks
 * up the Kotlin default-arguments constructor once by reflection, caches it, and passes the mask
 * so that missing fields take their defaults. toJson writes all eleven fields in the same order
 * and rejects a null value.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ResumeAttachmentParsedWorkJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResumeAttachmentParsedWork>() {
  /**
   * The order of these names defines the indexes that selectName returns, and the when branches in
   * fromJson depend on them: "item_id" is 0 and "description" is 10, so reordering the list
   * silently swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("item_id", "decision",
      "accepted_entity_id", "company_name", "job_name", "start_year", "start_month", "end_year",
      "end_month", "is_current", "description")

  /**
   * One String adapter is shared by all five string fields: itemId, decision, companyName, jobName
   * and description.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "itemId")

  /**
   * One Int adapter is shared by all six numeric fields, from acceptedEntityId through isCurrent.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "acceptedEntityId")

  /**
   * The constructor is looked up lazily and cached across calls; two threads that race here both
   * find the same constructor, so the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentParsedWork>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentParsedWork").append(')') }

  override fun fromJson(reader: JsonReader): ResumeAttachmentParsedWork {
    var itemId: String? = null
    var decision: String? = null
    // Int locals start at 0 and strings at null, but these starting values matter only when the
    // mask shows the field was actually read.
    var acceptedEntityId: Int? = 0
    var companyName: String? = null
    var jobName: String? = null
    var startYear: Int? = 0
    var startMonth: Int? = 0
    var endYear: Int? = 0
    var endMonth: Int? = 0
    var isCurrent: Int? = 0
    var description: String? = null
    // The mask starts with every bit set, and reading field i clears bit 1 shl i, so bit 0 covers
    // item_id and bit 10 covers description.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          itemId = stringAdapter.fromJson(reader)
          // A key may be left out, but an explicit JSON null is rejected, and the error names both
          // the Kotlin property and the JSON key.
          if (itemId == null) {
              throw unexpectedNull("itemId", "item_id", reader) }
          mask = mask and (1.inv())
        }

        1 -> {
          decision = stringAdapter.fromJson(reader)
          if (decision == null) {
              throw unexpectedNull("decision", "decision", reader) }
          mask = mask and (2.inv())
        }

        2 -> {
          acceptedEntityId = intAdapter.fromJson(reader)
          if (acceptedEntityId == null) {
              throw unexpectedNull("acceptedEntityId", "accepted_entity_id", reader) }
          mask = mask and (4.inv())
        }

        3 -> {
          companyName = stringAdapter.fromJson(reader)
          if (companyName == null) {
              throw unexpectedNull("companyName", "company_name", reader) }
          mask = mask and (8.inv())
        }

        4 -> {
          jobName = stringAdapter.fromJson(reader)
          if (jobName == null) {
              throw unexpectedNull("jobName", "job_name", reader) }
          mask = mask and (16.inv())
        }

        5 -> {
          startYear = intAdapter.fromJson(reader)
          if (startYear == null) {
              throw unexpectedNull("startYear", "start_year", reader) }
          mask = mask and (32.inv())
        }

        6 -> {
          startMonth = intAdapter.fromJson(reader)
          if (startMonth == null) {
              throw unexpectedNull("startMonth", "start_month", reader) }
          mask = mask and (64.inv())
        }

        7 -> {
          endYear = intAdapter.fromJson(reader)
          if (endYear == null) {
              throw unexpectedNull("endYear", "end_year", reader) }
          mask = mask and (128.inv())
        }

        8 -> {
          endMonth = intAdapter.fromJson(reader)
          if (endMonth == null) {
              throw unexpectedNull("endMonth", "end_month", reader) }
          mask = mask and (256.inv())
        }

        9 -> {
          isCurrent = intAdapter.fromJson(reader)
          if (isCurrent == null) {
              throw unexpectedNull("isCurrent", "is_current", reader) }
          mask = mask and (512.inv())
        }

        10 -> {
          description = stringAdapter.fromJson(reader)
          if (description == null) {
              throw unexpectedNull("description", "description", reader) }
          mask = mask and (1024.inv())
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping unknown keys lets extra fields in the payload pass without failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2048 is -1 with its low eleven bits cleared, which means every field was read. If only
    // description is missing, bit 1024 stays set, the mask is -1024, and the reflective path runs
    // instead.
    if (mask == -2048) {
      // Non-null constructor arguments are optimistically set, and the mask is used to indicate the default value
      return ResumeAttachmentParsedWork(
        itemId!!,
        decision!!,
        acceptedEntityId!!,
        companyName!!,
        jobName!!,
        startYear!!,
        startMonth!!,
        endYear!!,
        endMonth!!,
        isCurrent!!,
        description!!
      )
    } else {
      // A mask bit is unset if and only if the corresponding parameter needs to use the default
      // value
      @Suppress("UNCHECKED_CAST") var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The signature is the eleven field types followed by an int mask and the marker type,
        // which matches the synthetic constructor Kotlin generates for default arguments.
        localConstructor =
            ResumeAttachmentParsedWork::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Caching here means the reflective lookup happens at most once per adapter in the usual
        // case; the trailing null below fills the marker parameter slot.
        this.constructorRef = localConstructor
      }
      // Invoke DEFAULT constructor instance
      return localConstructor.newInstance(
        itemId,
        decision,
        acceptedEntityId,
        companyName,
        jobName,
        startYear,
        startMonth,
        endYear,
        endMonth,
        isCurrent,
        description,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentParsedWork?) {
    if (value_ == null) {
      // Nullable values have to go through nullSafe(), which handles null before this method is
      // called.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written even when it equals its default, using the same key names as the
    // options table, so the output parses back into an equal object.
    writer.beginObject()
    writer.name("item_id")
    stringAdapter.toJson(writer, value_.itemId)
    writer.name("decision")
    stringAdapter.toJson(writer, value_.decision)
    writer.name("accepted_entity_id")
    intAdapter.toJson(writer, value_.acceptedEntityId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("job_name")
    stringAdapter.toJson(writer, value_.jobName)
    writer.name("start_year")
    intAdapter.toJson(writer, value_.startYear)
    writer.name("start_month")
    intAdapter.toJson(writer, value_.startMonth)
    writer.name("end_year")
    intAdapter.toJson(writer, value_.endYear)
    writer.name("end_month")
    intAdapter.toJson(writer, value_.endMonth)
    writer.name("is_current")
    intAdapter.toJson(writer, value_.isCurrent)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
