/*
 * Converts BlacklistItem to and from JSON, delegating the nested target_user object to Moshi's
 * BlacklistUser adapter. A bit mask records whether target_user appeared; if it did, the normal
 * constructor runs, otherwise a cached reflected defaults constructor applies the Kotlin default.
 * toJson always writes the target_user key.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BlacklistItemJsonAdapter(moshi: Moshi) : JsonAdapter<BlacklistItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("target_user")

    /**
     * Obtained from Moshi at construction, so the nested user uses whatever adapter Moshi resolves
     * for BlacklistUser.
     */
    private val nullableBlacklistUserAdapter: JsonAdapter<BlacklistUser?> =
        moshi.adapter(BlacklistUser::class.java, emptySet(), "targetUser")

    @Volatile
    private var constructorRef: Constructor<BlacklistItem>? = null

    /**
     * Capacity 35 equals 21 for "GeneratedJsonAdapter(", 13 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BlacklistItem").append(')')
    }

    override fun fromJson(reader: JsonReader): BlacklistItem {
        var targetUser: BlacklistUser? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still counts as supplied, since
                    // the property is nullable.
                    targetUser = nullableBlacklistUserAdapter.fromJson(reader)
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"target_user":null} gives mask 0xfffffffe and the direct path with null; {}
        // keeps -1 and the defaults constructor yields the same null default.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BlacklistItem(
                targetUser = targetUser
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor with a mask and a marker
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BlacklistItem> = this.constructorRef ?:
                BlacklistItem::class.java.getDeclaredConstructor(BlacklistUser::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                targetUser,
                mask0,
                null
            )
        }
    }

    /**
     * Rejects a null item; a null targetUser is handed to the nullable nested adapter.
     */
    override fun toJson(writer: JsonWriter, value_: BlacklistItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target_user")
        nullableBlacklistUserAdapter.toJson(writer, value_.targetUser)
        writer.endObject()
    }
}
