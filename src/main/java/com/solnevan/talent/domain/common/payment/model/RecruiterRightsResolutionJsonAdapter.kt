/*
 * Reads and writes RecruiterRightsResolution as a JSON object with snake_case keys. fromJson walks
 * the object once, matches each key against OPTIONS, decodes it with one of two shared delegate
 * adapters and clears that field's bit in mask0. Once the object closes, the mask decides between
 * the plain constructor and a default-arguments constructor that is found by reflection and cached
 * in constructorRef. toJson writes all seven fields back in a fixed order.
 */
package com.solnevan.talent.domain.common.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RecruiterRightsResolution].
 *
 * Tracks which fields were present in a bit mask; when any field is missing, the
 * synthetic default-arguments constructor is used so the class defaults apply.
 */
class RecruiterRightsResolutionJsonAdapter(moshi: Moshi) : JsonAdapter<RecruiterRightsResolution>() {

    /**
     * This one delegate handles all four String fields, both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "scene")

    /**
     * The three Int fields share this delegate.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "companyId")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; threads racing on
     * first use may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<RecruiterRightsResolution>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RecruiterRightsResolution)"

    override fun fromJson(reader: JsonReader): RecruiterRightsResolution? {
        // The strings start as null, so a missing one reaches the default-arguments constructor as
        // null; the ints start at 0 to fill its primitive slots.
        var scene: String? = null
        var rightsCode: String? = null
        var purchaseTarget: String? = null
        var planMode: String? = null
        var companyId: Int? = 0
        var jobId: Int? = 0
        var resumeId: Int? = 0
        // All 32 bits start set; bit i belongs to the field at OPTIONS index i.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(OPTIONS)) {
                0 -> {
                    // An explicit JSON null is rejected even though the property has a default;
                    // only an absent key falls back to the default.
                    scene = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scene", "scene", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    rightsCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rightsCode", "rights_code", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    purchaseTarget = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("purchaseTarget", "purchase_target", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    planMode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("planMode", "plan_mode", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    companyId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("companyId", "company_id", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    jobId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("jobId", "job_id", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    resumeId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resumeId", "resume_id", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Keys not in OPTIONS are skipped along with their values, so unknown fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All seven fields were present.
        if (mask0 == -128) {
            // Clearing bits 0x01 through 0x40 from -1 (0xFFFFFFFF) leaves 0xFFFFFF80, which is
            // -128; every cast holds because each field was assigned a non-null value.
            return RecruiterRightsResolution(
                scene = scene as String,
                rightsCode = rightsCode as String,
                purchaseTarget = purchaseTarget as String,
                planMode = planMode as String,
                companyId = companyId as Int,
                jobId = jobId as Int,
                resumeId = resumeId as Int
            )
        }

        // The argument types mirror the synthetic constructor: seven properties, then the int
        // mask, then the marker, so four int slots follow the four Strings.
        val localConstructor: Constructor<RecruiterRightsResolution> = this.constructorRef
            ?: RecruiterRightsResolution::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Fields whose bit is still set take their declared default, so the null or 0 passed for
        // them is ignored; for example, with only scene present, mask0 is -2 and six fields take
        // defaults.
        return localConstructor.newInstance(
            scene,
            rightsCode,
            purchaseTarget,
            planMode,
            companyId,
            jobId,
            resumeId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RecruiterRightsResolution?) {
        // Null is never written as JSON null here; callers must wrap the adapter to allow it.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value.scene)
        writer.name("rights_code")
        stringAdapter.toJson(writer, value.rightsCode)
        writer.name("purchase_target")
        stringAdapter.toJson(writer, value.purchaseTarget)
        writer.name("plan_mode")
        stringAdapter.toJson(writer, value.planMode)
        writer.name("company_id")
        intAdapter.toJson(writer, value.companyId)
        writer.name("job_id")
        intAdapter.toJson(writer, value.jobId)
        writer.name("resume_id")
        intAdapter.toJson(writer, value.resumeId)
        writer.endObject()
    }

    private companion object {
        /**
         * This index order must match the when branches and mask bits in fromJson, or values land
         * in the wrong fields.
         */
        val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "scene",
            "rights_code",
            "purchase_target",
            "plan_mode",
            "company_id",
            "job_id",
            "resume_id"
        )
    }
}
