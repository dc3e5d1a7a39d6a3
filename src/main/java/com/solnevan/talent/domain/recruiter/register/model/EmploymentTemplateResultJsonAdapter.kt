/*
 * Converts JSON objects to and from EmploymentTemplateResult with Moshi, mapping ten snake_case
 * keys to properties. fromJson reads keys in any order through the options table and records in a
 * bitmask which keys appeared. It then calls the primary constructor when all ten were seen, and
 * otherwise calls the synthetic defaults constructor, found once by reflection and cached, so
 * parameters whose bits stay set get the constructor's defaults. toJson writes all ten keys in a
 * fixed order, using the same delegate adapters fetched from the Moshi instance at construction.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmploymentTemplateResultJsonAdapter(moshi: Moshi) : JsonAdapter<EmploymentTemplateResult>() {
    /**
     * Order matters: selectName returns a key's index in this list, and that index picks both the
     * when branch and the mask bit, so key i clears bit i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("downloaded", "url", "preview_url",
        "image_url", "pdf_url", "download_url", "file_name", "render_type", "image_generated",
        "workflow")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "downloaded")

    /**
     * One string adapter serves all eight string keys, in both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "imageGenerated")

    private val nullableRecruiterVerifyWorkflowAdapter:
            JsonAdapter<RecruiterVerifyWorkflow?> = moshi.adapter(RecruiterVerifyWorkflow::class.java,
        emptySet(), "workflow")

    /**
     * Caches the reflective constructor; volatile so a value stored by one thread is visible to
     * others, and if two threads race both look it up and store equivalent constructors.
     */
    @Volatile
    private var constructorRef: Constructor<EmploymentTemplateResult>? = null

    /**
     * Capacity 46 is the exact result length: 21 characters of prefix, 24 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("EmploymentTemplateResult").append(')') }

    override fun fromJson(reader: JsonReader): EmploymentTemplateResult {
        // downloaded and imageGenerated start at false and 0 rather than null because the defaults
        // constructor takes primitive boolean and int; when their keys are absent these
        // placeholders are passed but ignored, since their mask bits stay set.
        var downloaded: Boolean? = false
        var url: String? = null
        var previewUrl: String? = null
        var imageUrl: String? = null
        var pdfUrl: String? = null
        var downloadUrl: String? = null
        var fileName: String? = null
        var renderType: String? = null
        var imageGenerated: Int? = 0
        var workflow: RecruiterVerifyWorkflow? = null
        // All bits start set and each key read clears its own bit; a repeated key overwrites the
        // earlier value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for this non-null property throws the error built by
                    // Util.unexpectedNull, naming both the property and the JSON key; keys 1 to 8
                    // behave the same way.
                    downloaded = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("downloaded", "downloaded", reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    previewUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("previewUrl", "preview_url", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imageUrl", "image_url", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    pdfUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pdfUrl", "pdf_url", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    downloadUrl = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("downloadUrl", "download_url", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    fileName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("fileName", "file_name", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    renderType = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("renderType", "render_type", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    imageGenerated = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imageGenerated", "image_generated", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    // Unlike the other keys, null is accepted here and still clears bit 9, so an
                    // explicit null reaches the constructor instead of the default.
                    workflow = nullableRecruiterVerifyWorkflowAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has only the low ten bits clear, meaning every key was seen. Example: with
        // only downloaded and url present, mask0 is 0xfffffffc, so the reflective path runs with
        // bits 2 to 9 still set.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return EmploymentTemplateResult(
                downloaded = downloaded!!,
                url = url!!,
                previewUrl = previewUrl!!,
                imageUrl = imageUrl!!,
                pdfUrl = pdfUrl!!,
                downloadUrl = downloadUrl!!,
                fileName = fileName!!,
                renderType = renderType!!,
                imageGenerated = imageGenerated!!,
                workflow = workflow
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (DefaultConstructorMarker is
            // the last parameter)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EmploymentTemplateResult> =
                this.constructorRef ?: EmploymentTemplateResult::class.java.getDeclaredConstructor(
                Boolean::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.java, RecruiterVerifyWorkflow::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor substitutes a default for each parameter whose bit is set
            // in mask0, so the nulls passed for unread strings are never used.
            return localConstructor.newInstance(
                downloaded,
                url,
                previewUrl,
                imageUrl,
                pdfUrl,
                downloadUrl,
                fileName,
                renderType,
                imageGenerated,
                workflow,
                mask0, // mask
                null // DefaultConstructorMarker
            )
        }
    }

    /**
     * A null value throws; otherwise all ten keys are written in the fixed order, whatever their
     * values.
     */
    override fun toJson(writer: JsonWriter, value_: EmploymentTemplateResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("downloaded")
        booleanAdapter.toJson(writer, value_.downloaded)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("preview_url")
        stringAdapter.toJson(writer, value_.previewUrl)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("pdf_url")
        stringAdapter.toJson(writer, value_.pdfUrl)
        writer.name("download_url")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("file_name")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("render_type")
        stringAdapter.toJson(writer, value_.renderType)
        writer.name("image_generated")
        intAdapter.toJson(writer, value_.imageGenerated)
        writer.name("workflow")
        nullableRecruiterVerifyWorkflowAdapter.toJson(writer, value_.workflow)
        writer.endObject()
    }
}
