/*
 * Converts MembershipRestoreResult to and from a JSON object whose six snake_case keys map onto
 * the constructor's six parameters. fromJson accepts the keys in any order and records in a bit
 * mask which ones arrived. If all six arrived it calls the constructor directly; otherwise it
 * calls a reflected constructor that takes the mask, so absent parameters get their defaults. That
 * reflected constructor is looked up once and kept in constructorRef. toJson writes all six keys
 * in a fixed order through the shared int, long and string adapters.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MembershipRestoreResultJsonAdapter(moshi: Moshi)
    : JsonAdapter<MembershipRestoreResult>() {
    /**
     * Position in this list is the index selectName returns, so the order here must match the when
     * branches 0 to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("restored",
            "restored_account_count", "suspended_duration_seconds", "package_name",
            "expire_time", "expire_cn")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "restored")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "suspendedDurationSeconds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "packageName")

    @Volatile
    private var constructorRef: Constructor<MembershipRestoreResult>? = null

    /**
     * The capacity 45 is the exact length of "GeneratedJsonAdapter(MembershipRestoreResult)": 21
     * plus 23 plus 1 characters.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("MembershipRestoreResult").append(')')
    }

    override fun fromJson(reader: JsonReader): MembershipRestoreResult {
        // Numeric locals start at 0 rather than null because the reflected constructor takes
        // primitive parameters and cannot receive null for them; the value is ignored when the
        // mask marks the key as absent.
        var restored: Int? = 0
        var restoredAccountCount: Int? = 0
        var suspendedDurationSeconds: Long? = 0L
        var packageName: String? = null
        var expireTime: Long? = 0L
        var expireCn: String? = null
        // All bits start set, and each key read clears its own bit (0x01 for restored up to 0x20
        // for expire_cn), so low bits still set mean missing keys.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than falling back to a default, and
                    // a repeated key simply overwrites the earlier value.
                    restored = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("restored", "restored", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    restoredAccountCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("restoredAccountCount", "restored_account_count",
                                    reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    suspendedDurationSeconds = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("suspendedDurationSeconds",
                                    "suspended_duration_seconds", reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    packageName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("packageName", "package_name", reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    expireTime = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("expireTime", "expire_time", reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    expireCn = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("expireCn", "expire_cn", reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has exactly the low six bits clear, meaning every key was present. Example:
        // with only restored and package_name, mask0 is -1 with 0x09 cleared, i.e. 0xfffffff6, so
        // the reflected path runs with bits 0x02, 0x04, 0x10 and 0x20 marking the defaulted
        // parameters.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters present, we can call the constructor directly.
            return MembershipRestoreResult(
                    restored!!,
                    restoredAccountCount!!,
                    suspendedDurationSeconds!!,
                    packageName!!,
                    expireTime!!,
                    expireCn!!
            )
        }
        else {
            // At least one parameter is missing, we need to use the reflected constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: MembershipRestoreResult::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, String::class.java,
                            Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing arguments follow Kotlin's default-argument constructor signature, the
            // mask and then a null marker; the constructor uses its default for each parameter
            // whose mask bit is set.
            return localConstructor.newInstance(
                    restored,
                    restoredAccountCount,
                    suspendedDurationSeconds,
                    packageName,
                    expireTime,
                    expireCn,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MembershipRestoreResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including ones equal to their defaults, so the output always
        // carries all six keys.
        writer.beginObject()
        writer.name("restored")
        intAdapter.toJson(writer, value_.restored)
        writer.name("restored_account_count")
        intAdapter.toJson(writer, value_.restoredAccountCount)
        writer.name("suspended_duration_seconds")
        longAdapter.toJson(writer, value_.suspendedDurationSeconds)
        writer.name("package_name")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("expire_time")
        longAdapter.toJson(writer, value_.expireTime)
        writer.name("expire_cn")
        stringAdapter.toJson(writer, value_.expireCn)
        writer.endObject()
    }
}
