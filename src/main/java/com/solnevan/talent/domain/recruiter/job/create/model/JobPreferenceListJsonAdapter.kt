/*
 * Reads and writes JobPreferenceList as a JSON object whose only key is "list", handing each
 * element to the JobPreferenceGroup adapter. A one-bit mask records whether "list" was seen, and
 * that choice selects between the plain constructor and a cached constructor, found by reflection,
 * that applies defaults.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobPreferenceListJsonAdapter(moshi: Moshi) : JsonAdapter<JobPreferenceList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val listOfJobPreferenceGroupAdapter:
            JsonAdapter<List<JobPreferenceGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            JobPreferenceGroup::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<JobPreferenceList>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("JobPreferenceList").append(')') }

    override fun fromJson(reader: JsonReader): JobPreferenceList {
        var list: List<JobPreferenceGroup>? = null
        reader.beginObject()
        // Bit 0 clears when "list" is read; unknown keys leave the mask untouched.
        var mask = 0xffffffff.toInt()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // "list": null throws rather than falling back to the empty default.
                    list = listOfJobPreferenceGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "list", "list", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"list": []} gives 0xfffffffe and the direct call; {} keeps 0xffffffff, so the
        // defaults constructor runs and list becomes the declared emptyList().
        return if (mask == 0xfffffffe.toInt()) {
            JobPreferenceList(
                list!!
            )
        } else {
            val localConstructor: Constructor<JobPreferenceList> = this.constructorRef ?:
                    JobPreferenceList::class.java.getDeclaredConstructor(List::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Cached so later reads with the key missing skip the reflective lookup.
                this.constructorRef = it }
            localConstructor.newInstance(
                list,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobPreferenceList?) {
        // Null values are rejected; wrap with nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
                    )
        }
        writer.beginObject()
        writer.name("list")
        listOfJobPreferenceGroupAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
