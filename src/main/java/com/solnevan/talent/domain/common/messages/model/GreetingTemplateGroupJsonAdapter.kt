/*
 * Converts GreetingTemplateGroup to and from a JSON object with the keys style and templates.
 * Reading walks the object key by key and stores each recognised value in a local. It also clears
 * that value's bit in a mask that starts with every bit set, so the bits still set mark fields
 * that never appeared. The mask then goes to the class's defaults constructor, looked up once by
 * reflection and cached, which fills each flagged parameter with its declared default. Writing
 * emits both keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GreetingTemplateGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GreetingTemplateGroup>() {
    /**
     * Index order here is what the when branches below match on: 0 is style, 1 is templates, and
     * unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("style", "templates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "style")

    private val nullableListOfGreetingTemplateAdapter: JsonAdapter<List<GreetingTemplate>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GreetingTemplate::class.java),
        emptySet(), "templates")

    /**
     * Capacity 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GreetingTemplateGroup").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<GreetingTemplateGroup>? = null

    override fun fromJson(reader: JsonReader): GreetingTemplateGroup {
        var bitCount = -1
        var style: String? = null
        var templates: List<GreetingTemplate>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for style is rejected because the property is
                    // non-null; a missing key is different and falls back to the default.
                    style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
                    bitCount = bitCount and 1.inv() 
                }
                1 -> {
                    templates = nullableListOfGreetingTemplateAdapter.fromJson(reader)
                    bitCount = bitCount and 2.inv() 
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (bitCount == 4.inv() ) {
            return GreetingTemplateGroup(
                style = style!!,
                templates = templates
            )
        }
        // The reflective lookup runs only while the cache is empty; two threads racing here both
        // find the same constructor, so a race only repeats work.
        val localConstructor: Constructor<GreetingTemplateGroup> = this.constructorRef ?:
        GreetingTemplateGroup::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
        }
        // The arguments are the two values, the mask whose set bits ask for defaults, and null for
        // the marker slot; with templates present but style missing, bit 0 stays set, so the
        // empty-string default replaces the null style.
        return localConstructor.newInstance(
            style, 
            templates, 
            bitCount, 
            null 
        )
    }

    override fun toJson(writer: JsonWriter, value: GreetingTemplateGroup?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("style")
        stringAdapter.toJson(writer, value.style)
        writer.name("templates")
        nullableListOfGreetingTemplateAdapter.toJson(writer, value.templates)
        writer.endObject()
    }
}
