/*
 * Converts JobDesAiBean to and from a JSON object with a single "content" key. fromJson tracks
 * whether the key appeared through a mask value. If it did, the plain constructor is called;
 * otherwise a reflectively found defaults constructor fills in the empty string. toJson always
 * writes the key.
 */
package com.solnevan.talent.domain.recruiter.job.create.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class JobDesAiBeanJsonAdapter(moshi: Moshi) : JsonAdapter<JobDesAiBean>() {

    private val options = JsonReader.Options.of("content")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "content")

    /**
     * Caches the reflective constructor lookup between calls; it is volatile so that a value
     * stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<JobDesAiBean>? = null

    override fun fromJson(reader: JsonReader): JobDesAiBean {
        var index = -1
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                    // Setting -2 clears bit 0 of the all-ones mask, which marks content as
                    // supplied; leaving -1 keeps every bit set, so each parameter takes its
                    // default.
                    index = -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return if (index == -2) {
            JobDesAiBean(content = content!!)
        } else {
            // Missing fields fall back to the synthetic defaults constructor
            val ctor = constructorRef ?: JobDesAiBean::class.java
                .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // For input {}, this passes null content with mask -1, and the Kotlin defaults
            // constructor substitutes "" for content.
            ctor.newInstance(content, index, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: JobDesAiBean?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JobDesAiBean)"
}
