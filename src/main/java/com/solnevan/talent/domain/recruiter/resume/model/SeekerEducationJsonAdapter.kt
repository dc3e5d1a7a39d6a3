/*
 * Converts SeekerEducation to and from JSON objects with Moshi. fromJson matches keys by their
 * index in options, discards unknown keys and records in a bit mask whether id appeared. It then
 * builds the object directly, or through the Kotlin default-argument constructor if id was absent;
 * that constructor is found by reflection once and cached. toJson writes all seven keys in a fixed
 * order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SeekerEducationJsonAdapter(moshi: Moshi) : JsonAdapter<SeekerEducation>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "school_name",
        "degree",
        "education_cn",
        "major",
        "start_date",
        "end_date"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "schoolName")

    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("SeekerEducation").append(')')
        }

    /**
     * Caches the reflective lookup; volatile so other threads see a stored constructor, and a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SeekerEducation>? = null

    override fun fromJson(reader: JsonReader): SeekerEducation {
        var id: Int? = null
        var schoolName: String? = null
        var degree: String? = null
        var educationCn: String? = null
        var major: String? = null
        var startDate: String? = null
        var endDate: String? = null
        // Bit 0 set means id should take its default value; starting at -1 leaves every bit set.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the object overwrites its earlier value; string keys that never
            // appear stay null.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // Clears bit 0: -1 and 0xfffffffe gives -2, which the check after the loop
                    // reads as id present, even when its JSON value was null.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> schoolName = nullableStringAdapter.fromJson(reader)
                2 -> degree = nullableStringAdapter.fromJson(reader)
                3 -> educationCn = nullableStringAdapter.fromJson(reader)
                4 -> major = nullableStringAdapter.fromJson(reader)
                5 -> startDate = nullableStringAdapter.fromJson(reader)
                6 -> endDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // "id" was present, so no default is needed: use the primary constructor
        if (mask == -2) {
            return SeekerEducation(
                id = id,
                schoolName = schoolName,
                degree = degree,
                educationCn = educationCn,
                major = major,
                startDate = startDate,
                endDate = endDate
            )
        }

        // "id" was missing: use the synthetic constructor that applies its default
        val localConstructor: Constructor<SeekerEducation> = constructorRef
            ?: SeekerEducation::class.java.getDeclaredConstructor(
                java.lang.Integer::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // The trailing mask tells the constructor which parameters to default, and null fills the
        // marker parameter.
        return localConstructor.newInstance(
            id, schoolName, degree, educationCn, major, startDate, endDate, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: SeekerEducation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written, including those with null values; whether the nulls appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("school_name")
        nullableStringAdapter.toJson(writer, value.schoolName)
        writer.name("degree")
        nullableStringAdapter.toJson(writer, value.degree)
        writer.name("education_cn")
        nullableStringAdapter.toJson(writer, value.educationCn)
        writer.name("major")
        nullableStringAdapter.toJson(writer, value.major)
        writer.name("start_date")
        nullableStringAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        nullableStringAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }
}
