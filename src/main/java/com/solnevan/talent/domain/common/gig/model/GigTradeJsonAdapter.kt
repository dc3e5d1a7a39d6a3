/*
 * Converts GigTrade objects to and from JSON objects keyed trade_code, trade_name and
 * required_cert_catalog_id. fromJson walks the object's names and matches each one against the
 * options table by index. It records which fields arrived by clearing one bit per field in a mask
 * that starts at -1. When all three arrived, it calls the primary constructor directly. Otherwise
 * it passes the mask to the Kotlin default-arguments constructor, which is found by reflection
 * once and then cached, so missing fields take their declared defaults. toJson writes all three
 * names in a fixed order.
 */
package com.solnevan.talent.domain.common.gig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Fields:
 * - tradeCode: String (trade_code)
 * - tradeName: String (trade_name)
 * - requiredCertCatalogId: Int (required_cert_catalog_id)
 */
public class GigTradeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GigTrade>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * this order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trade_code", "trade_name",
      "required_cert_catalog_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tradeCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "requiredCertCatalogId")

  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<GigTrade>? = null

  override public fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("GigTrade").append(')')
  }

  override public fun fromJson(reader: JsonReader): GigTrade {
    var tradeCode: String? = null
    var tradeName: String? = null
    var requiredCertCatalogId: Int? = 0
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws instead of falling back to the default; only a key that is missing
        // gets the default.
        0 -> {
          // tradeCode
          tradeCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeCode",
              "trade_code", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          // tradeName
          tradeName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeName",
              "trade_name", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          // requiredCertCatalogId
          requiredCertCatalogId = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("requiredCertCatalogId", "required_cert_catalog_id", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1, 2 and 4 from -1 leaves -8, so -8 means all three fields were read; for
    // example, an object with only trade_code leaves -2.
    if (mask == -8) {
      return GigTrade(
          tradeCode = tradeCode!!,
          tradeName = tradeName!!,
          requiredCertCatalogId = requiredCertCatalogId!!
      )
    } else {
      // The reflected constructor takes the three fields, then the mask, then a marker; each set
      // bit in the mask tells Kotlin to replace that parameter with its declared default, so a
      // null passed for a missing field is never used.
      val localConstructor: Constructor<GigTrade> = this.constructorRef ?:
          GigTrade::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      return localConstructor.newInstance(
          tradeCode,
          tradeName,
          requiredCertCatalogId,
          mask,
          null
      )
    }
  }

  override public fun toJson(writer: JsonWriter, value_: GigTrade?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trade_code")
    stringAdapter.toJson(writer, value_.tradeCode)
    writer.name("trade_name")
    stringAdapter.toJson(writer, value_.tradeName)
    writer.name("required_cert_catalog_id")
    intAdapter.toJson(writer, value_.requiredCertCatalogId)
    writer.endObject()
  }
}
