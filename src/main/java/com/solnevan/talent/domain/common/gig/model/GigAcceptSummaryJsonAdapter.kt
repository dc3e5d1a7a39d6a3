/*
 * Converts JSON objects with snake_case keys to GigAcceptSummary and back through Moshi. fromJson
 * walks the object once, reads each known key through the shared int, string or long adapter,
 * clears one bit of mask0 for each property found, and skips unknown keys. After the object
 * closes, a mask with all twelve low bits cleared means every property was present, so the public
 * constructor is called. Otherwise the synthetic defaults constructor fills in the missing
 * properties; it is looked up once and cached in constructorRef. toJson writes all twelve
 * properties in a fixed order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonClass] 生成的 [GigAcceptSummary] 适配器。
 */
@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "REDUNDANT_ELSE_IN_WHEN")
internal class GigAcceptSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GigAcceptSummary>() {
  /**
   * A name's position in this list is the index selectName returns, so it must stay aligned with
   * the branch numbers 0 to 11 in fromJson and with the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accept_id",
      "shift_id", "status", "take_home_amount", "take_home_amount_text", "accepted_at",
      "arrived_at", "finished_at", "penalty_amount", "seeker_user_id", "seeker_name",
      "seeker_avatar")

  /**
   * One adapter serves all six Int properties; stringAdapter likewise serves three String
   * properties and longAdapter three Long ones.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "acceptId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "takeHomeAmountText")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "acceptedAt")

  /**
   * Set by the first fromJson call that meets a missing key and reused after that; volatile so a
   * reference stored by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<GigAcceptSummary>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GigAcceptSummary").append(')')
  }

  override fun fromJson(reader: JsonReader): GigAcceptSummary {
    // These starting values are only placeholders: a property whose key never appears keeps its
    // mask bit set, and the defaults constructor replaces the placeholder with the declared
    // default.
    var acceptId: Int? = 0
    var shiftId: Int? = 0
    var status: Int? = 0
    var takeHomeAmount: Int? = 0
    var takeHomeAmountText: String? = null
    var acceptedAt: Long? = 0L
    var arrivedAt: Long? = 0L
    var finishedAt: Long? = 0L
    var penaltyAmount: Int? = 0
    var seekerUserId: Int? = 0
    var seekerName: String? = null
    var seekerAvatar: String? = null
    // Starts with every bit set; bit n stands for option n and is cleared when that key is read,
    // while bits above 11 are never touched.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any known key throws through Util.unexpectedNull instead of falling
          // back to the default; a repeated key overwrites the earlier value and clears the same
          // bit again.
          acceptId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptId",
              "accept_id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId", "shift_id",
              reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          takeHomeAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmount",
              "take_home_amount", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          takeHomeAmountText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeHomeAmountText",
              "take_home_amount_text", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          acceptedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acceptedAt",
              "accepted_at", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          arrivedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivedAt",
              "arrived_at", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          finishedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finishedAt",
              "finished_at", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          penaltyAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("penaltyAmount",
              "penalty_amount", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          seekerUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seekerUserId",
              "seeker_user_id", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          seekerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seekerName",
              "seeker_name", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          seekerAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seekerAvatar",
              "seeker_avatar", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffff000 is -1 with only the twelve low bits cleared. Example: a body holding just
    // accept_id and status leaves 0xfffffffa, so the reflective path runs and the other ten
    // properties get defaults.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke constructor directly
      return GigAcceptSummary(
          acceptId!!,
          shiftId!!,
          status!!,
          takeHomeAmount!!,
          takeHomeAmountText!!,
          acceptedAt!!,
          arrivedAt!!,
          finishedAt!!,
          penaltyAmount!!,
          seekerUserId!!,
          seekerName!!,
          seekerAvatar!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GigAcceptSummary> = this.constructorRef ?:
          GigAcceptSummary::class.java.getDeclaredConstructor(
          Int::class.java, Int::class.java, Int::class.java, Int::class.java, String::class.java,
          Long::class.java, Long::class.java, Long::class.java, Int::class.java, Int::class.java,
          String::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask tells the constructor which arguments to drop in favour of defaults, and
      // the null fills the DefaultConstructorMarker slot the lookup above asked for.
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
          seekerUserId,
          seekerName,
          seekerAvatar,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GigAcceptSummary?) {
    // A null summary is rejected rather than written as JSON null; callers that need nulls must
    // wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, defaults included, under the same names as options, so output
    // read back by fromJson supplies every key.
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
    writer.name("seeker_user_id")
    intAdapter.toJson(writer, value_.seekerUserId)
    writer.name("seeker_name")
    stringAdapter.toJson(writer, value_.seekerName)
    writer.name("seeker_avatar")
    stringAdapter.toJson(writer, value_.seekerAvatar)
    writer.endObject()
  }
}
