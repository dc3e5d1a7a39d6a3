/*
 * Converts ResumeVirtualAvatar to and from a JSON object with the single key avatar_url. Reading
 * records in bit 0 of a mask whether the key was seen and, if not, builds the object through the
 * default-argument constructor so the declared default applies; writing always emits the key.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeVirtualAvatarJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeVirtualAvatar>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("avatar_url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    @Volatile
    private var constructorRef: Constructor<ResumeVirtualAvatar>? = null

    /**
     * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("ResumeVirtualAvatar").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeVirtualAvatar {
        reader.beginObject()
        var avatarUrl: String? = null
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the nullable fields of ResumeTraining, a JSON null here is rejected
                    // with an error naming both the property and the key.
                    avatarUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("avatarUrl", "avatar_url", reader)
                    mask = mask and -2
                }
            }
        }

        reader.endObject()
        // -2 means the key was read, so avatarUrl is non-null and the primary constructor is used.
        if (mask == -2) {
            return ResumeVirtualAvatar(
                avatarUrl = avatarUrl!!,
            )
        }

        val localConstructor: Constructor<ResumeVirtualAvatar>? = this.constructorRef
        // Reached only when avatar_url is absent: mask stays -1, telling the constructor to apply
        // the property default.
        val resolvedConstructor = localConstructor ?: ResumeVirtualAvatar::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        return resolvedConstructor.newInstance(
            avatarUrl,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResumeVirtualAvatar?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.endObject()
    }
}
