/*
 * Reads and writes GigAccept as a JSON object with snake_case keys, using Moshi's adapters for
 * each field type and a nested adapter for the shift summary. fromJson records in a bitmask which
 * keys were present; when all ten were seen it calls the normal constructor, otherwise it passes
 * the mask to the data class's synthetic defaults constructor, found by reflection and cached, so
 * absent fields take their Kotlin defaults. toJson writes every property. The options list, the
 * when branches, the mask bits and the reflective parameter list all follow the same field order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "LocalVariableName", "RedundantValueArgument")
public class GigAcceptJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GigAccept>() {
    /**
     * Position in this list is the index selectName returns, so it must stay in step with the when
     * branches and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accept_id", "shift_id", "status",
        "take_home_amount", "take_home_amount_text", "accepted_at", "arrived_at", "finished_at",
        "penalty_amount", "shift")

    /**
     * One adapter serves all four Int properties, as the Long adapter below serves the three
     * timestamps.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "acceptId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "takeHomeAmountText")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "acceptedAt")

    private val nullableGigShiftSummaryAdapter: JsonAdapter<GigShiftSummary?> =
        moshi.adapter(GigShiftSummary::class.java, emptySet(), "shift")

    /**
     * Caches the defaults constructor after the first lookup so later partial objects skip the
     * reflection; volatile so a value stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<GigAccept>? = null

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("GigAccept").append(')') }

    override fun fromJson(reader: JsonReader): GigAccept {
        // These starting values are ignored whenever the matching mask bit is still set;
        // takeHomeAmountText can start as null because its default "" comes from the constructor.
        var acceptId: Int? = 0
        var shiftId: Int? = 0
        var status: Int? = 0
        var takeHomeAmount: Int? = 0
        var takeHomeAmountText: String? = null
        var acceptedAt: Long? = 0L
        var arrivedAt: Long? = 0L
        var finishedAt: Long? = 0L
        var penaltyAmount: Int? = 0
        var shift: GigShiftSummary? = null
        // All bits start set; bit i is cleared when the key at options index i is read, so a bit
        // left set means "use the default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value; its bit simply stays
            // cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a non-nullable field throws, naming the property, the
                // JSON key and the reader path, instead of falling back to the default.
                0 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptId",
                            "accept_id", reader)
                    acceptId = _value
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId",
                            "shift_id", reader)
                    shiftId = _value
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                            "status", reader)
                    status = _value
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmount",
                            "take_home_amount", reader)
                    takeHomeAmount = _value
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("takeHomeAmountText", "take_home_amount_text", reader)
                    takeHomeAmountText = _value
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptedAt",
                            "accepted_at", reader)
                    acceptedAt = _value
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivedAt",
                            "arrived_at", reader)
                    arrivedAt = _value
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finishedAt",
                            "finished_at", reader)
                    finishedAt = _value
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // Wrap in a local val to make it a smart cast
                    val _value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("penaltyAmount",
                            "penalty_amount", reader)
                    penaltyAmount = _value
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                // A JSON null is accepted here and still clears bit 9, leaving shift null.
                9 -> {
                    shift = nullableGigShiftSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has only the low ten bits clear, so equality means all ten keys appeared.
        // Example: a body with only accept_id and status clears bits 0 and 2, leaving 0xfffffffa,
        // and takes the reflective path with defaults for the other eight fields.
        if (mask0 == 0xfffffc00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GigAccept(
                acceptId = acceptId as Int,
                shiftId = shiftId as Int,
                status = status as Int,
                takeHomeAmount = takeHomeAmount as Int,
                takeHomeAmountText = takeHomeAmountText as String,
                acceptedAt = acceptedAt as Long,
                arrivedAt = arrivedAt as Long,
                finishedAt = finishedAt as Long,
                penaltyAmount = penaltyAmount as Int,
                shift = shift
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: run {
                // Parameter types must match GigAccept's properties in declaration order, then the
                // Int mask and the marker; Int::class.java and Long::class.java are primitive
                // types here. Adding, removing or reordering properties changes this signature.
                val constructor = GigAccept::class.java.getDeclaredConstructor(Int::class.java,
                        Int::class.java, Int::class.java, Int::class.java, String::class.java,
                        Long::class.java, Long::class.java, Long::class.java, Int::class.java,
                        GigShiftSummary::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
                constructor
            }
            // Locals whose bit is still set are passed but replaced by defaults inside the
            // constructor; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                acceptId,
                shiftId,
                status,
                takeHomeAmount,
                takeHomeAmountText,
                acceptedAt,
                arrivedAt,
                finishedAt,
                penaltyAmount,
                shift,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; callers needing nulls must go through
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GigAccept?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, each on every call whether or
        // not it holds its default.
        writer.beginObject()
        writer.name("accept_id")
        intAdapter.toJson(writer, value_.acceptId)
        writer.name("shift_id")
        intAdapter.toJson(writer, value_.shiftId)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("take_home_amount")
        intAdapter.toJson(writer, value_.takeHomeAmount)
        writer.name("take_home_amount_text")
        stringAdapter.toJson(writer, value_.takeHomeAmountText)
        writer.name("accepted_at")
        longAdapter.toJson(writer, value_.acceptedAt)
        writer.name("arrived_at")
        longAdapter.toJson(writer, value_.arrivedAt)
        writer.name("finished_at")
        longAdapter.toJson(writer, value_.finishedAt)
        writer.name("penalty_amount")
        intAdapter.toJson(writer, value_.penaltyAmount)
        writer.name("shift")
        nullableGigShiftSummaryAdapter.toJson(writer, value_.shift)
        writer.endObject()
    }
}
