/*
 * Reads and writes SplashAdListBody as JSON with Moshi and hands the list elements to the adapter
 * Moshi supplies for List of SplashAdItem. fromJson records whether list appeared. It uses the
 * plain constructor when it did and a cached reflective defaults constructor when it did not.
 * toJson writes the list key every time.
 */
package com.solnevan.talent.domain.common.splash.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SplashAdListBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SplashAdListBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")
    private val listOfSplashAdItemAdapter: JsonAdapter<List<SplashAdItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, SplashAdItem::class.java), kotlin.collections.emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<SplashAdListBody>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SplashAdListBody)"

    override fun fromJson(reader: JsonReader): SplashAdListBody {
        var listValue: List<SplashAdItem>? = null
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values.
                    reader.skipValue()
                }
                0 -> {
                    listValue = listOfSplashAdItemAdapter.fromJson(reader)
                    // A list key holding null throws rather than defaulting to empty.
                    if (listValue == null) throw Util.unexpectedNull("list", "list", reader)
                    // With a single field, assigning gives the same result as masking, and a
                    // repeated list key keeps its last value.
                    mask = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // Example: {"list":[]} sets the mask to 0xfffffffe, so the plain constructor gets the
        // empty list, while {} keeps -1 and takes the reflective path.
        return if (mask == 0xfffffffe.toInt()) {
            SplashAdListBody(
                list = listValue!!,
            )
        } else {
            val cached = constructorRef
            val constructor = if (cached == null) {
                SplashAdListBody::class.java.getDeclaredConstructor(
                    kotlin.collections.List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            } else {
                cached
            }
            // A mask of -1 tells the defaults constructor to use emptyList, so the null listValue
            // here is ignored.
            constructor.newInstance(listValue, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SplashAdListBody?) {
        // Null values are rejected, so callers that need null must wrap the adapter with nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list")
        listOfSplashAdItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
