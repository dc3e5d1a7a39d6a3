/*
 * Converts GigShiftSummary to and from JSON with snake_case keys. fromJson gives each local the
 * same default as the data class and sets one bit in presentMask for each of the nine keys it
 * reads. When all nine are present it calls the primary constructor. Otherwise it looks up, by
 * reflection, the Kotlin constructor that takes a default mask, caches it, and passes the inverted
 * mask so the missing parameters take their declared defaults. toJson always writes all nine keys.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 后端用 snake_case，Kotlin 用 camelCase，这里手动对齐字段名。
 */
class GigShiftSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<GigShiftSummary>() {

    /**
     * This is filled lazily the first time an object arrives with a key missing. It is volatile so
     * other threads see the cached value; at worst a race looks the constructor up twice.
     */
    @Volatile
    private var constructorRef: Constructor<GigShiftSummary>? = null

    /**
     * The index of each name is also its bit position: index i sets bit 1 shl i in presentMask.
     * Reordering the names would shift the bits and the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shift_id", "status", "trade_name", "work_date", "start_at", "end_at",
        "take_home_amount_text", "store_name", "address_text",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "shiftId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tradeName")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startAt")

    override fun toString(): String = "GeneratedJsonAdapter(GigShiftSummary)"

    override fun fromJson(reader: JsonReader): GigShiftSummary {
        reader.beginObject()
        // These starting values match the data class defaults. For missing keys they are still
        // passed to the reflective constructor, which ignores them because their mask bit is set.
        var shiftId: Int = 0
        var status: Int = 0
        var tradeName: String = ""
        var workDate: String = ""
        var startAt: Long = 0
        var endAt: Long = 0
        var takeHomeAmountText: String = ""
        var storeName: String = ""
        var addressText: String = ""
        var presentMask: Int = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws unexpectedNull rather than taking the default,
                    // so "shift_id": null fails while an absent shift_id becomes 0.
                    shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId", "shift_id", reader); presentMask = presentMask or 0x001
                }
                1 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader); presentMask = presentMask or 0x002
                }
                2 -> {
                    tradeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeName", "trade_name", reader); presentMask = presentMask or 0x004
                }
                3 -> {
                    workDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workDate", "work_date", reader); presentMask = presentMask or 0x008
                }
                4 -> {
                    startAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt", "start_at", reader); presentMask = presentMask or 0x010
                }
                5 -> {
                    endAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "end_at", reader); presentMask = presentMask or 0x020
                }
                6 -> {
                    takeHomeAmountText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmountText", "take_home_amount_text", reader); presentMask = presentMask or 0x040
                }
                7 -> {
                    storeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeName", "store_name", reader); presentMask = presentMask or 0x080
                }
                8 -> {
                    addressText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressText", "address_text", reader); presentMask = presentMask or 0x100
                }
            }
        }
        reader.endObject()
        // 0x1FF is the nine low bits set, meaning every key was seen, so no reflection is needed.
        if (presentMask == 0x1FF) {
            return GigShiftSummary(
                shiftId = shiftId,
                status = status,
                tradeName = tradeName,
                workDate = workDate,
                startAt = startAt,
                endAt = endAt,
                takeHomeAmountText = takeHomeAmountText,
                storeName = storeName,
                addressText = addressText,
            )
        }
        // 有字段缺失：走带默认参数的合成构造器，掩码中置位的参数取默认值
        val localConstructor = constructorRef ?: GigShiftSummary::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // For example, if only shift_id and status were read, presentMask is 0x003 and its inverse
        // has bits 2 through 8 set. tradeName through addressText then take their defaults, while
        // the two values that were read are kept. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            shiftId, status, tradeName, workDate, startAt, endAt,
            takeHomeAmountText, storeName, addressText, presentMask.inv(), null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: GigShiftSummary?) {
        if (value_ == null) {
            // A null value is rejected instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every field is written even when it still holds its default, so fromJson of this output
        // always takes the primary-constructor path.
        writer.name("shift_id"); intAdapter.toJson(writer, value_.shiftId)
        writer.name("status"); intAdapter.toJson(writer, value_.status)
        writer.name("trade_name"); stringAdapter.toJson(writer, value_.tradeName)
        writer.name("work_date"); stringAdapter.toJson(writer, value_.workDate)
        writer.name("start_at"); longAdapter.toJson(writer, value_.startAt)
        writer.name("end_at"); longAdapter.toJson(writer, value_.endAt)
        writer.name("take_home_amount_text"); stringAdapter.toJson(writer, value_.takeHomeAmountText)
        writer.name("store_name"); stringAdapter.toJson(writer, value_.storeName)
        writer.name("address_text"); stringAdapter.toJson(writer, value_.addressText)
        writer.endObject()
    }
}
