/*
 * Reads and writes BenefitMembership JSON with Moshi, matching each snake_case key to a property
 * through one options table and per-type delegate adapters. Decoding records which keys arrived in
 * a bitmask. When all seven keys are present it calls the primary constructor directly. Otherwise
 * it passes the mask to the Kotlin constructor that fills in defaulted parameters, which is looked
 * up by reflection once and then cached, so absent properties get their declared defaults.
 * Encoding writes the properties in a fixed key order.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BenefitMembershipJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitMembership>() {

    /**
     * The order of these names fixes the indices that selectName returns, and the when branches in
     * fromJson depend on them; reordering names requires renumbering the branches and their mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "package_id", "package_name", "plan_mode", "expire_time",
        "expire_cn", "remain_days", "is_suspended",
    )

    /**
     * One int adapter serves both packageId and remainDays.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "packageId")
    /**
     * Shared by all three nullable string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "packageName")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expireTime")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSuspended")

    /**
     * Defaults constructor, looked up on first need; volatile so a lookup on one thread is visible
     * to others, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BenefitMembership>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BenefitMembership)"

    override fun fromJson(reader: JsonReader): BenefitMembership {
        var packageId = 0
        var packageName: String? = null
        var planMode: String? = null
        var expireTime = 0L
        var expireCn: String? = null
        var remainDays = 0
        var isSuspended = false

        // Bits 0 to 6 each stand for one property and start set; reading a key clears its bit, so
        // bits still set mark properties to default. Example: only package_id and remain_days
        // present gives -1 and not 0x21, which is 0xFFFFFFDE.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields are
                    // ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws; only an absent key
                    // falls back to the default.
                    packageId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageId", "package_id", reader)
                    mask = mask and 0x0001.inv()
                }
                1 -> {
                    // An explicit null is accepted here and still clears the bit.
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0002.inv()
                }
                2 -> {
                    planMode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0004.inv()
                }
                3 -> {
                    expireTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expireTime", "expire_time", reader)
                    mask = mask and 0x0008.inv()
                }
                4 -> {
                    expireCn = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0010.inv()
                }
                5 -> {
                    remainDays = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("remainDays", "remain_days", reader)
                    mask = mask and 0x0020.inv()
                }
                6 -> {
                    isSuspended = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSuspended", "is_suspended", reader)
                    mask = mask and 0x0040.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF80 is -1 with its low seven bits cleared, so equality means every key was read.
        if (mask == 0xFFFFFF80.toInt()) {
            // Fast path — every parameter was present and supplied.
            return BenefitMembership(
                packageId = packageId,
                packageName = packageName,
                planMode = planMode,
                expireTime = expireTime,
                expireCn = expireCn,
                remainDays = remainDays,
                isSuspended = isSuspended,
            )
        }

        // The parameter list is the seven properties in declaration order, followed by the Int
        // mask and the marker; if any type or position differs, getDeclaredConstructor throws
        // NoSuchMethodException.
        val ctor = constructorRef ?: BenefitMembership::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // For properties whose bit is still set, the passed local values are ignored and the
        // declared defaults are used; null fills the marker slot.
        return ctor.newInstance(
            packageId,
            packageName,
            planMode,
            expireTime,
            expireCn,
            remainDays,
            isSuspended,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BenefitMembership?) {
        // Null is refused here; writing null must be handled by a wrapping adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table; whether null strings appear
        // depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("package_id"); intAdapter.toJson(writer, value_.packageId)
        writer.name("package_name"); nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("plan_mode"); nullableStringAdapter.toJson(writer, value_.planMode)
        writer.name("expire_time"); longAdapter.toJson(writer, value_.expireTime)
        writer.name("expire_cn"); nullableStringAdapter.toJson(writer, value_.expireCn)
        writer.name("remain_days"); intAdapter.toJson(writer, value_.remainDays)
        writer.name("is_suspended"); booleanAdapter.toJson(writer, value_.isSuspended)
        writer.endObject()
    }
}
