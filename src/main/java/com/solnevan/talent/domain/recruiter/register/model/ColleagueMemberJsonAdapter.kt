/*
 * Converts ColleagueMember objects to and from JSON objects with snake-case keys, using Moshi's
 * streaming reader and writer. fromJson reads the object once, matches each key against options,
 * decodes the value with one of three delegate adapters and clears one mask bit for each key it
 * sees. When the object closes, the mask decides whether the constructor is called directly or
 * called reflectively so that missing parameters take their declared defaults. The reflective
 * constructor is looked up once and cached on the adapter.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ColleagueMemberJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ColleagueMember>() {

    /**
     * Each name's position is the index selectName returns, so it must match the branches in
     * fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id",
        "fullname",
        "real_name",
        "mobile",
        "job_title",
        "avatar",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "userId")

    /**
     * This adapter is shared by fullname, job_title and avatar; stringAdapter is shared by
     * real_name and mobile, and fromJson rejects null for those two.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "fullname")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "realName")

    /**
     * Filled on the first object that lacks a key; volatile so other threads see the stored
     * reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ColleagueMember>? = null

    override fun fromJson(reader: JsonReader): ColleagueMember {
        // Starts at 0, not null. When user_id is absent, this value is still passed to the
        // defaults constructor, and the set bit makes it ignored.
        var userId: Int? = 0
        var fullname: String? = null
        var realName: String? = null
        var mobile: String? = null
        var jobTitle: String? = null
        var avatar: String? = null
        // Bit i stays set until the key at options index i is read; set bits tell the defaults
        // constructor which parameters to replace with defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws a JsonDataException that names both the property and the
                    // key, instead of leaving the parameter unset.
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    fullname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    realName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realName", "real_name", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    jobTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 has exactly the low six bits clear; a repeated key clears the same bit again,
        // and its later value replaces the earlier one.
        if (mask == 0xFFFFFFC0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ColleagueMember(
                userId = userId as Int,
                fullname = fullname,
                realName = realName as String,
                mobile = mobile as String,
                jobTitle = jobTitle,
                avatar = avatar,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?:
                ColleagueMember::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // If only user_id and real_name are present, the mask is -1 and ~1 and ~4 =
            // 0xFFFFFFFA; bits 1, 3, 4 and 5 stay set, so fullname, mobile, jobTitle and avatar
            // take their defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                userId,
                fullname,
                realName,
                mobile,
                jobTitle,
                avatar,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ColleagueMember?) {
        if (value_ == null) {
            // Refuses null, so callers must wrap the adapter with nullSafe() to write nullable
            // references.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("fullname")
        nullableStringAdapter.toJson(writer, value_.fullname)
        writer.name("real_name")
        stringAdapter.toJson(writer, value_.realName)
        writer.name("mobile")
        stringAdapter.toJson(writer, value_.mobile)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value_.jobTitle)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length: a 21-character prefix, the 15-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ColleagueMember").append(')')
    }
}
