/*
 * Converts ResumeTraining to and from JSON objects for Moshi, mapping snake_case keys to the nine
 * properties. Reading walks the object key by key, keeps each value in a local and records in a
 * bit mask which keys were seen; the mask then picks between the plain constructor and a
 * reflective default-argument constructor. Writing emits all nine keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResumeTrainingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResumeTraining>() {

    /**
     * selectName returns a key's index in this list and the branches of fromJson rely on that
     * index, so the order here must match them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "training_organization",
            "training_course",
            "certificate",
            "description",
            "start_date",
            "end_date",
            "is_current",
            "sort_order",
        )

    /**
     * Boxed types let JSON null map to Kotlin null; this one Int adapter serves id, isCurrent and
     * sortOrder alike.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "trainingOrganization")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "startDate")

    /**
     * Filled on the first read that misses a key and reused afterwards; volatile so other threads
     * see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ResumeTraining>? = null

    /**
     * Capacity 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("ResumeTraining").append(')')
        }

    override fun fromJson(reader: JsonReader): ResumeTraining {
        reader.beginObject()
        var id: Int? = null
        var trainingOrganization: String? = null
        var trainingCourse: String? = null
        var certificate: String? = null
        var description: String? = null
        var startDate: Long? = null
        var endDate: Long? = null
        var isCurrent: Int? = null
        var sortOrder: Int? = null
        // Every bit starts set; each key read clears its bit, from bit 0 for id to bit 8 for
        // sort_order, so a bit still set marks a missing key.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded with their values, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here still clears the bit, so an explicit null counts as
                    // present; a repeated key overwrites the earlier value.
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    trainingOrganization = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    trainingCourse = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    certificate = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    startDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    endDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    isCurrent = nullableIntAdapter.fromJson(reader)
                    mask = mask and -129
                }
                8 -> {
                    sortOrder = nullableIntAdapter.fromJson(reader)
                    mask = mask and -257
                }
            }
        }

        reader.endObject()
        // -512 has exactly bits 0 to 8 cleared, meaning all nine keys appeared, so the constructor
        // is called directly with no defaults.
        if (mask == -512) {
            return ResumeTraining(
                id = id,
                trainingOrganization = trainingOrganization,
                trainingCourse = trainingCourse,
                certificate = certificate,
                description = description,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent,
                sortOrder = sortOrder,
            )
        }

        // Example: an object holding only id and start_date leaves mask = -1 and -2 and -33 = -34,
        // so the default-argument constructor fills the seven other properties with their declared
        // null defaults.
        val localConstructor: Constructor<ResumeTraining>? = this.constructorRef
        // The trailing primitive Int carries the mask and the marker type keeps this signature
        // apart from the primary constructor; the lookup result is stored in constructorRef.
        val resolvedConstructor = localConstructor ?: ResumeTraining::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        return resolvedConstructor.newInstance(
            id,
            trainingOrganization,
            trainingCourse,
            certificate,
            description,
            startDate,
            endDate,
            isCurrent,
            sortOrder,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: ResumeTraining?) {
        // Null values are refused here; wrap the adapter with nullSafe() where null must be
        // written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in declaration order with nulls passed through; Moshi's writer drops
        // null entries unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("training_organization")
        nullableStringAdapter.toJson(writer, value.trainingOrganization)
        writer.name("training_course")
        nullableStringAdapter.toJson(writer, value.trainingCourse)
        writer.name("certificate")
        nullableStringAdapter.toJson(writer, value.certificate)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value.endDate)
        writer.name("is_current")
        nullableIntAdapter.toJson(writer, value.isCurrent)
        writer.name("sort_order")
        nullableIntAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }
}
