/*
 * Reads and writes SetIdentityResult as a JSON object with role_id, role_type, entity_type and
 * entity_id. fromJson collects the values, rejects JSON nulls, and clears a bit in mask0 for each
 * key it reads. If all four keys arrived, it calls the primary constructor. Otherwise it calls the
 * Kotlin default-argument constructor, found once by reflection and kept in constructorRef, so
 * absent keys take the class defaults. toJson always writes all four keys in a fixed order.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetIdentityResultJsonAdapter(moshi: Moshi) : JsonAdapter<SetIdentityResult>() {
    /**
     * Option indices 0 to 3 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("role_id", "role_type",
        "entity_type", "entity_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "roleId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "roleType")
    @Volatile private var constructorRef: Constructor<SetIdentityResult>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SetIdentityResult").append(')')
    }

    override fun fromJson(reader: JsonReader): SetIdentityResult {
        // These 0 values only fill the primitive int slots of the reflective call; when a key is
        // missing, its set bit makes the constructor use the class default instead.
        var roleId: Int? = 0
        var roleType: String? = null
        var entityType: String? = null
        var entityId: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    roleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleId",
                        "role_id", reader)
                    mask0 = mask0 and (1).inv()
                }
                1 -> {
                    roleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleType",
                        "role_type", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    entityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityType",
                        "entity_type", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId",
                        "entity_id", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -1 with the low four bits cleared, so every key was read. If only role_id
        // and role_type came, mask0 is 0xfffffffc, bits 2 and 3 stay set, and the fallback yields
        // entityType "" and entityId 0.
        if (mask0 == 0xfffffff0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SetIdentityResult(roleId!!, roleType!!, entityType!!, entityId!!)
        } else {
            // The parameter list is the four fields, then the int mask, then the marker, matching
            // the arguments passed to newInstance below.
            val localConstructor: Constructor<SetIdentityResult> = this.constructorRef ?:
                        SetIdentityResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Fields still null here belong to set bits, so the constructor ignores them and uses
            // the defaults.
            return localConstructor.newInstance(roleId, roleType, entityType, entityId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SetIdentityResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("role_id")
        intAdapter.toJson(writer, value_.roleId)
        writer.name("role_type")
        stringAdapter.toJson(writer, value_.roleType)
        writer.name("entity_type")
        stringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        intAdapter.toJson(writer, value_.entityId)
        writer.endObject()
    }
}
