/*
 * Converts between JSON objects with snake_case keys and LoginResult, in both directions. fromJson
 * matches each key against a fixed list of names and decodes it with one of two shared adapters.
 * It also clears one bit in a mask for each key it sees. If all nine keys were present, the mask
 * selects the plain constructor; otherwise it selects a default-argument constructor, found by
 * reflection, that fills in the absent values. toJson writes all nine keys back under the same
 * names.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResult>() {
    /**
     * Order matters: selectName returns the index of the matched name in this list, and the when
     * branches and mask bits in fromJson are keyed to those indices, where index n clears bit 1
     * shl n.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "token",
            "refresh_token",
            "user_type",
            "user_id",
            "role_id",
            "role_type",
            "entity_id",
            "guide_code",
            "wechat_redis_key",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Resolved for the primitive int type, so this one adapter serves all five numeric fields in
     * both directions.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "userType")

    @Volatile
    private var constructorRef: Constructor<LoginResult>? = null

    /**
     * The capacity 33 is the exact length of the result: 21 characters for the prefix, 11 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LoginResult").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginResult {
        var token: String? = null
        var refreshToken: String? = null
        // Ints start at 0 because the constructor takes primitive ints; when a key is absent, this
        // 0 is still passed, but its set mask bit makes the constructor apply the default instead.
        var userType: Int? = 0
        var userId: Int? = 0
        var roleId: Int? = 0
        var roleType: String? = null
        var entityId: Int? = 0
        var guideCode: Int? = 0
        var wechatRedisKey: String? = null
        // All bits start set, and each of the low nine bits is cleared when its key is read, so a
        // set bit means the key was not supplied. A repeated key keeps the later value and clears
        // the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a known key throws here rather than falling back
                    // to a default; only an absent key gets the default.
                    token =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("token", "token", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    refreshToken =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    userType =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userType", "user_type", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    userId =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userId", "user_id", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    roleId =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("roleId", "role_id", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    roleType =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("roleType", "role_type", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    entityId =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("entityId", "entity_id", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    guideCode =
                        this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("guideCode", "guide_code", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    wechatRedisKey =
                        this.stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wechatRedisKey", "wechat_redis_key", reader)
                    mask = mask and 256.inv()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with bits 0 to 8 cleared (-1 and ~511), meaning every key arrived, so none of
        // the casts below can meet a null.
        if (mask == -512) {
            return LoginResult(
                token as String,
                refreshToken as String,
                userType as Int,
                userId as Int,
                roleId as Int,
                roleType as String,
                entityId as Int,
                guideCode as Int,
                wechatRedisKey as String,
            )
        } else {
            // Reads the volatile field once into a local, so the null check and the later use see
            // the same reference.
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // Signature of the Kotlin default-argument constructor: the nine properties, then
                // the int bitmask, then a marker parameter.
                constructorRef =
                    LoginResult::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                this.constructorRef = constructorRef
            }
            // Example: a body with only token and user_id leaves mask = -1 and ~1 and ~8 = -10.
            // Bits 1, 2 and 4 to 8 stay set, so the constructor applies defaults for those seven
            // parameters in place of the nulls and zeros passed.
            return constructorRef.newInstance(token, refreshToken, userType, userId, roleId, roleType, entityId, guideCode, wechatRedisKey, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: LoginResult?,
    ) {
        // A null value is refused outright; nullable output needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All nine keys are always written, under the same names fromJson reads, so the output
            // can be parsed back by this adapter.
            writer.beginObject()
            writer.name("token")
            this.stringAdapter.toJson(writer, value.token)
            writer.name("refresh_token")
            this.stringAdapter.toJson(writer, value.refreshToken)
            writer.name("user_type")
            this.intAdapter.toJson(writer, value.userType)
            writer.name("user_id")
            this.intAdapter.toJson(writer, value.userId)
            writer.name("role_id")
            this.intAdapter.toJson(writer, value.roleId)
            writer.name("role_type")
            this.stringAdapter.toJson(writer, value.roleType)
            writer.name("entity_id")
            this.intAdapter.toJson(writer, value.entityId)
            writer.name("guide_code")
            this.intAdapter.toJson(writer, value.guideCode)
            writer.name("wechat_redis_key")
            this.stringAdapter.toJson(writer, value.wechatRedisKey)
            writer.endObject()
        }
    }
}
