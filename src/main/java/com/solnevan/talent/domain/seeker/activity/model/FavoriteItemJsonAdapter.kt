/*
 * Converts FavoriteItem to and from JSON objects with snake_case keys. fromJson reads the object
 * in one pass. It matches each key to an index in options, stores each value in a local, and
 * records in a bit mask which of the four defaulted properties (contact_user_id through
 * chat_action) appeared. Once the object is closed, the required properties are checked. The item
 * is then built through the primary constructor if all four defaulted keys appeared, and otherwise
 * through a reflected defaults constructor, cached in constructorRef, that fills in the rest.
 * toJson writes every property back in the same key order.
 */
package com.solnevan.talent.domain.seeker.activity.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds one delegate adapter per value type, and properties of the same type share it. The name
 * passed to each lookup is only the first property that uses that adapter.
 */
class FavoriteItemJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteItem>() {

    /**
     * Each key's position in this list is the index that fromJson's when matches on. Reordering or
     * inserting keys means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "job_type",
            "fav_id",
            "has_job_detail",
            "salary_text",
            "job_id",
            "job_name",
            "company_id",
            "company_name",
            "company_logo",
            "salary_min",
            "salary_max",
            "salary_unit",
            "city_name",
            "fav_time",
            "contact_user_id",
            "is_invalid",
            "invalid_reason_text",
            "chat_action",
        )

    /**
     * Shared by jobType, favId and jobId, even though its lookup is labelled jobType.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "jobType")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasJobDetail")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "salaryText")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "jobName")

    /**
     * Uses the boxed Integer type so that JSON null can come back as a Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "companyId")

    private val nullableChatActionInfoAdapter: JsonAdapter<com.solnevan.talent.domain.common.model.ChatActionInfo?> =
        moshi.adapter(
            com.solnevan.talent.domain.common.model.ChatActionInfo::class.java,
            emptySet(),
            "chatAction",
        )

    @Volatile
    private var constructorRef: Constructor<FavoriteItem>? = null

    override fun fromJson(reader: JsonReader): FavoriteItem {
        // Every local starts null. After the loop, null means the key was absent or, for optional
        // properties, given as an explicit null.
        var jobType: Int? = null
        var favId: Int? = null
        var hasJobDetail: Boolean? = null
        var salaryText: String? = null
        var jobId: Int? = null
        var jobName: String? = null
        var companyId: Int? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var salaryMin: Int? = null
        var salaryMax: Int? = null
        var salaryUnit: String? = null
        var cityName: String? = null
        var favTime: String? = null
        var contactUserId: Int? = null
        var isInvalid: Int? = null
        var invalidReasonText: String? = null
        var chatAction: com.solnevan.talent.domain.common.model.ChatActionInfo? = null

        // Bits are cleared only for parameters that have default values
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key it does not list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For a required property, an explicit null fails at once through
                    // unexpectedNull, naming both the property and its JSON key. An absent key is
                    // only reported after the loop, through missingProperty.
                    jobType =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("jobType", "job_type", reader)
                }
                1 -> {
                    favId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("favId", "fav_id", reader)
                }
                2 -> {
                    hasJobDetail =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hasJobDetail", "has_job_detail", reader)
                }
                3 -> {
                    salaryText =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("salaryText", "salary_text", reader)
                }
                4 -> {
                    jobId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("jobId", "job_id", reader)
                }
                5 -> {
                    // Optional properties without defaults clear no mask bit, so an absent key and
                    // an explicit null both leave the value null.
                    jobName = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    salaryMin = nullableIntAdapter.fromJson(reader)
                }
                10 -> {
                    salaryMax = nullableIntAdapter.fromJson(reader)
                }
                11 -> {
                    salaryUnit = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    cityName = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    favTime = nullableStringAdapter.fromJson(reader)
                }
                14 -> {
                    contactUserId = nullableIntAdapter.fromJson(reader)
                    // Bit 14 matches contactUserId's position as the fifteenth constructor
                    // parameter. The bit is cleared even when the value read is null, so an
                    // explicit null replaces the default.
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    isInvalid = nullableIntAdapter.fromJson(reader)
                    // Bits 15, 16 and 17 follow for isInvalid, invalidReasonText and chatAction,
                    // each matching that parameter's index.
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    invalidReasonText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                17 -> {
                    chatAction =
                        nullableChatActionInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }
            }
        }

        // The required-property checks below run only after the whole object has been consumed, so
        // a key anywhere in the object counts.
        reader.endObject()

        // 0xfffc3fff is -1 with bits 14 through 17 cleared, so this branch runs only when all four
        // defaulted keys appeared. Example: if only contact_user_id is present, mask stays
        // 0xffffbfff. The else branch then runs, and the set bits 15 to 17 make the constructor
        // use defaults for isInvalid, invalidReasonText and chatAction.
        if (mask == 0xfffc3fff.toInt()) {
            return FavoriteItem(
                jobType = jobType ?: throw Util.missingProperty("jobType", "job_type", reader),
                favId = favId ?: throw Util.missingProperty("favId", "fav_id", reader),
                hasJobDetail =
                    hasJobDetail
                        ?: throw Util.missingProperty(
                            "hasJobDetail",
                            "has_job_detail",
                            reader,
                        ),
                salaryText =
                    salaryText
                        ?: throw Util.missingProperty("salaryText", "salary_text", reader),
                jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
                jobName = jobName,
                companyId = companyId,
                companyName = companyName,
                companyLogo = companyLogo,
                salaryMin = salaryMin,
                salaryMax = salaryMax,
                salaryUnit = salaryUnit,
                cityName = cityName,
                favTime = favTime,
                contactUserId = contactUserId,
                isInvalid = isInvalid,
                invalidReasonText = invalidReasonText,
                chatAction = chatAction,
            )
        } else {
            // This parameter list mirrors the primary constructor's types, followed by an int mask
            // and the marker type, which is the shape of Kotlin's defaults constructor. Any
            // mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor: Constructor<FavoriteItem> =
                constructorRef
                    ?: FavoriteItem::class.java.getDeclaredConstructor(
                        Int::class.java,
                        Int::class.java,
                        Boolean::class.java,
                        String::class.java,
                        Int::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        com.solnevan.talent.domain.common.model.ChatActionInfo::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        // Stored so that later calls skip the reflective lookup.
                        this.constructorRef = it
                    }
            // Values whose mask bit is still set are passed as null and replaced by the
            // constructor's defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                jobType ?: throw Util.missingProperty("jobType", "job_type", reader),
                favId ?: throw Util.missingProperty("favId", "fav_id", reader),
                hasJobDetail
                    ?: throw Util.missingProperty("hasJobDetail", "has_job_detail", reader),
                salaryText
                    ?: throw Util.missingProperty("salaryText", "salary_text", reader),
                jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
                jobName,
                companyId,
                companyName,
                companyLogo,
                salaryMin,
                salaryMax,
                salaryUnit,
                cityName,
                favTime,
                contactUserId,
                isInvalid,
                invalidReasonText,
                chatAction,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FavoriteItem?) {
        // Rejects a null item outright instead of writing a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every property in the same key order as options. Nullable values are handed to
        // their adapters unchanged, so whether null entries appear depends on the writer's
        // settings.
        writer.beginObject()
        writer.name("job_type")
        intAdapter.toJson(writer, value.jobType)
        writer.name("fav_id")
        intAdapter.toJson(writer, value.favId)
        writer.name("has_job_detail")
        booleanAdapter.toJson(writer, value.hasJobDetail)
        writer.name("salary_text")
        stringAdapter.toJson(writer, value.salaryText)
        writer.name("job_id")
        intAdapter.toJson(writer, value.jobId)
        writer.name("job_name")
        nullableStringAdapter.toJson(writer, value.jobName)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value.companyId)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value.companyLogo)
        writer.name("salary_min")
        nullableIntAdapter.toJson(writer, value.salaryMin)
        writer.name("salary_max")
        nullableIntAdapter.toJson(writer, value.salaryMax)
        writer.name("salary_unit")
        nullableStringAdapter.toJson(writer, value.salaryUnit)
        writer.name("city_name")
        nullableStringAdapter.toJson(writer, value.cityName)
        writer.name("fav_time")
        nullableStringAdapter.toJson(writer, value.favTime)
        writer.name("contact_user_id")
        nullableIntAdapter.toJson(writer, value.contactUserId)
        writer.name("is_invalid")
        nullableIntAdapter.toJson(writer, value.isInvalid)
        writer.name("invalid_reason_text")
        nullableStringAdapter.toJson(writer, value.invalidReasonText)
        writer.name("chat_action")
        nullableChatActionInfoAdapter.toJson(writer, value.chatAction)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model; the 34 only presizes the builder.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("FavoriteItem").append(')')
        }
}
