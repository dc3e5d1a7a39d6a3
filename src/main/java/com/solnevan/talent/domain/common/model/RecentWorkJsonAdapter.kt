/*
 * Converts RecentWork to and from a JSON object with the keys company_name and job_name, reading
 * and writing both through one shared nullable String adapter. Reading collects each known key
 * into a local, skips any other key, and builds the object only after the closing brace is
 * consumed.
 */
package com.solnevan.talent.domain.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RecentWorkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecentWork>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company_name", "job_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "companyName")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RecentWork").append(')') }

  public override fun fromJson(reader: JsonReader): RecentWork {
    var companyName: String? = null
    var jobName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so branches 0 and 1 must follow the order
      // given to Options.of; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> companyName = nullableStringAdapter.fromJson(reader)
        1 -> jobName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RecentWork(
        companyName = companyName,
        jobName = jobName,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RecentWork?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value_.companyName)
    writer.name("job_name")
    nullableStringAdapter.toJson(writer, value_.jobName)
    writer.endObject()
  }
}
