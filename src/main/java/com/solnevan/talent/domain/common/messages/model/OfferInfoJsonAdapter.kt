/*
 * Converts between JSON objects and OfferInfo values with Moshi, mapping snake_case keys to the
 * thirteen OfferInfo properties. Reading goes key by key. selectName returns an index into
 * options, and that index picks the delegate adapter and clears the matching bit in a mask. Once
 * the object closes, the mask decides whether the plain constructor or the default-filling
 * constructor builds the result. Writing emits all thirteen keys in a fixed order. If OfferInfo
 * changes, the key list, the when branches, the mask bits, both constructor calls and toJson must
 * all keep the same property order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class OfferInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OfferInfo>() {
  /**
   * Position matters here: the key at index i is handled by when branch i in fromJson and owns bit
   * i of the mask, following OfferInfo's constructor parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offer_id",
      "interview_id",
      "company_id",
      "company_logo",
      "company_name",
      "title",
      "content",
      "offer_date",
      "highlight",
      "status_icon",
      "button_info",
      "is_accept",
      "inviter")

  /**
   * Primitive int adapter shared by offerId, interviewId, companyId and isAccept; the name
   * argument only mentions the first of them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "offerId")

  /**
   * Shared by companyLogo, statusIcon and inviter, so a JSON null is stored as null for those
   * three.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "companyLogo")

  /**
   * Shared by companyName, title, content and offerDate, whose null results are rejected in
   * fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "companyName")

  private val nullableOfferHighlightAdapter: JsonAdapter<OfferHighlight?> =
      moshi.adapter<OfferHighlight?>(OfferHighlight::class.java, emptySet(), "highlight")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "buttonInfo")

  @Volatile
  private var constructorRef: Constructor<OfferInfo>? = null

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("OfferInfo").append(')') }

  public override fun fromJson(reader: JsonReader): OfferInfo {
    // Placeholders for absent keys are still passed to the synthetic constructor, but they are
    // ignored there because their mask bit stays set.
    var offerId: Int? = 0
    var interviewId: Int? = 0
    var companyId: Int? = 0
    var companyLogo: String? = null
    var companyName: String? = null
    var title: String? = null
    var content: String? = null
    var offerDate: String? = null
    var highlight: OfferHighlight? = null
    var statusIcon: String? = null
    var buttonInfo: List<String>? = null
    var isAccept: Int? = 0
    var inviter: String? = null
    // Starts with all 32 bits set, and reading key i clears bit i, so a low bit still set after
    // the loop marks a property missing from the JSON. A repeated key overwrites the local and
    // clears the same bit again.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for a non-nullable property stops parsing with an error naming both the
            // Kotlin property and the JSON key, rather than storing null.
            offerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId", "offer_id", reader)
            mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
            interviewId = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("interviewId", "interview_id", reader)
            mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
            companyId = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("companyId", "company_id", reader)
            mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
            // A nullable property given JSON null still counts as present and clears its bit.
            companyLogo = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
            companyName = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("companyName", "company_name", reader)
            mask = mask and 0xffffffef.toInt()
        }
        5 -> {
            title = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("title", "title", reader)
            mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
            content = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("content", "content", reader)
            mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
            offerDate = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("offerDate", "offer_date", reader)
            mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
            highlight = nullableOfferHighlightAdapter.fromJson(reader)
            mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
            statusIcon = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
            buttonInfo = nullableListOfStringAdapter.fromJson(reader)
            mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
            isAccept = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isAccept", "is_accept", reader)
            mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
            inviter = nullableStringAdapter.fromJson(reader)
            mask = mask and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Also consumes the value, so the next hasNext call lands on the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is the mask with exactly the low 13 bits cleared, one per property. Each non-null
    // local was either assigned a value or parsing threw, so the casts below cannot fail on this
    // path.
    if (mask == 0xffffe000.toInt()) {
      // Every property was present, so the primary constructor can be called directly.
      return OfferInfo(
          offerId = offerId as Int,
          interviewId = interviewId as Int,
          companyId = companyId as Int,
          companyLogo = companyLogo,
          companyName = companyName as String,
          title = title as String,
          content = content as String,
          offerDate = offerDate as String,
          highlight = highlight,
          statusIcon = statusIcon,
          buttonInfo = buttonInfo,
          isAccept = isAccept as Int,
          inviter = inviter,
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic constructor.
      val localConstructor: Constructor<OfferInfo> = this.constructorRef ?:
          OfferInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          OfferHighlight::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Kotlin's default-argument constructor takes the 13 values, the mask and a marker, and each
      // set bit substitutes that parameter's declared default. Example: a payload missing only
      // is_accept gives mask 0xffffe000 | 0x800 = 0xffffe800, so isAccept takes its default and
      // the placeholder 0 is ignored.
      return localConstructor.newInstance(
          offerId,
          interviewId,
          companyId,
          companyLogo,
          companyName,
          title,
          content,
          offerDate,
          highlight,
          statusIcon,
          buttonInfo,
          isAccept,
          inviter,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Requires a non-null value, so callers that need nulls must wrap the adapter with nullSafe.
   * Every key name is emitted in the same order as options, and its value goes through that
   * property's adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: OfferInfo?) {
     if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

    writer.beginObject()
    writer.name("offer_id")
    intAdapter.toJson(writer, value_.offerId)
    writer.name("interview_id")
    intAdapter.toJson(writer, value_.interviewId)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_logo")
    nullableStringAdapter.toJson(writer, value_.companyLogo)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("offer_date")
    stringAdapter.toJson(writer, value_.offerDate)
    writer.name("highlight")
    nullableOfferHighlightAdapter.toJson(writer, value_.highlight)
    writer.name("status_icon")
    nullableStringAdapter.toJson(writer, value_.statusIcon)
    writer.name("button_info")
    nullableListOfStringAdapter.toJson(writer, value_.buttonInfo)
    writer.name("is_accept")
    intAdapter.toJson(writer, value_.isAccept)
    writer.name("inviter")
    nullableStringAdapter.toJson(writer, value_.inviter)
    writer.endObject()
  }
}
