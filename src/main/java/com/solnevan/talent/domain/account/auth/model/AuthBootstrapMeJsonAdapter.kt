/*
 * Converts AuthBootstrapMe to and from a JSON object with the keys user_id, role_id, role_type and
 * entity_id, using Moshi's Int and String adapters. fromJson accepts the keys in any order, skips
 * unknown ones and records in a bit mask which keys it saw, while toJson always writes all four.
 * If any key was missing, the class's synthetic defaults constructor is found by reflection,
 * cached, and called with that mask.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthBootstrapMeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthBootstrapMe>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the 0 to 3
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "role_id", "role_type",
        "entity_id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "roleType")

    @Volatile
    private var constructorRef: Constructor<AuthBootstrapMe>? = null

    /**
     * 37 is the exact length of the result: 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AuthBootstrapMe").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthBootstrapMe {
        var userId: Int? = 0
        var roleId: Int? = 0
        var roleType: String? = null
        var entityId: Int? = 0
        // Bits 0 to 3 stand for user_id, role_id, role_type and entity_id; each key that is read
        // clears its bit, and bits still set mark parameters left to their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws a JsonDataException naming both userId and
                    // user_id; a repeated key overwrites the earlier value.
                    userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                            "user_id", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    roleId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleId",
                            "role_id", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    roleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleType",
                            "role_type", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId",
                            "entity_id", reader)
                    // Will consume the valueMask in the end.
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Equality means all four low bits were cleared. Example: with only user_id and role_type
        // present, mask is 0xfffffffa, so the reflective branch runs.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AuthBootstrapMe(
                userId = userId!!,
                roleId = roleId!!,
                roleType = roleType!!,
                entityId = entityId!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                AuthBootstrapMe::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Missing values arrive as the placeholders from before the loop, the mask tells the
            // constructor which of them to replace, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(userId, roleId, roleType, entityId, mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AuthBootstrapMe?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even one equal to its default, in the same key order as
        // options.
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("role_id")
        intAdapter.toJson(writer, value.roleId)
        writer.name("role_type")
        stringAdapter.toJson(writer, value.roleType)
        writer.name("entity_id")
        intAdapter.toJson(writer, value.entityId)
        writer.endObject()
    }
}
