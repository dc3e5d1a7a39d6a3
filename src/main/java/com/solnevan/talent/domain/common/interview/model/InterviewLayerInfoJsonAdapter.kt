/*
 * Converts InterviewLayerInfo to and from a JSON object by matching each key to its index in a
 * fixed options list. fromJson clears one bit of a mask for each known key it reads. If all ten
 * keys arrived, it calls the primary constructor. Otherwise it looks up the Kotlin
 * default-arguments constructor by reflection, caches it, and passes the mask so the missing
 * fields take their declared defaults. toJson writes the same ten keys in the same order.
 */
package com.solnevan.talent.domain.common.interview.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterviewLayerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<InterviewLayerInfo>() {
    /**
     * The index of each key here must match its branch in fromJson and its mask bit: key i clears
     * bit 1 shl i.
     */
    private val options = JsonReader.Options.of(
        "company_logo",
        "company_name",
        "describe",
        "job_name",
        "inviter",
        "date",
        "main_id",
        "layer_type",
        "interview_id",
        "offer_id",
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "companyLogo")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "mainId")

    /**
     * Volatile, so a constructor looked up on one thread is visible to the others. If two threads
     * race, the lookup just runs twice and each stores an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<InterviewLayerInfo>? = null

    override fun fromJson(reader: JsonReader): InterviewLayerInfo {
        // The Int locals start at 0 to match the class defaults. They are nullable only so they
        // can hold the adapter result before the null check.
        var mainId: Int? = 0
        var layerType: Int? = 0
        var interviewId: Int? = 0
        var offerId: Int? = 0
        var companyLogo: String? = null
        var companyName: String? = null
        var describe: String? = null
        var jobName: String? = null
        var inviter: String? = null
        var date: String? = null
        // Starts with every bit set, meaning every field is missing. Once all ten keys are read,
        // the low ten bits are zero and the mask equals -1024.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and clearing its bit a second time
            // changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    // A key that is present clears its bit even when its value is JSON null, so
                    // the null is passed on rather than replaced by a default.
                    mask = mask and 1.inv()
                }

                1 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    describe = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    jobName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    inviter = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    mainId = intAdapter.fromJson(reader)
                    // An Int field given an explicit null fails with an error that names both the
                    // property and the JSON key. String fields accept null instead.
                    if (mainId == null) {
                        throw Util.unexpectedNull("mainId", "main_id", reader)
                    }
                    mask = mask and 64.inv()
                }

                7 -> {
                    layerType = intAdapter.fromJson(reader)
                    if (layerType == null) {
                        throw Util.unexpectedNull("layerType", "layer_type", reader)
                    }
                    mask = mask and 128.inv()
                }

                8 -> {
                    interviewId = intAdapter.fromJson(reader)
                    if (interviewId == null) {
                        throw Util.unexpectedNull("interviewId", "interview_id", reader)
                    }
                    mask = mask and 256.inv()
                }

                9 -> {
                    offerId = intAdapter.fromJson(reader)
                    if (offerId == null) {
                        throw Util.unexpectedNull("offerId", "offer_id", reader)
                    }
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()
        // All ten fields present: call the primary constructor directly.
        if (mask == -1024) {
            return InterviewLayerInfo(
                companyLogo = companyLogo,
                companyName = companyName,
                describe = describe,
                jobName = jobName,
                inviter = inviter,
                date = date,
                mainId = mainId!!,
                layerType = layerType!!,
                interviewId = interviewId!!,
                offerId = offerId!!,
            )
        }
        // Some fields missing: the synthetic constructor fills in defaults for the bits still set in mask.
        val localConstructor = constructorRef ?: InterviewLayerInfo::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: JSON with only main_id and layer_type clears bits 6 and 7, which leaves a mask
        // of -193. The constructor then uses defaults for the other eight parameters. The mask
        // fills the eleventh int slot of the reflected signature, and the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            companyLogo,
            companyName,
            describe,
            jobName,
            inviter,
            date,
            mainId,
            layerType,
            interviewId,
            offerId,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: InterviewLayerInfo?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys use the same spelling as the options list, so output from this method can be
        // read back by fromJson.
        writer.beginObject()
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value_.companyLogo)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("describe")
        nullableStringAdapter.toJson(writer, value_.describe)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value_.jobName)
        writer.name("inviter")
        nullableStringAdapter.toJson(writer, value_.inviter)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("main_id")
        intAdapter.toJson(writer, value_.mainId)
        writer.name("layer_type")
        intAdapter.toJson(writer, value_.layerType)
        writer.name("interview_id")
        intAdapter.toJson(writer, value_.interviewId)
        writer.name("offer_id")
        intAdapter.toJson(writer, value_.offerId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InterviewLayerInfo)"
}
