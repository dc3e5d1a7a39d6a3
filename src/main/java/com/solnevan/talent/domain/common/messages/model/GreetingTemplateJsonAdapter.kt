/*
 * Converts GreetingTemplate to and from a JSON object with the keys id, content and style. Parsing
 * follows the same scheme as GreetingTemplateGroupJsonAdapter: a mask that starts with every bit
 * set loses bit 0, 1 or 2 as id, content or style is read. The mask is then handed to the cached
 * defaults constructor, so absent keys take the class's declared defaults. Explicit JSON nulls are
 * refused for id and content but accepted for style. Serialisation writes all three keys in that
 * order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GreetingTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GreetingTemplate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "style")

    /**
     * This is a primitive int adapter, used only for id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    /**
     * This is the same String lookup as stringAdapter; the two differ only in how callers treat a
     * null result.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "style")

    /**
     * 38 = 21 for the prefix + 16 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GreetingTemplate").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<GreetingTemplate>? = null

    override fun fromJson(reader: JsonReader): GreetingTemplate {
        var bitCount = -1
        // Starting at 0 rather than null means the reflective call below gets a non-null Int to
        // unbox into the primitive parameter even when the key is absent.
        var id: Int? = 0
        var content: String? = null
        var style: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    bitCount = bitCount and 1.inv() 
                }
                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    bitCount = bitCount and 2.inv() 
                }
                2 -> {
                    style = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so a present-but-null style stays
                    // null instead of being replaced by a default.
                    bitCount = bitCount and 4.inv() 
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (bitCount == 8.inv() ) {
            return GreetingTemplate(
                id = id ?: 0,
                content = content!!,
                style = style
            )
        }
        // This parameter list (int id, String content, String style, int mask, marker type) must
        // match the defaults constructor exactly, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<GreetingTemplate> = this.constructorRef ?:
        GreetingTemplate::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
        }
        return localConstructor.newInstance(
            id, 
            content, 
            style, 
            bitCount, 
            null 
        )
    }

    /**
     * A null value is refused; callers who need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: GreetingTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("style")
        nullableStringAdapter.toJson(writer, value.style)
        writer.endObject()
    }
}
