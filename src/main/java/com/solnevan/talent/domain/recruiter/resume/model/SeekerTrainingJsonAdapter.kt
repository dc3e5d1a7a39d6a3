/*
 * Converts SeekerTraining to and from a JSON object with eight snake_case keys, one per property.
 * fromJson matches keys through the options table and decodes each value with the adapter for its
 * type. It records which keys appeared in an int mask, and that mask picks either the plain
 * constructor or the reflected default-argument constructor cached in constructorRef. toJson
 * writes every property back under the same keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi Adapter，负责 [SeekerTraining] 的序列化与反序列化。
 *
 * toJson 顺序：
 * ```
 * id, training_organization, training_course, certificate, description,
 * start_date, end_date, is_current
 * ```
 */
@Suppress("unused")
internal class SeekerTrainingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeekerTraining>() {

    /**
     * The position in this list is what selectName returns and what the when branches in fromJson
     * match, so reordering it means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "training_organization", "training_course", "certificate", "description",
        "start_date", "end_date", "is_current"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    /**
     * One adapter serves all six String? properties; the name given is only the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "trainingOrganization")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "isCurrent")

    /**
     * Filled lazily on the first object that is missing a key; two threads may both do the lookup
     * and each store an equivalent constructor, and Volatile makes the stored one visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<SeekerTraining>? = null

    @Suppress("TooGenericExceptionThrown")
    override fun fromJson(reader: JsonReader): SeekerTraining {
        reader.beginObject()
        var id: Int? = null
        var trainingOrganization: String? = null
        var trainingCourse: String? = null
        var certificate: String? = null
        var description: String? = null
        var startDate: String? = null
        var endDate: String? = null
        var isCurrent: Int = 0

        // 每读到一个字段就清掉对应位，全部读到时走主构造器，否则走默认值构造器
        var mask = -1
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their value, so extra input fields
            // are ignored; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { trainingOrganization = nullableStringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { trainingCourse = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { certificate = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { startDate = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { endDate = nullableStringAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> {
                    // If the adapter yields null, parsing stops with unexpectedNull, which names
                    // both the Kotlin and JSON names, instead of building an object.
                    isCurrent = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCurrent", "is_current", reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()

        // All eight low bits clear means every key was present; for example, input with only id
        // and is_current leaves mask at 0xFFFFFF7E, so the reflective branch runs.
        if (mask == 0xFFFFFF00.toInt()) {
            return SeekerTraining(
                id = id,
                trainingOrganization = trainingOrganization,
                trainingCourse = trainingCourse,
                certificate = certificate,
                description = description,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent
            )
        } else {
            // The lookup needs the eight property types followed by the mask int and the marker,
            // matching the constructor Kotlin generates for default arguments; any mismatch fails
            // with NoSuchMethodException.
            val localConstructor = constructorRef ?: SeekerTraining::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Set mask bits tell that constructor which parameters to replace with their declared
            // defaults; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id,
                trainingOrganization,
                trainingCourse,
                certificate,
                description,
                startDate,
                endDate,
                isCurrent,
                mask,
                null
            )
        }
    }

    /**
     * Each property is written unconditionally, so null ones become JSON null or are dropped
     * according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SeekerTraining?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); nullableIntAdapter.toJson(writer, value_.id)
        writer.name("training_organization"); nullableStringAdapter.toJson(writer, value_.trainingOrganization)
        writer.name("training_course"); nullableStringAdapter.toJson(writer, value_.trainingCourse)
        writer.name("certificate"); nullableStringAdapter.toJson(writer, value_.certificate)
        writer.name("description"); nullableStringAdapter.toJson(writer, value_.description)
        writer.name("start_date"); nullableStringAdapter.toJson(writer, value_.startDate)
        writer.name("end_date"); nullableStringAdapter.toJson(writer, value_.endDate)
        writer.name("is_current"); intAdapter.toJson(writer, value_.isCurrent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SeekerTraining)"
}
