/*
 * Converts JobPreferenceGroup to and from a JSON object with snake_case keys, handing strings to
 * Moshi String adapters and the nested options array to a List<JobPreferenceOption> adapter.
 * fromJson reads keys in any order, skips unknown ones and records each key it saw by clearing one
 * bit of an int mask. When all eight keys were present it calls the plain constructor; otherwise
 * it finds by reflection, caches in constructorRef and calls a constructor that also takes the
 * mask and a marker. toJson writes all eight keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobPreferenceGroupJsonAdapter(moshi: Moshi) : JsonAdapter<JobPreferenceGroup>() {
    /**
     * The position of each name here is the index selectName returns, so the case numbers in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title_id",
            "title_name", "title_desc", "selection_type", "is_must_select", "is_customizable",
            "show_when_option_id", "options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "titleId")

    /**
     * Serves title_desc and show_when_option_id, whose JSON null is stored as a Kotlin null rather
     * than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "titleDesc")

    private val listOfJobPreferenceOptionAdapter:
            JsonAdapter<List<JobPreferenceOption>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            JobPreferenceOption::class.java), emptySet(), "options")

    @Volatile
    private var constructorRef: Constructor<JobPreferenceGroup>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("JobPreferenceGroup").append(')') }

    override fun fromJson(reader: JsonReader): JobPreferenceGroup {
        var titleId: String? = null
        var titleName: String? = null
        var titleDesc: String? = null
        var singleOrMultiple: String? = null
        var mustSelect: String? = null
        var canCustom: String? = null
        var showOptionId: String? = null
        var options_: List<JobPreferenceOption>? = null
        reader.beginObject()
        // Starts with every bit set; the case for option index n clears bit n, so bits 0 to 7
        // record which keys appeared.
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the name is not in options, so the name and its whole value are
                    // skipped and unknown keys don't fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required key throws at once instead of being stored.
                    titleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleId",
                            "title_id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    titleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "titleName", "title_name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // An explicit null still clears the bit, so null is passed on rather than any
                    // default.
                    titleDesc = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    singleOrMultiple = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "singleOrMultiple", "selection_type", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    mustSelect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "mustSelect", "is_must_select", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    canCustom = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "canCustom", "is_customizable", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    showOptionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    options_ = listOfJobPreferenceOptionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("options_", "options", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means bits 0 to 7 were all cleared: every key was present and the required
        // locals are non-null. Example: a payload without title_desc and show_when_option_id
        // leaves bits 2 and 6 set, giving 0xffffff44, so the else branch runs.
        return if (mask == 0xffffff00.toInt()) {
            JobPreferenceGroup(
                titleId!!,
                titleName!!,
                titleDesc,
                singleOrMultiple!!,
                mustSelect!!,
                canCustom!!,
                showOptionId,
                options_!!
            )
        } else {
            // Looks up the constructor taking the eight property types plus an int and the marker
            // type; under Kotlin's convention for default arguments it uses a parameter's declared
            // default wherever that parameter's mask bit is still set.
            val localConstructor: Constructor<JobPreferenceGroup> = this.constructorRef ?:
                    JobPreferenceGroup::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            localConstructor.newInstance(
                titleId,
                titleName,
                titleDesc,
                singleOrMultiple,
                mustSelect,
                canCustom,
                showOptionId,
                options_,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobPreferenceGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
                    )
        }
        writer.beginObject()
        writer.name("title_id")
        stringAdapter.toJson(writer, value_.titleId)
        writer.name("title_name")
        stringAdapter.toJson(writer, value_.titleName)
        writer.name("title_desc")
        nullableStringAdapter.toJson(writer, value_.titleDesc)
        writer.name("selection_type")
        stringAdapter.toJson(writer, value_.singleOrMultiple)
        writer.name("is_must_select")
        stringAdapter.toJson(writer, value_.mustSelect)
        writer.name("is_customizable")
        stringAdapter.toJson(writer, value_.canCustom)
        writer.name("show_when_option_id")
        nullableStringAdapter.toJson(writer, value_.showOptionId)
        writer.name("options")
        listOfJobPreferenceOptionAdapter.toJson(writer, value_.options)
        writer.endObject()
    }
}
