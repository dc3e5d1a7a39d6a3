/*
 * Converts ResumeAttachmentTemplateItem to and from a JSON object with Moshi, mapping nine
 * snake_case keys to the item's properties. fromJson reads the object once. It matches each key
 * through the options table, decodes the value with the shared Int or String adapter, and clears
 * one bit per key in mask0. If every key was seen, it calls the normal constructor. Otherwise it
 * passes the mask to the default-argument constructor, which is looked up by reflection once and
 * cached in constructorRef. toJson writes all nine keys back in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class ResumeAttachmentTemplateItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeAttachmentTemplateItem>() {
  /**
   * The position of each name here is the index selectName returns, so the order must match the
   * numbered branches in fromJson. For example, "sort_order" is index 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "template_name",
      "template_code", "cover_url", "cover_big_url", "cover_middle_url", "cover_small_url",
      "template_url", "sort_order")

  /**
   * One Int adapter serves both id and sort_order, and one String adapter serves all seven string
   * keys.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "templateName")

  @Volatile
  private var constructorRef: Constructor<ResumeAttachmentTemplateItem>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ResumeAttachmentTemplateItem").append(')')
    }

  override fun fromJson(reader: JsonReader): ResumeAttachmentTemplateItem {
    // id and sortOrder start at 0 rather than null. That way, when a key is missing, the
    // reflective call can still unbox them into the primitive int parameters.
    var id: Int? = 0
    var templateName: String? = null
    var templateCode: String? = null
    var coverUrl: String? = null
    var coverBigUrl: String? = null
    var coverMiddleUrl: String? = null
    var coverSmallUrl: String? = null
    var templateUrl: String? = null
    var sortOrder: Int? = 0
    // Starts with all bits set. Each key found clears its own bit (id 0x1 up to sort_order 0x100),
    // and a repeated key clears the same bit again while overwriting the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = intAdapter.fromJson(reader)
          if (id == null) {
              // An explicit JSON null is rejected for every key, whereas a missing key is allowed
              // and falls back to the constructor's default.
              throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // templateName
          templateName = stringAdapter.fromJson(reader)
          if (templateName == null) {
              throw Util.unexpectedNull("templateName", "template_name", reader)
          }
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // templateCode
          templateCode = stringAdapter.fromJson(reader)
          if (templateCode == null) {
              throw Util.unexpectedNull("templateCode", "template_code", reader)
          }
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // coverUrl
          coverUrl = stringAdapter.fromJson(reader)
          if (coverUrl == null) {
              throw Util.unexpectedNull("coverUrl", "cover_url", reader)
          }
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // coverBigUrl
          coverBigUrl = stringAdapter.fromJson(reader)
          if (coverBigUrl == null) {
              throw Util.unexpectedNull("coverBigUrl", "cover_big_url", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // coverMiddleUrl
          coverMiddleUrl = stringAdapter.fromJson(reader)
          if (coverMiddleUrl == null) {
              throw Util.unexpectedNull("coverMiddleUrl", "cover_middle_url", reader)
          }
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // coverSmallUrl
          coverSmallUrl = stringAdapter.fromJson(reader)
          if (coverSmallUrl == null) {
              throw Util.unexpectedNull("coverSmallUrl", "cover_small_url", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // templateUrl
          templateUrl = stringAdapter.fromJson(reader)
          if (templateUrl == null) {
              throw Util.unexpectedNull("templateUrl", "template_url", reader)
          }
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // sortOrder
          sortOrder = intAdapter.fromJson(reader)
          if (sortOrder == null) {
              throw Util.unexpectedNull("sortOrder", "sort_order", reader)
          }
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are skipped together with their values, so extra server fields do
          // not fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all nine bits gives 0x1ff.inv(). For example, if only id and template_name arrive,
    // mask0 is 0x3.inv(), so this test fails and the reflective path runs with bits 0x4 through
    // 0x100 still set.
    if (mask0 == 0x1ff.inv()) {
      return ResumeAttachmentTemplateItem(
        id = id!!,
        templateName = templateName!!,
        templateCode = templateCode!!,
        coverUrl = coverUrl!!,
        coverBigUrl = coverBigUrl!!,
        coverMiddleUrl = coverMiddleUrl!!,
        coverSmallUrl = coverSmallUrl!!,
        templateUrl = templateUrl!!,
        sortOrder = sortOrder!!
      )
    }
    var localConstructor: Constructor<ResumeAttachmentTemplateItem>? = constructorRef
    if (localConstructor == null) {
      // The parameter list is the nine property types, then an int for the mask, then the marker
      // type, so the two primitive ints in a row are sortOrder and the mask. If the item's
      // constructor changes, this list must change with it, or the lookup throws
      // NoSuchMethodException.
      localConstructor = ResumeAttachmentTemplateItem::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Missing fields pass their placeholder value (0 or null), and the bits still set in mask0
    // make the constructor use defaults in their place. The trailing null fills the marker slot.
    val result = localConstructor.newInstance(
        id,
        templateName,
        templateCode,
        coverUrl,
        coverBigUrl,
        coverMiddleUrl,
        coverSmallUrl,
        templateUrl,
        sortOrder,
        mask0,
        null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ResumeAttachmentTemplateItem?) {
    if (value_ == null) {
      // This adapter never writes a JSON null for the item itself; callers must wrap it with
      // nullSafe() for that.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("template_name")
    stringAdapter.toJson(writer, value_.templateName)
    writer.name("template_code")
    stringAdapter.toJson(writer, value_.templateCode)
    writer.name("cover_url")
    stringAdapter.toJson(writer, value_.coverUrl)
    writer.name("cover_big_url")
    stringAdapter.toJson(writer, value_.coverBigUrl)
    writer.name("cover_middle_url")
    stringAdapter.toJson(writer, value_.coverMiddleUrl)
    writer.name("cover_small_url")
    stringAdapter.toJson(writer, value_.coverSmallUrl)
    writer.name("template_url")
    stringAdapter.toJson(writer, value_.templateUrl)
    writer.name("sort_order")
    intAdapter.toJson(writer, value_.sortOrder)
    writer.endObject()
  }
}
