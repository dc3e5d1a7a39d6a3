/*
 * Converts BlacklistUser to and from a JSON object with the keys user_id, nickname and avatar,
 * using one int adapter and one nullable string adapter for both directions. While reading, a
 * bitmask records which keys appeared. If all three appeared, the plain constructor is used.
 * Otherwise a constructor found by reflection receives the mask, so that missing parameters take
 * the defaults declared on BlacklistUser. Writing emits all three keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlacklistUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlacklistUser>() {

    /**
     * selectName returns the position in this list, so the when branches in fromJson depend on
     * this order: 0 is user_id, 1 is nickname and 2 is avatar.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "nickname", "avatar")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "nickname")

    @Volatile
    private var constructorRef: Constructor<BlacklistUser>? = null

    /**
     * The capacity is the exact label length: 21 characters of prefix, 13 for the type name and 1
     * for the parenthesis, giving 35.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BlacklistUser").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): BlacklistUser {
        var result: BlacklistUser? = null
        var userId = 0
        var nickname: String? = null
        var avatar: String? = null
        // The mask starts with every bit set, and each key that is read clears its own bit. After
        // all three keys it is -1 with bits 0 to 2 cleared, which is -8.
        var `_set__id` = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
              0 -> {
                // A JSON null here throws instead of leaving 0, because userId is a non-null Int.
                userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                      "user_id", reader)
                `_set__id` = `_set__id` and 1.inv()
              }
              1 -> {
                // An explicit JSON null still counts as set, so it overrides any default for
                // nickname.
                nickname = nullableStringAdapter.fromJson(reader)
                `_set__id` = `_set__id` and 2.inv()
              }
              2 -> {
                avatar = nullableStringAdapter.fromJson(reader)
                `_set__id` = `_set__id` and 4.inv()
              }
          }
        }
        reader.endObject()
        // For example, an object with only user_id leaves bits 1 and 2 set. The mask is then -2,
        // and the reflective path runs.
        if (`_set__id` == -8) {
          result = BlacklistUser(
                userId = userId,
                nickname = nickname,
                avatar = avatar,
            )
        } else {
          @Suppress("DEPRECATION", "UNCHECKED")

          var localConstructor = constructorRef
          // Two threads may both do this lookup. Each stores an equivalent constructor, so the
          // only cost is a repeated lookup.
          if (localConstructor == null) {
              localConstructor = BlacklistUser::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                  String::class.java, String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      constructorRef = it
                  }
          }

          result = localConstructor.newInstance(
                userId,
                nickname,
                avatar,
                `_set__id`,
                null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: BlacklistUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value_.nickname)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.endObject()
    }
}
