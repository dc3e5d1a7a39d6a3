/*
 * Reads and writes RecruiterUser as a JSON object with eleven snake_case keys, using Moshi's
 * streaming reader and writer. fromJson matches each key to its index in options, decodes the
 * value with one of three shared delegate adapters, and clears that key's bit in a presence mask.
 * When every key was seen, it calls the primary constructor directly. Otherwise it passes the mask
 * to the Kotlin defaults constructor, which is found once by reflection and cached, so absent keys
 * take the class's declared defaults. toJson writes the same eleven keys in the same order.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state apart from the cached constructor, so one instance serves repeated reads
 * and writes.
 */
class RecruiterUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecruiterUser>() {
    // 定义预期的 JSON 字段名
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "user_id",
            "real_name",
            "avatar",
            "company_name",
            "company_id",
            "mobile",
            "mobile_raw",
            "is_real_verified",
            "wechat_id",
            "email",
            "job_title",
        )

    /**
     * Shared by user_id and company_id; the boxed Integer type lets a JSON null decode to a Kotlin
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")
    /**
     * One instance decodes and encodes every string-valued key.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "realName")
    /**
     * Primitive int adapter, used only for is_real_verified, the single key whose value may not be
     * null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "isRealVerified")

    // 缓存构造器以提升复用性能
    @Volatile
    private var constructorRef: Constructor<RecruiterUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RecruiterUser)"

    /**
     * 从 JSON 反序列化为 Kotlin 对象 RecruiterUser。
     */
    override fun fromJson(reader: JsonReader): RecruiterUser {
        // 对 isRealVerified 的解析包含缺失值回退逻辑
        var isRealVerified = 0
        reader.beginObject()

        // 位掩码：初始 -1 意味着全部 11 个字段都缺失
        var mask0 = -1

        var userId: Int? = null
        var realName: String? = null
        var avatar: String? = null
        var companyName: String? = null
        var companyId: Int? = null
        var mobile: String? = null
        var mobileRaw: String? = null
        var wechatId: String? = null
        var email: String? = null
        var jobTitle: String? = null

        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for any key not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, so extra fields
                    // in the payload are ignored instead of failing the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    userId = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 marks user_id as present even when its value was null, so an
                    // explicit JSON null replaces the constructor default. A repeated key
                    // overwrites the earlier value, and its bit is already clear.
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    realName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    mobile = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    mobileRaw = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }

                7 -> {
                    // A null value raises an exception that names both the property and the JSON
                    // key. The 0 assigned above is only a placeholder: when the key is absent, bit
                    // 7 stays set and the constructor default is used instead.
                    isRealVerified =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isRealVerified",
                            "is_real_verified",
                            reader,
                        )
                    mask0 = mask0 and (1 shl 7).inv()
                }

                8 -> {
                    wechatId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }

                9 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }

                10 -> {
                    jobTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
            }
        }

        reader.endObject()

        // 全部字段存在时走快路径，避免反射开销
        if (mask0 == 0xFFFFF800.toInt()) {
            // Reached only when bits 0 to 10 are all cleared. Starting from -1, that leaves
            // exactly 0xFFFFF800, with only the upper 21 bits still set.
            return RecruiterUser(
                userId = userId,
                realName = realName,
                avatar = avatar,
                companyName = companyName,
                companyId = companyId,
                mobile = mobile,
                mobileRaw = mobileRaw,
                isRealVerified = isRealVerified,
                wechatId = wechatId,
                email = email,
                jobTitle = jobTitle,
            )
        }

        // 部分字段缺失时，使用 DEFAULT_CONSTRUCTOR_MARKER 调用合成构造器
        val localConstructor =
            constructorRef ?: RecruiterUser::class.java
                .getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, // DefaultsMask
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

        // Each bit still set in mask0 tells the defaults constructor to ignore that argument and
        // use its declared default. For example, if only avatar is missing, mask0 is 0xFFFFF804,
        // so bit 2 defaults avatar while the other ten passed values are kept. Concurrent first
        // calls may each look up the constructor, and they store equivalent results.
        return localConstructor.newInstance(
            userId, // 0
            realName, // 1
            avatar, // 2
            companyName, // 3
            companyId, // 4
            mobile, // 5
            mobileRaw, // 6
            isRealVerified, // 7
            wechatId, // 8
            email, // 9
            jobTitle, // 10
            mask0, // DefaultsMask
            null, // DefaultConstructorMarker
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RecruiterUser?,
    ) {
        // A null RecruiterUser is refused with an exception instead of being written as JSON null;
        // wrapping the adapter with nullSafe handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // Names and delegate adapters mirror the options order used by fromJson, so each written
        // value has the type the reader expects for that key.
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value_.userId)
        writer.name("real_name")
        nullableStringAdapter.toJson(writer, value_.realName)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value_.companyName)
        writer.name("company_id")
        nullableIntAdapter.toJson(writer, value_.companyId)
        writer.name("mobile")
        nullableStringAdapter.toJson(writer, value_.mobile)
        writer.name("mobile_raw")
        nullableStringAdapter.toJson(writer, value_.mobileRaw)
        writer.name("is_real_verified")
        // Written through the primitive adapter, so this key is always a number.
        intAdapter.toJson(writer, value_.isRealVerified)
        writer.name("wechat_id")
        nullableStringAdapter.toJson(writer, value_.wechatId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("job_title")
        nullableStringAdapter.toJson(writer, value_.jobTitle)

        writer.endObject()
    }
}
