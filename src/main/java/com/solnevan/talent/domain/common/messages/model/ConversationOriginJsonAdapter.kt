/*
 * Converts a ConversationOrigin to and from a JSON object with five snake_case string keys, every
 * one of which must be present and non-null. fromJson reads the object once, matching each name
 * against a prebuilt options table whose order sets the indices used in the when. It builds the
 * result only after endObject, so a missing key is reported after the whole object has been read.
 * toJson writes the same five keys in the same order, and both directions share one String adapter
 * taken from the Moshi instance at construction.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConversationOriginJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationOrigin>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is lead_source_type and 4 is
   * conversion_source, so reordering this list without the branches would put values into the
   * wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lead_source_type", "conversion_trigger_type",
      "entry_page", "entry_component", "conversion_source")

  /**
   * This single adapter serves all five fields, even though the lookup names only leadSourceType.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "leadSourceType")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ConversationOrigin").append(')') }

  override fun fromJson(reader: JsonReader): ConversationOrigin {
    var leadSourceType: String? = null
    var conversionTriggerType: String? = null
    var entryPage: String? = null
    var entryComponent: String? = null
    var conversionSource: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with an explicit JSON null fails here at once, not later as a
          // missing property.
          leadSourceType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("leadSourceType", "lead_source_type", reader)
        }
        1 -> {
          conversionTriggerType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("conversionTriggerType", "conversion_trigger_type",
              reader)
        }
        2 -> entryPage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("entryPage", "entry_page", reader)
        3 -> entryComponent = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("entryComponent", "entry_component", reader)
        4 -> {
          conversionSource = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("conversionSource", "conversion_source", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name, so extra keys are
          // ignored instead of failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so if both entry_page and conversion_source are
    // absent, the error names entryPage.
    return ConversationOrigin(
        leadSourceType = leadSourceType ?: throw Util.missingProperty("leadSourceType",
            "lead_source_type", reader),
        conversionTriggerType = conversionTriggerType ?:
            throw Util.missingProperty("conversionTriggerType", "conversion_trigger_type", reader),
        entryPage = entryPage ?: throw Util.missingProperty("entryPage", "entry_page", reader),
        entryComponent = entryComponent ?: throw Util.missingProperty("entryComponent",
            "entry_component", reader),
        conversionSource = conversionSource ?: throw Util.missingProperty("conversionSource",
            "conversion_source", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ConversationOrigin?) {
    // Unlike fromJson, which only ever returns a value or throws, this method rejects a null input
    // outright.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five keys are written on every call, in the same order the options table lists them.
    writer.beginObject()
    writer.name("lead_source_type")
    stringAdapter.toJson(writer, value.leadSourceType)
    writer.name("conversion_trigger_type")
    stringAdapter.toJson(writer, value.conversionTriggerType)
    writer.name("entry_page")
    stringAdapter.toJson(writer, value.entryPage)
    writer.name("entry_component")
    stringAdapter.toJson(writer, value.entryComponent)
    writer.name("conversion_source")
    stringAdapter.toJson(writer, value.conversionSource)
    writer.endObject()
  }
}
