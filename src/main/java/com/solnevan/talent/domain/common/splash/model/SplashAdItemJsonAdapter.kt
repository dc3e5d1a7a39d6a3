/*
 * Reads and writes SplashAdItem as JSON with Moshi and tracks which of its four fields appeared.
 * fromJson builds the item directly when all four were present, and otherwise through the
 * reflective defaults constructor, which it looks up once and caches. toJson writes all four names
 * every time.
 */
package com.solnevan.talent.domain.common.splash.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SplashAdItemJsonAdapter(moshi: Moshi) : JsonAdapter<SplashAdItem>() {
    /**
     * The index order here matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "image", "action")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "title")
    private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> = moshi.adapter(SemanticAction::class.java, kotlin.collections.emptySet(), "action")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<SplashAdItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SplashAdItem)"

    override fun fromJson(reader: JsonReader): SplashAdItem {
        // id starts at 0 rather than null because the defaults constructor takes a primitive int,
        // which cannot receive null.
        var idValue: Int? = 0
        var titleValue: String? = null
        var imageValue: String? = null
        var actionValue: SemanticAction? = null
        // Each set bit marks a field to default: bit 0 is id, 1 is title, 2 is image and 3 is
        // action, and reading a field clears its bit.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    idValue = intAdapter.fromJson(reader)
                    // An explicit null for id, title or image throws instead of falling back to
                    // the default, and only action accepts null.
                    if (idValue == null) throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    titleValue = stringAdapter.fromJson(reader)
                    if (titleValue == null) throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    imageValue = stringAdapter.fromJson(reader)
                    if (imageValue == null) throw Util.unexpectedNull("image", "image", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    actionValue = nullableSemanticActionAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()

        // Example: when all four keys are present, bits 0 to 3 are cleared and leave 0xfffffff0,
        // so the plain constructor runs and the non-null assertions hold.
        return if (mask == 0xfffffff0.toInt()) {
            SplashAdItem(
                id = idValue!!,
                title = titleValue!!,
                image = imageValue!!,
                action = actionValue,
            )
        } else {
            val cached = constructorRef
            val constructor = if (cached == null) {
                SplashAdItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    SemanticAction::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            } else {
                cached
            }
            // Example: if only id and action are given, the mask is 0xfffffff6, so title and image
            // take their defaults, and the trailing null fills the marker parameter.
            constructor.newInstance(idValue, titleValue, imageValue, actionValue, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SplashAdItem?) {
        // Null values are rejected, so callers that need null must wrap the adapter with nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("action")
        nullableSemanticActionAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
