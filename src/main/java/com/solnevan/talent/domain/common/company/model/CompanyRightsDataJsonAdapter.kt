/*
 * Converts between JSON objects and CompanyRightsData using nested Moshi adapters for the
 * "membership" and "rights" keys. fromJson records which keys were present in a bit mask. It then
 * builds the object with the primary constructor, or with Kotlin's synthetic defaults constructor
 * when a key is missing. toJson always writes both names in a fixed order.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 会员权益数据的 JSON 适配器
 */
class CompanyRightsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CompanyRightsData>() {
    /**
     * Option indices 0 and 1 match the when branches in fromJson, so the key order here must stay
     * in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("membership", "rights")

    private val nullableBenefitMembershipAdapter: JsonAdapter<BenefitMembership?> =
        moshi.adapter(BenefitMembership::class.java, emptySet(), "membership")

    private val nullableListOfRightItemAdapter: JsonAdapter<List<RightItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RightItem::class.java), emptySet(), "rights")

    @Volatile
    private var constructorRef: Constructor<CompanyRightsData>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CompanyRightsData").append(')') }

    override fun fromJson(reader: JsonReader): CompanyRightsData? {
        var membership: BenefitMembership? = null
        var rights: List<RightItem>? = null
        // All bits set means every parameter still uses its default; each key read clears its own
        // bit, bit 0 for membership and bit 1 for rights.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    membership = nullableBenefitMembershipAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rights = nullableListOfRightItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 所有字段都已读取时直接调用主构造函数
        if (mask0 == 0xfffffffc.toInt()) {
            return CompanyRightsData(
                membership = membership,
                rights = rights,
            )
        }
        // A set bit tells the synthetic constructor to use the declared default; for example,
        // reading only "rights" leaves 0xfffffffd, so membership falls back to null.
        val localConstructor: Constructor<CompanyRightsData> = this.constructorRef ?:
                CompanyRightsData::class.java.getDeclaredConstructor(BenefitMembership::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(membership,
            rights,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value: CompanyRightsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are passed on as they are; whether they appear in the output depends on the
        // writer's serializeNulls setting.
        writer.name("membership")
        nullableBenefitMembershipAdapter.toJson(writer, value.membership)
        writer.name("rights")
        nullableListOfRightItemAdapter.toJson(writer, value.rights)
        writer.endObject()
    }
}
