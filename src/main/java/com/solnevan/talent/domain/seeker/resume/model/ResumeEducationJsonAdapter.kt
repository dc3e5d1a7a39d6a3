/*
 * Reads and writes ResumeEducation as a JSON object using the eleven snake_case keys named on the
 * model. fromJson matches each key by its position in options and hands the value to one of three
 * shared nullable adapters. It also records in a bitmask which keys were seen. When any key is
 * missing, the model is built through Kotlin's default-argument constructor, which is found by
 * reflection and cached in constructorRef.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeEducationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeEducation>() {
    /**
     * A key's index here is the number selectName returns and the mask bit it clears, so
     * reordering or inserting a key must be mirrored in the when branches and the mask checks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "school_id",
        "school_name",
        "school_logo",
        "education_id",
        "education_cn",
        "major",
        "start_date",
        "end_date",
        "is_current",
        "sort_order",
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "schoolName",
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "startDate",
    )

    @Volatile
    private var constructorRef: Constructor<ResumeEducation>? = null

    override fun fromJson(reader: JsonReader): ResumeEducation {
        var id: Int? = null
        var schoolId: Int? = null
        var schoolName: String? = null
        var schoolLogo: String? = null
        var educationId: Int? = null
        var educationCn: String? = null
        var major: String? = null
        var startDate: Long? = null
        var endDate: Long? = null
        var isCurrent: Int? = null
        var sortOrder: Int? = null
        // All 32 bits start set. Reading the key at option index i clears bit i, whether its value
        // was null or not, and any bit still set later means that parameter takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is read again, and its later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised names are skipped along with their whole value, including
                    // nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    schoolId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }

                2 -> {
                    schoolName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }

                3 -> {
                    schoolLogo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }

                4 -> {
                    educationId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    educationCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    major = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    startDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    endDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    isCurrent = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    sortOrder = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // All eleven fields were present, so no defaults are needed
        if (mask == 0xfffff800.toInt()) {
            return ResumeEducation(
                id = id,
                schoolId = schoolId,
                schoolName = schoolName,
                schoolLogo = schoolLogo,
                educationId = educationId,
                educationCn = educationCn,
                major = major,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent,
                sortOrder = sortOrder,
            )
        } else {
            // The parameters are the eleven field types, then an int mask and the marker type that
            // Kotlin adds to a default-argument constructor. Their order must match that
            // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = this.constructorRef ?: ResumeEducation::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Set bits in mask tell the constructor which parameters to replace with their
            // declared defaults, so missing keys become null while values read for present keys
            // are kept. The final null fills the marker slot.
            return localConstructor.newInstance(
                id,
                schoolId,
                schoolName,
                schoolLogo,
                educationId,
                educationCn,
                major,
                startDate,
                endDate,
                isCurrent,
                sortOrder,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResumeEducation?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Each name is followed by its value in the same order as options, so the output key order
        // is fixed.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("school_id")
        nullableIntAdapter.toJson(writer, value_.schoolId)
        writer.name("school_name")
        nullableStringAdapter.toJson(writer, value_.schoolName)
        writer.name("school_logo")
        nullableStringAdapter.toJson(writer, value_.schoolLogo)
        writer.name("education_id")
        nullableIntAdapter.toJson(writer, value_.educationId)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value_.educationCn)
        writer.name("major")
        nullableStringAdapter.toJson(writer, value_.major)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value_.startDate)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value_.endDate)
        writer.name("is_current")
        nullableIntAdapter.toJson(writer, value_.isCurrent)
        writer.name("sort_order")
        nullableIntAdapter.toJson(writer, value_.sortOrder)
        writer.endObject()
    }

    /**
     * Returns a fixed label; 37 is exactly its length, so the builder never has to grow.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ResumeEducation)".let {
        val sb = java.lang.StringBuilder(37)
        sb.append(it)
        sb.toString()
    }
}
