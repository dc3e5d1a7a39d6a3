/*
 * Reads and writes MyResumeWorkExp as a JSON object with seven snake_case keys, passing each value
 * to one of three nullable adapters taken from the Moshi instance. fromJson records in a bitmask
 * which keys appeared. When all seven appeared it calls the primary constructor; otherwise it
 * calls the Kotlin default-argument constructor, found by reflection once and cached in
 * constructorRef, so absent keys take the class defaults. toJson writes the seven keys in a fixed
 * order, each through the adapter that reads it.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyResumeWorkExpJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyResumeWorkExp>() {

    /**
     * selectName returns the index of the matched key in this list, so this order fixes both the
     * branch numbers in fromJson and the mask bit each key clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "company_name",
            "job_name",
            "start_date",
            "end_date",
            "is_current",
            "job_description"
        )

    /**
     * Shared by id and isCurrent; the boxed Int type lets a JSON null come back as null instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by companyName, jobName and jobDescription.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "companyName")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "startDate")

    override fun fromJson(reader: JsonReader): MyResumeWorkExp {
        // A key that never appears leaves its local null, but its mask bit stays set, so the
        // constructor default is used rather than this null.
        var id: Int? = null
        var companyName: String? = null
        var jobName: String? = null
        var startDate: Long? = null
        var endDate: Long? = null
        var isCurrent: Int? = null
        var jobDescription: String? = null

        reader.beginObject()
        var mask = 0xffffffff.toInt() // 记录已解析到的字段，未解析到的字段使用默认值
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null still clears the bit, so an explicit null replaces the default
                // instead of falling back to it.
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    startDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    endDate = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    isCurrent = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    jobDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                else -> {
                    // Unknown keys (selectName returns -1) are consumed, both name and value, so
                    // the reader stays lined up for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // fastPath：字段全部解析到时，直接调用主构造函数
        if (mask == 0xffffff80.toInt()) {
            return MyResumeWorkExp(
                id = id,
                companyName = companyName,
                jobName = jobName,
                startDate = startDate,
                endDate = endDate,
                isCurrent = isCurrent,
                jobDescription = jobDescription
            )
        }

        // slow path：通过带 mask 的合成构造函数，让未解析到的字段使用默认值
        // 参数顺序必须与主构造函数一致，末尾为 mask 与 Util.DEFAULT_CONSTRUCTOR_MARKER
        val localConstructor = this.constructorRef ?: MyResumeWorkExp::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Set mask bits tell the synthetic constructor which parameters to replace with defaults.
        // For example, if only id and job_name arrived, the low seven bits are 1111010 (0x7a), so
        // the other five fields get defaults. The trailing null fills the DefaultConstructorMarker
        // slot.
        return localConstructor.newInstance(
            id,
            companyName,
            jobName,
            startDate,
            endDate,
            isCurrent,
            jobDescription,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MyResumeWorkExp?) {
        // A null value is rejected here, so callers that need JSON null must wrap this adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("start_date")
        nullableLongAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        nullableLongAdapter.toJson(writer, value.endDate)
        writer.name("is_current")
        nullableIntAdapter.toJson(writer, value.isCurrent)
        writer.name("job_description")
        nullableStringAdapter.toJson(writer, value.jobDescription)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MyResumeWorkExp)"

    @Volatile
    private var constructorRef: Constructor<MyResumeWorkExp>? = null
}
