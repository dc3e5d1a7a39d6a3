/*
 * Converts AuthBootstrapHomeTabs to and from JSON for Moshi. fromJson reads keys by index through
 * options and decodes strings, the int and the data map with their own adapters. Each key seen
 * clears a bit in a mask, and the final mask decides between the direct constructor and a cached
 * reflective defaults constructor. toJson writes all four keys in a fixed order.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthBootstrapHomeTabsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthBootstrapHomeTabs>() {
    /**
     * selectName returns 0 to 3 in this key order, so the when branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("role_type", "scope_key", "entity_id", "data")

    /**
     * One string adapter serves both roleType and scopeKey; the name passed in is used only for
     * Moshi's error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "roleType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "entityId")

    /**
     * Decodes data as Map<String, Any>, so nested values come back as Moshi's generic types such
     * as maps, lists, strings, doubles and booleans.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<AuthBootstrapHomeTabs>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AuthBootstrapHomeTabs").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthBootstrapHomeTabs {
        // Each bit cleared here marks a field present in the JSON
        var i = -1
        var tmpRoleType: String? = null
        var tmpScopeKey: String? = null
        // The initial 0 is never relied on: if entity_id is absent its bit stays set and the
        // constructor applies the declared default.
        var tmpEntityId: Int? = 0
        var tmpData: Map<String, Any?>? = null
        reader.beginObject()
        while (true) {
            when {
                !reader.hasNext() -> break
                else -> when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        tmpRoleType = stringAdapter.fromJson(reader)
                        // JSON null for a non-null string field throws instead of using the
                        // empty-string default.
                        if (tmpRoleType == null) {
                            throw Util.unexpectedNull("roleType", "role_type", reader)
                        }
                        i = i and 1.inv()
                    }
                    1 -> {
                        tmpScopeKey = stringAdapter.fromJson(reader)
                        if (tmpScopeKey == null) {
                            throw Util.unexpectedNull("scopeKey", "scope_key", reader)
                        }
                        i = i and 2.inv()
                    }
                    2 -> {
                        tmpEntityId = intAdapter.fromJson(reader)
                        if (tmpEntityId == null) {
                            throw Util.unexpectedNull("entityId", "entity_id", reader)
                        }
                        i = i and 4.inv()
                    }
                    3 -> {
                        tmpData = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                        // A null data value is accepted, and it still clears bit 3, so null
                        // becomes the stored value and not a default.
                        i = i and 8.inv()
                    }
                }
            }
        }
        reader.endObject()
        // All fields present: call the primary constructor directly
        if (i == -16) {
            return AuthBootstrapHomeTabs(
                    roleType = tmpRoleType!!,
                    scopeKey = tmpScopeKey!!,
                    entityId = tmpEntityId!!,
                    data = tmpData
                )
        } else {
            // Missing fields: use the synthetic defaults constructor with the bit mask
            var localConstructor: Constructor<AuthBootstrapHomeTabs>? = this.constructorRef
            if (localConstructor == null) {
                // Parameter types mirror the four properties, followed by the int mask and the
                // marker, as Kotlin emits for default arguments.
                localConstructor = AuthBootstrapHomeTabs::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Map::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // With only role_type present, i = -2, so the constructor keeps tmpRoleType and fills
            // scopeKey, entityId and data with their defaults.
            return localConstructor.newInstance(
                tmpRoleType,
                tmpScopeKey,
                tmpEntityId,
                tmpData,
                i,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthBootstrapHomeTabs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including data when it is null; the writer decides whether null
        // values are emitted.
        writer.beginObject()
        writer.name("role_type")
        stringAdapter.toJson(writer, value_.roleType)
        writer.name("scope_key")
        stringAdapter.toJson(writer, value_.scopeKey)
        writer.name("entity_id")
        intAdapter.toJson(writer, value_.entityId)
        writer.name("data")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
