/*
 * Converts GigShiftCard values to and from JSON objects with snake_case keys using Moshi. fromJson
 * walks the object key by key and matches each name against a fixed option list. It reads each
 * value with a delegate adapter for its type and clears one bit of an int mask for each key it
 * sees. When every key was present it calls the constructor directly; otherwise it passes the
 * values and the mask to a defaults constructor, which it looks up by reflection once and then
 * caches. toJson writes all 27 properties back under the same keys, in the same order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to build the delegate adapters in the field initializers and is
 * not kept afterwards.
 */
class GigShiftCardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GigShiftCard>() {
    /**
     * The position of each name here is the index selectName returns. fromJson uses that index
     * both as its when branch and as its mask bit, so inserting or reordering a name means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shift_id",
        "status",
        "work_place_type",
        "trade_code",
        "trade_name",
        "work_date",
        "start_at",
        "end_at",
        "auto_close_at",
        "accept_available",
        "people_count",
        "accepted_count",
        "take_home_amount",
        "take_home_amount_text",
        "store_name",
        "address_text",
        "city_id",
        "longitude",
        "latitude",
        "description",
        "store_pay_amount",
        "store_pay_amount_text",
        "service_fee_amount",
        "service_fee_amount_text",
        "fee_rate_bps",
        "my_accept",
        "accepts",
    )

    /**
     * Shared by the seven non-null Int properties; the last argument is a property name that Moshi
     * uses when it reports an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "shiftId")

    /**
     * Shared by the six non-null String properties: tradeCode, tradeName, workDate,
     * takeHomeAmountText, storeName and addressText.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tradeCode")

    /**
     * Shared by startAt, endAt and autoCloseAt.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startAt")

    /**
     * The boxed Boolean type lets a JSON null come back as null instead of being rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "acceptAvailable")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "longitude")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * The boxed Int type serves storePayAmount, serviceFeeAmount and feeRateBps, all of which may
     * be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "storePayAmount")

    private val nullableGigAcceptSummaryAdapter: JsonAdapter<GigAcceptSummary?> = moshi.adapter(GigAcceptSummary::class.java, emptySet(), "myAccept")

    /**
     * Built as the parameterized type List<GigAcceptSummary>, so each element is decoded through
     * the GigAcceptSummary adapter rather than as a raw map.
     */
    private val nullableListOfGigAcceptSummaryAdapter: JsonAdapter<List<GigAcceptSummary>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GigAcceptSummary::class.java), emptySet(), "accepts")

    /**
     * Holds the defaults constructor after the first lookup, so later calls skip the reflective
     * search; the volatile field makes a reference stored by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<GigShiftCard>? = null

    /**
     * The capacity of 34 equals the 21 + 12 + 1 characters that are appended.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GigShiftCard").append(')')
    }

    /**
     * Throws through Util.unexpectedNull when a non-null property holds JSON null. A property
     * absent from the JSON is left to the constructor's declared default.
     */
    override fun fromJson(reader: JsonReader): GigShiftCard {
        // The primitive-backed locals start at zero instead of null because the reflective call
        // boxes them, and Java reflection rejects a null argument for a primitive parameter.
        var shiftId: Int? = 0
        var status: Int? = 0
        var workPlaceType: Int? = 0
        // The String and object locals can start as null because reference parameters accept null
        // in a reflective call.
        var tradeCode: String? = null
        var tradeName: String? = null
        var workDate: String? = null
        var startAt: Long? = 0L
        var endAt: Long? = 0L
        var autoCloseAt: Long? = 0L
        var acceptAvailable: Boolean? = null
        var peopleCount: Int? = 0
        var acceptedCount: Int? = 0
        var takeHomeAmount: Int? = 0
        var takeHomeAmountText: String? = null
        var storeName: String? = null
        var addressText: String? = null
        var cityId: Int? = 0
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var description: String? = null
        var storePayAmount: Int? = null
        var storePayAmountText: String? = null
        var serviceFeeAmount: Int? = null
        var serviceFeeAmountText: String? = null
        var feeRateBps: Int? = null
        var myAccept: GigAcceptSummary? = null
        var accepts: List<GigAcceptSummary>? = null
        // The value -1 sets all 32 bits. Bits 0 to 26 stand for the 27 properties, and bits 27 to
        // 31 are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching option, or -1 for a name it does not
            // know.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, including any nested object or array, so the reader
                    // stays on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value, and clearing a bit that is
                    // already clear changes nothing.
                    shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId", "shift_id", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    workPlaceType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workPlaceType", "work_place_type", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    tradeCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeCode", "trade_code", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    tradeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeName", "trade_name", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    workDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workDate", "work_date", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    startAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startAt", "start_at", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    endAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endAt", "end_at", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    autoCloseAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoCloseAt", "auto_close_at", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    // An explicit null still clears bit 9, so the property ends up null instead of
                    // taking its declared default.
                    acceptAvailable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    peopleCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("peopleCount", "people_count", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    acceptedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptedCount", "accepted_count", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    takeHomeAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmount", "take_home_amount", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    takeHomeAmountText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmountText", "take_home_amount_text", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    storeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeName", "store_name", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    addressText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressText", "address_text", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    cityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cityId", "city_id", reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    storePayAmount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    storePayAmountText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    serviceFeeAmount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    serviceFeeAmountText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    feeRateBps = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    // Decoded as a nested object through the GigAcceptSummary adapter; a JSON null
                    // gives null.
                    myAccept = nullableGigAcceptSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    // A JSON null gives null, while an empty array gives an empty list.
                    accepts = nullableListOfGigAcceptSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject()
        // All 27 properties were present: call the primary constructor directly.
        if (mask0 == 0xf8000000.toInt()) {
            // The !! operators and casts cannot fail here, because reaching this branch means
            // every non-null local was assigned a value that passed its null check.
            return GigShiftCard(
                shiftId = shiftId!!,
                status = status!!,
                workPlaceType = workPlaceType!!,
                tradeCode = tradeCode as String,
                tradeName = tradeName as String,
                workDate = workDate as String,
                startAt = startAt!!,
                endAt = endAt!!,
                autoCloseAt = autoCloseAt!!,
                acceptAvailable = acceptAvailable,
                peopleCount = peopleCount!!,
                acceptedCount = acceptedCount!!,
                takeHomeAmount = takeHomeAmount!!,
                takeHomeAmountText = takeHomeAmountText as String,
                storeName = storeName as String,
                addressText = addressText as String,
                cityId = cityId!!,
                longitude = longitude!!,
                latitude = latitude!!,
                description = description,
                storePayAmount = storePayAmount,
                storePayAmountText = storePayAmountText,
                serviceFeeAmount = serviceFeeAmount,
                serviceFeeAmountText = serviceFeeAmountText,
                feeRateBps = feeRateBps,
                myAccept = myAccept,
                accepts = accepts,
            )
        } else {
            // The parameter list is the 27 property types in declaration order, then the int mask
            // and a marker type. Primitive slots use Integer.TYPE, Long.TYPE and Double.TYPE so
            // the signature matches exactly. If two threads arrive first together, both may
            // perform the lookup, and whichever result is stored last is kept.
            val localConstructor: Constructor<GigShiftCard> = this.constructorRef ?:
                GigShiftCard::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE,
                    java.lang.Long.TYPE,
                    Boolean::class.javaObjectType,
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    java.lang.Double.TYPE,
                    java.lang.Double.TYPE,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    GigAcceptSummary::class.java,
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // For example, an object that lacks only city_id ends with mask0 equal to 0xf8010000,
            // with bit 16 still set. The constructor then substitutes cityId's declared default
            // for the 0 passed here. The arguments must follow the parameter order above, and the
            // final null fills the marker slot. An exception thrown inside the constructor arrives
            // wrapped by reflection.
            return localConstructor.newInstance(
                shiftId,
                status,
                workPlaceType,
                tradeCode,
                tradeName,
                workDate,
                startAt,
                endAt,
                autoCloseAt,
                acceptAvailable,
                peopleCount,
                acceptedCount,
                takeHomeAmount,
                takeHomeAmountText,
                storeName,
                addressText,
                cityId,
                longitude,
                latitude,
                description,
                storePayAmount,
                storePayAmountText,
                serviceFeeAmount,
                serviceFeeAmountText,
                feeRateBps,
                myAccept,
                accepts,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property, including nullable ones that are null. Whether those null values
     * reach the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: GigShiftCard?) {
        if (value_ == null) {
            // Wrapping this adapter with nullSafe() makes a null value come out as JSON null
            // instead of reaching this throw.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in the same order as the options list, so output from this
        // adapter can be read back by fromJson with every mask bit cleared.
        writer.beginObject()
        writer.name("shift_id")
        intAdapter.toJson(writer, value_.shiftId)

        writer.name("status")
        intAdapter.toJson(writer, value_.status)

        writer.name("work_place_type")
        intAdapter.toJson(writer, value_.workPlaceType)

        writer.name("trade_code")
        stringAdapter.toJson(writer, value_.tradeCode)

        writer.name("trade_name")
        stringAdapter.toJson(writer, value_.tradeName)

        writer.name("work_date")
        stringAdapter.toJson(writer, value_.workDate)

        writer.name("start_at")
        longAdapter.toJson(writer, value_.startAt)

        writer.name("end_at")
        longAdapter.toJson(writer, value_.endAt)

        writer.name("auto_close_at")
        longAdapter.toJson(writer, value_.autoCloseAt)

        writer.name("accept_available")
        nullableBooleanAdapter.toJson(writer, value_.acceptAvailable)

        writer.name("people_count")
        intAdapter.toJson(writer, value_.peopleCount)

        writer.name("accepted_count")
        intAdapter.toJson(writer, value_.acceptedCount)

        writer.name("take_home_amount")
        intAdapter.toJson(writer, value_.takeHomeAmount)

        writer.name("take_home_amount_text")
        stringAdapter.toJson(writer, value_.takeHomeAmountText)

        writer.name("store_name")
        stringAdapter.toJson(writer, value_.storeName)

        writer.name("address_text")
        stringAdapter.toJson(writer, value_.addressText)

        writer.name("city_id")
        intAdapter.toJson(writer, value_.cityId)

        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)

        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)

        // This field and the nullable ones after it go through nullable adapters. When
        // serializeNulls is off, Moshi's writer drops both the name and a null value.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("store_pay_amount")
        nullableIntAdapter.toJson(writer, value_.storePayAmount)

        writer.name("store_pay_amount_text")
        nullableStringAdapter.toJson(writer, value_.storePayAmountText)

        writer.name("service_fee_amount")
        nullableIntAdapter.toJson(writer, value_.serviceFeeAmount)

        writer.name("service_fee_amount_text")
        nullableStringAdapter.toJson(writer, value_.serviceFeeAmountText)

        writer.name("fee_rate_bps")
        nullableIntAdapter.toJson(writer, value_.feeRateBps)

        writer.name("my_accept")
        nullableGigAcceptSummaryAdapter.toJson(writer, value_.myAccept)

        writer.name("accepts")
        // The list adapter writes each element through the GigAcceptSummary adapter, so an empty
        // list is written as an empty array.
        nullableListOfGigAcceptSummaryAdapter.toJson(writer, value_.accepts)

        writer.endObject()
    }
}
