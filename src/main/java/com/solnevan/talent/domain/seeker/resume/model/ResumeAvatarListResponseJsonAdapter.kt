/*
 * Converts a ResumeAvatarListResponse to and from a JSON object whose only recognised key is
 * "list", handing the elements to the adapter Moshi supplies for List<ResumeVirtualAvatar>.
 * fromJson records in a bitmask whether "list" appeared and uses that to choose between the plain
 * constructor and Kotlin's default-argument constructor, which is looked up by reflection once and
 * cached.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeAvatarListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResumeAvatarListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val nullableListOfResumeVirtualAvatarAdapter:
            JsonAdapter<List<ResumeVirtualAvatar>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ResumeVirtualAvatar::class.java), emptySet(), "list")

    /**
     * Filled on the first fromJson call whose object lacks "list"; Volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeAvatarListResponse>? = null

    /**
     * 46 is the exact length of the result: 21 for the prefix, 24 for the class name, 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ResumeAvatarListResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeAvatarListResponse {
        var list: List<ResumeVirtualAvatar>? = null
        // Every bit starts set, meaning "use the default"; reading "list" clears bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfResumeVirtualAvatarAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means "list" was present, so the value read, even a JSON null, is passed
        // directly; otherwise bit 0 stays set and the synthetic constructor applies the
        // parameter's declared default.
        return if (mask0 == 0xfffffffe.toInt()) {
            ResumeAvatarListResponse(
                list = list
            )
        } else {
            val localConstructor: Constructor<ResumeAvatarListResponse> =
                this.constructorRef ?:
                    ResumeAvatarListResponse::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                list, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeAvatarListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfResumeVirtualAvatarAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
