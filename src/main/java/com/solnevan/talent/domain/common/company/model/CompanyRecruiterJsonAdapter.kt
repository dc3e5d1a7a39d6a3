/*
 * Converts between JSON objects and CompanyRecruiter for Moshi, using the same read-then-construct
 * flow as the CompanyInfo adapter but with non-null properties. fromJson throws on a JSON null for
 * any of the four keys and on a missing user_id. If name, job_title or avatar is absent, it falls
 * back to the class default through the mask and the cached synthetic constructor. toJson writes
 * all four keys in option order.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyRecruiterJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyRecruiter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "name", "job_title",
        "avatar")

    /**
     * This is a primitive int adapter because userId is non-null; a JSON null makes fromJson throw
     * instead of storing null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CompanyRecruiter>? = null

    /**
     * 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for "CompanyRecruiter" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CompanyRecruiter").append(')')
        }

    override fun fromJson(reader: JsonReader): CompanyRecruiter {
        var userId: Int? = null
        var name: String? = null
        var jobTitle: String? = null
        var avatar: String? = null
        // Only bits 1 to 3 are ever cleared. userId has no default, so its branch leaves bit 0
        // set, and a missing user_id is caught by missingProperty instead.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The null check runs before anything is stored, so a JSON null for any key
                    // aborts the whole object.
                    userId = this.intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userId", "user_id", reader)
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("name", "name", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    jobTitle = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("jobTitle", "job_title", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    avatar = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("avatar", "avatar", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -15 is -1 with bits 1, 2 and 3 cleared, which happens only when name, job_title and
        // avatar all appeared. Each was null-checked before its bit was cleared, so the casts
        // below cannot fail.
        if (mask == -15) {
            return CompanyRecruiter(
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                name = name as String, jobTitle = jobTitle as String, avatar = avatar as String
            )
        } else {
            @Suppress("BooleanLiteralArgument")
            var ctor = this.constructorRef
            if (ctor == null) {
                ctor = CompanyRecruiter::class.java.getDeclaredConstructor(
                    Integer.TYPE, String::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = ctor
            }

            // Example: only user_id and name present gives mask = -3. jobTitle and avatar are
            // passed as null, but their set bits make the constructor use the empty-string
            // defaults.
            return ctor.newInstance(
                userId ?: throw Util.missingProperty("userId", "user_id", reader), name,
                jobTitle, avatar, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CompanyRecruiter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("user_id")
            this.intAdapter.toJson(writer, value.userId)
            writer.name("name")
            this.stringAdapter.toJson(writer, value.name)
            writer.name("job_title")
            this.stringAdapter.toJson(writer, value.jobTitle)
            writer.name("avatar")
            this.stringAdapter.toJson(writer, value.avatar)
            writer.endObject()
        }
    }
}
