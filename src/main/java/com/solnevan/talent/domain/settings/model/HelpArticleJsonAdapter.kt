/*
 * Reads and writes HelpArticle as a JSON object with keys id, title and content, using an Int
 * adapter for the id and one String adapter for both text fields. Values are gathered in nullable
 * locals while scanning, and the object is built only after endObject. A missing key or an
 * explicit null therefore throws instead of producing a partial article.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [HelpArticle]
 */
public class HelpArticleJsonAdapter(moshi: Moshi) : JsonAdapter<HelpArticle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Capacity 33 matches the output: 21 prefix characters, 11 for HelpArticle and one closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("HelpArticle").append(')') }

  public override fun fromJson(reader: JsonReader): HelpArticle {
    var id: Int? = null
    var title: String? = null
    var content: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id throws here, and an absent id is caught later by missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the entire value, including nested objects or arrays, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HelpArticle(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HelpArticle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }
}
