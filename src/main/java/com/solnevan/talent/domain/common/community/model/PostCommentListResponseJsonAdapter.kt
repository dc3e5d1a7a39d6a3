/*
 * Converts PostCommentListResponse to and from JSON with Moshi. fromJson walks the object's keys,
 * hands each known value to a per-field adapter, and tracks which keys appeared in a bitmask. It
 * then builds the object through the plain constructor or a cached defaults constructor. toJson
 * writes both fields back in a fixed order.
 */
package com.solnevan.talent.domain.common.community.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PostCommentListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostCommentListResponse>() {
    /**
     * The order here sets the indexes selectName returns, so reordering these names means updating
     * the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "total")

    private val nullableListOfPostCommentAdapter: JsonAdapter<List<PostComment>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, PostComment::class.java),
            emptySet(),
            "list",
        )

    /**
     * Uses the boxed Integer type so a JSON null can map onto the nullable total.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "total")

    // Cached synthetic defaults constructor, used when a field was absent from the JSON
    @Volatile
    private var constructorRef: Constructor<PostCommentListResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PostCommentListResponse)"

    override fun fromJson(reader: JsonReader): PostCommentListResponse {
        var list: List<PostComment>? = null
        var total: Int? = null
        // Starts with every bit set; reading a key clears its bit (list is bit 0, total is bit 1),
        // so any set bit marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped with their values, so extra server fields don't
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = nullableListOfPostCommentAdapter.fromJson(reader)
                    // A key sent as explicit null still clears its bit, counting as present with
                    // the value null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Equals ~3 only when both keys were read, letting the plain constructor run.
        if (mask0 == 0x3.inv()) {
            return PostCommentListResponse(
                list = list,
                total = total,
            )
        }
        // This runs when a key was absent, e.g. only "list" present gives mask0 = -2. Bit 1 is
        // still set, so total takes its declared default. The reflective lookup runs once and is
        // then reused.
        val localConstructor: Constructor<PostCommentListResponse> = this.constructorRef
            ?: PostCommentListResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            list,
            total,
            mask0,
            null,
        )
    }

    /**
     * Both names are always written, with null values passed through to the field adapters.
     */
    override fun toJson(writer: JsonWriter, value_: PostCommentListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfPostCommentAdapter.toJson(writer, value_.list)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
