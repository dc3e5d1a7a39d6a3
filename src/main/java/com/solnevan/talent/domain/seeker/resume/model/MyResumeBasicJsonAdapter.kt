/*
 * Converts MyResumeBasic to and from JSON objects keyed id, fullname and self_introduction,
 * reading values through Moshi's nullable Int and String adapters. fromJson tracks which keys
 * appeared in a bitmask: with all three present it calls the primary constructor, otherwise the
 * Kotlin default-argument constructor, looked up by reflection and cached in constructorRef, so
 * absent fields take their declared defaults. toJson writes all three names and rejects a null
 * instance.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyResumeBasicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyResumeBasic>() {

    /**
     * The index order here is what selectName returns and what the when branches match: 0 id, 1
     * fullname, 2 self_introduction.
     */
    private val options = JsonReader.Options.of("id", "fullname", "self_introduction")

    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "fullname")

    @Volatile
    private var constructorRef: Constructor<MyResumeBasic>? = null

    override fun fromJson(reader: JsonReader): MyResumeBasic? {
        reader.beginObject()

        var id: Int? = null
        var fullname: String? = null
        var selfIntroduction: String? = null
        // Starts with every bit set; reading a key clears its bit (1 id, 2 fullname, 4
        // self_introduction), so bits still set mark parameters to default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    fullname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    selfIntroduction = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // selectName gave -1 for an unrecognised key, so both its name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with bits 1, 2 and 4 cleared is -8, meaning every key appeared; if only fullname
        // appeared the mask is -3, so id and selfIntroduction default.
        if (mask == -8) {
            return MyResumeBasic(id, fullname, selfIntroduction)
        }

        val ctor = constructorRef ?: MyResumeBasic::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        val args = arrayOfNulls<Any>(5)
        args[0] = id
        args[1] = fullname
        args[2] = selfIntroduction
        // The remaining set bits tell the default-argument constructor which parameters to
        // default; the marker argument after it is always null.
        args[3] = mask
        args[4] = null
        return ctor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value_: MyResumeBasic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("fullname")
        nullableStringAdapter.toJson(writer, value_.fullname)
        writer.name("self_introduction")
        nullableStringAdapter.toJson(writer, value_.selfIntroduction)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString {
            append("GeneratedJsonAdapter(").append("MyResumeBasic").append(')')
        }
    }
}
