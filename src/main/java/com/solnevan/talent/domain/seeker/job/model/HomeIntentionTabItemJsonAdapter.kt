/*
 * Reads and writes HomeIntentionTabItem as JSON with Moshi. fromJson matches each key against the
 * five names, reads its value with a shared adapter, rejects explicit nulls and skips unknown
 * keys, clearing one mask bit per field found. When every field appeared it calls the plain
 * constructor; otherwise it passes the mask to the defaults constructor so each missing field
 * takes its declared default. toJson always writes all five keys in a fixed order.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/** Moshi adapter for [HomeIntentionTabItem]. */
class HomeIntentionTabItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HomeIntentionTabItem>() {
    /**
     * The position of each name here is the index selectName returns, which the when branches
     * below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "intention_id",
        "job_category_id",
        "job_category_name",
        "job_type",
        "is_default",
    )

    /**
     * One Int adapter serves all four Int fields; the name argument only labels error messages.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "intentionId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "jobCategoryName")

    @Volatile
    private var constructorRef: Constructor<HomeIntentionTabItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HomeIntentionTabItem)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): HomeIntentionTabItem {
        // These starting values are placeholders: a missing field keeps its mask bit set and the
        // defaults constructor ignores the placeholder.
        var intentionId: Int? = 0
        var jobCategoryId: Int? = 0
        var jobCategoryName: String? = null
        // Starts at 0 although the declared default is 1; an absent job_type still yields 1
        // because its bit stays set.
        var jobType: Int? = 0
        var isDefault: Int? = 0
        // Bits 1, 2, 4, 8 and 16 stand for the five fields in declaration order; -1 starts with
        // all of them marked missing.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("intentionId", "intention_id", reader)
                    intentionId = v
                    mask = mask and 1.inv()
                }
                1 -> {
                    // A repeated key simply overwrites the earlier value; its bit is already
                    // cleared.
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobCategoryId", "job_category_id", reader)
                    jobCategoryId = v
                    mask = mask and 2.inv()
                }
                2 -> {
                    val v = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobCategoryName", "job_category_name", reader)
                    jobCategoryName = v
                    mask = mask and 4.inv()
                }
                3 -> {
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobType", "job_type", reader)
                    jobType = v
                    mask = mask and 8.inv()
                }
                4 -> {
                    val v = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDefault", "is_default", reader)
                    isDefault = v
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Unknown keys and their values, including nested objects, are consumed so the
                    // loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 31 is 1+2+4+8+16, so this holds only when every key appeared. For JSON with just
        // intention_id and job_category_name the mask is 5.inv(), so the defaults path gives
        // jobCategoryId 0, jobType 1 and isDefault 0.
        if (mask == 31.inv()) {
            return HomeIntentionTabItem(
                intentionId = intentionId!!,
                jobCategoryId = jobCategoryId!!,
                jobCategoryName = jobCategoryName!!,
                jobType = jobType!!,
                isDefault = isDefault!!,
            )
        }
        // The defaults constructor takes the five fields, then the Int mask, then the marker; it
        // is looked up once and cached.
        val localConstructor = constructorRef ?: HomeIntentionTabItem::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // A null jobCategoryName is only passed when its bit is set, in which case "" is used
        // instead.
        return localConstructor.newInstance(
            intentionId, jobCategoryId, jobCategoryName, jobType, isDefault, mask, null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: HomeIntentionTabItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Defaults are written out too, so a round trip always produces all five keys.
        writer.beginObject()
        writer.name("intention_id")
        intAdapter.toJson(writer, value_.intentionId)
        writer.name("job_category_id")
        intAdapter.toJson(writer, value_.jobCategoryId)
        writer.name("job_category_name")
        stringAdapter.toJson(writer, value_.jobCategoryName)
        writer.name("job_type")
        intAdapter.toJson(writer, value_.jobType)
        writer.name("is_default")
        intAdapter.toJson(writer, value_.isDefault)
        writer.endObject()
    }
}
