/*
 * Converts EffectiveJobTabItem to and from a JSON object whose snake_case keys map to its ten
 * properties. Reading matches each key against a fixed option table and decodes it with one of
 * three shared delegate adapters. Each key read also clears a bit in a mask, so the end of parsing
 * knows which fields were seen. When every field arrived, the item is built with its normal
 * constructor. Otherwise a defaults-aware constructor is looked up reflectively once, cached, and
 * called with the mask. Writing emits all ten keys in a fixed order and accepts no null item.
 */
package com.solnevan.talent.domain.recruiter.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EffectiveJobTabItemJsonAdapter(moshi: Moshi) : JsonAdapter<EffectiveJobTabItem>() {
    /**
     * The key order here fixes the indices selectName returns, so case 0 is job_id up through case
     * 9 for tab_type; reordering the keys means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("job_id", "job_category_id", "job_category_ids", "job_category_parent_id", "job_category_name", "job_type", "job_type_cn", "is_wait_open", "job_count", "tab_type")

    /**
     * One Int adapter serves all six integer fields, both when reading and when writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "jobId")

    /**
     * Decodes job_category_ids as a list of boxed integers.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "jobCategoryIds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "jobCategoryName")

    /**
     * Caches the reflective constructor after the first incomplete object is read. Volatile makes
     * the stored reference visible to other threads, and a concurrent first use at worst repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EffectiveJobTabItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EffectiveJobTabItem)"

    override fun fromJson(reader: JsonReader): EffectiveJobTabItem {
        // Locals start at 0 or null, and an absent key keeps that value. Its mask bit stays set,
        // though, so the constructor substitutes the property default instead.
        var jobId: Int? = 0

        var jobCategoryId: Int? = 0

        var jobCategoryIds: List<Int>? = null

        var jobCategoryParentId: Int? = 0

        var jobCategoryName: String? = null

        var jobType: Int? = 0

        var jobTypeCn: String? = null

        var isWaitOpen: Int? = 0

        var jobCount: Int? = 0

        var tabType: String? = null

        // All 32 bits start set, and each field that is read clears its own bit, from 0x1 up to
        // 0x200.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field is rejected with an exception naming both the
                    // property and the key, rather than falling back to a default.
                    jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id", reader)

                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    jobCategoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCategoryId", "job_category_id", reader)

                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    jobCategoryIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCategoryIds", "job_category_ids", reader)

                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    jobCategoryParentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCategoryParentId", "job_category_parent_id", reader)

                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    jobCategoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCategoryName", "job_category_name", reader)

                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    jobType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobType", "job_type", reader)

                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    jobTypeCn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobTypeCn", "job_type_cn", reader)

                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    isWaitOpen = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWaitOpen", "is_wait_open", reader)

                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    jobCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobCount", "job_count", reader)

                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    tabType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tabType", "tab_type", reader)

                    mask0 = mask0 and 0x00000200.inv()
                }

                -1 -> {
                    // Keys outside the option table are skipped together with their values, so
                    // extra fields in the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, reached only when all ten keys were
        // read. For example, a missing job_count leaves 0x100 set, giving 0xfffffd00 and the
        // reflective branch.
        return if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem(
                jobId = jobId!!,
                jobCategoryId = jobCategoryId!!,
                jobCategoryIds = jobCategoryIds!!,
                jobCategoryParentId = jobCategoryParentId!!,
                jobCategoryName = jobCategoryName!!,
                jobType = jobType!!,
                jobTypeCn = jobTypeCn!!,
                isWaitOpen = isWaitOpen!!,
                jobCount = jobCount!!,
                tabType = tabType!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<EffectiveJobTabItem> = this.constructorRef ?:
                    com.solnevan.talent.domain.recruiter.home.model.EffectiveJobTabItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter that sets this constructor's signature
            // apart.
            localConstructor.newInstance(jobId, jobCategoryId, jobCategoryIds, jobCategoryParentId, jobCategoryName, jobType, jobTypeCn, isWaitOpen, jobCount, tabType, mask0,
            null,
            )
        }
    }

    /**
     * Writes every property unconditionally, so the output always carries all ten keys in the
     * options-table order; a null item throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: EffectiveJobTabItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("job_id")
        intAdapter.toJson(writer, value_.jobId)

        writer.name("job_category_id")
        intAdapter.toJson(writer, value_.jobCategoryId)

        writer.name("job_category_ids")
        listOfIntAdapter.toJson(writer, value_.jobCategoryIds)

        writer.name("job_category_parent_id")
        intAdapter.toJson(writer, value_.jobCategoryParentId)

        writer.name("job_category_name")
        stringAdapter.toJson(writer, value_.jobCategoryName)

        writer.name("job_type")
        intAdapter.toJson(writer, value_.jobType)

        writer.name("job_type_cn")
        stringAdapter.toJson(writer, value_.jobTypeCn)

        writer.name("is_wait_open")
        intAdapter.toJson(writer, value_.isWaitOpen)

        writer.name("job_count")
        intAdapter.toJson(writer, value_.jobCount)

        writer.name("tab_type")
        stringAdapter.toJson(writer, value_.tabType)

        writer.endObject()
    }
}
