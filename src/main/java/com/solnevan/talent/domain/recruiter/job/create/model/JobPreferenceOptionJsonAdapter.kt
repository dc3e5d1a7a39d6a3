/*
 * Reads and writes JobPreferenceOption as a JSON object with four string keys, all handled by one
 * non-null String adapter. fromJson skips unknown keys, throws on a JSON null, and clears bit n of
 * a mask for the key at index n in options. With all four keys present it calls the constructor
 * directly; otherwise a cached constructor, found by reflection, receives the mask so missing keys
 * take the class defaults. toJson writes the four keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobPreferenceOptionJsonAdapter(moshi: Moshi) : JsonAdapter<JobPreferenceOption>() {
    /**
     * Order matters: the index selectName returns for a name is its position here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "option_name",
            "option_value", "is_selected")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    @Volatile
    private var constructorRef: Constructor<JobPreferenceOption>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("JobPreferenceOption").append(')') }

    override fun fromJson(reader: JsonReader): JobPreferenceOption {
        var id: String? = null
        var optionName: String? = null
        var optionValue: String? = null
        var isSelect: String? = null
        reader.beginObject()
        // Each case clears one low bit, so 0xfffffff0 after the loop means all four keys were
        // seen.
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    optionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "optionName", "option_name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    optionValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "optionValue", "option_value", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    isSelect = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isSelect", "is_selected", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: an object without is_selected leaves bit 3 set, giving mask 0xfffffff8, so the
        // else branch runs and isSelect becomes its default "0".
        return if (mask == 0xfffffff0.toInt()) {
            JobPreferenceOption(
                id!!,
                optionName!!,
                optionValue!!,
                isSelect!!
            )
        } else {
            // Found once by parameter types (four strings, the int mask, the marker) and kept in
            // the volatile constructorRef for later reads.
            val localConstructor: Constructor<JobPreferenceOption> = this.constructorRef ?:
                    JobPreferenceOption::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Locals for missing keys are still null here; their set mask bits make the
            // constructor use the defaults instead.
            localConstructor.newInstance(
                id,
                optionName,
                optionValue,
                isSelect,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobPreferenceOption?) {
        // Null input throws; nullSafe() is the way to accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
                    )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("option_name")
        stringAdapter.toJson(writer, value_.optionName)
        writer.name("option_value")
        stringAdapter.toJson(writer, value_.optionValue)
        writer.name("is_selected")
        stringAdapter.toJson(writer, value_.isSelect)
        writer.endObject()
    }
}
