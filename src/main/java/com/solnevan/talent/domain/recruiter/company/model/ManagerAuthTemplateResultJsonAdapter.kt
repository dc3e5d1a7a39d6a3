/*
 * Converts between JSON objects and ManagerAuthTemplateResult for Moshi. fromJson reads keys in
 * any order through one shared string adapter, clears bit i of a mask for the key at index i of
 * options, and skips unknown keys. Once the object closes, a mask with all six low bits clear
 * calls the constructor directly. Any other mask goes through a cached reflective default-argument
 * constructor, so each missing key gets its empty-string default. toJson writes all six keys in a
 * fixed order.
 */
package com.solnevan.talent.domain.recruiter.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "MoveLambdaOutsideParentheses", "MoveLambdaOutsideParentheses",
    "MoveLambdaOutsideParentheses", "RedundantExplicitType", "LocalVariableName",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments",
    "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments", "RemoveExplicitTypeArguments")
public class ManagerAuthTemplateResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ManagerAuthTemplateResult>() {
  /**
   * The order must match the branch numbers and bit values in fromJson: url is index 0 and bit 1,
   * and render_type is index 5 and bit 32.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "download_url", "image_url",
      "pdf_url", "file_name", "render_type")

  /**
   * Used for all six keys; a JSON null reaches its branch as null and is rejected, so the
   * empty-string defaults apply only to absent keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  @Volatile
  private var constructorRef: Constructor<ManagerAuthTemplateResult>? = null

  /**
   * 47 is the exact output length: 21 prefix characters, 25 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ManagerAuthTemplateResult").append(')') }

  override fun fromJson(reader: JsonReader): ManagerAuthTemplateResult {
    var url: String? = null
    var downloadUrl: String? = null
    var imageUrl: String? = null
    var pdfUrl: String? = null
    var fileName: String? = null
    var renderType: String? = null
    // Example: a record with only url and pdf_url leaves mask0 = -1 & ~1 & ~8 = -10, so the
    // direct-constructor path below is skipped.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
              throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          downloadUrl = stringAdapter.fromJson(reader)
          if (downloadUrl == null) {
              throw Util.unexpectedNull("downloadUrl", "download_url", reader)
          }
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          imageUrl = stringAdapter.fromJson(reader)
          if (imageUrl == null) {
              throw Util.unexpectedNull("imageUrl", "image_url", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          pdfUrl = stringAdapter.fromJson(reader)
          if (pdfUrl == null) {
              throw Util.unexpectedNull("pdfUrl", "pdf_url", reader)
          }
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          fileName = stringAdapter.fromJson(reader)
          if (fileName == null) {
              throw Util.unexpectedNull("fileName", "file_name", reader)
          }
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          renderType = stringAdapter.fromJson(reader)
          if (renderType == null) {
              throw Util.unexpectedNull("renderType", "render_type", reader)
          }
          mask0 = mask0 and 32.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value are consumed, and the mask is left as it was.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 equals -64, with bits 0 to 5 clear. This happens only when all six keys were
    // read, so none of the !! below can fail.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      // All parameters present, invoke the constructor directly.
      return ManagerAuthTemplateResult(
          url = url!!,
          downloadUrl = downloadUrl!!,
          imageUrl = imageUrl!!,
          pdfUrl = pdfUrl!!,
          fileName = fileName!!,
          renderType = renderType!!
      )
    }
    // With the example mask -10, bits 1, 2, 4 and 5 remain set, and the constructor fills
    // download_url, image_url, file_name and render_type with empty strings.
    val localConstructorRef = this.constructorRef
    // Six String parameters, one Int mask and the marker type form the default-argument
    // constructor's signature; it is looked up once and then cached in constructorRef.
    val constructorRef: Constructor<ManagerAuthTemplateResult> =
        localConstructorRef ?: ManagerAuthTemplateResult::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Unread locals are still null here, but the constructor replaces them with defaults because
    // their mask bits are set; the final null fills the marker slot.
    return constructorRef.newInstance(
        url,
        downloadUrl,
        imageUrl,
        pdfUrl,
        fileName,
        renderType,
        mask0,
        null
    )
  }

  /**
   * Throws for a null value; callers that need to write null must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: ManagerAuthTemplateResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes all six keys, empty strings included, so reading this output back takes the
    // direct-constructor path.
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("download_url")
    stringAdapter.toJson(writer, value.downloadUrl)
    writer.name("image_url")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("pdf_url")
    stringAdapter.toJson(writer, value.pdfUrl)
    writer.name("file_name")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("render_type")
    stringAdapter.toJson(writer, value.renderType)
    writer.endObject()
  }
}
