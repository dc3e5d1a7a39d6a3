/*
 * Converts CompanyBrief to and from JSON with Moshi's streaming reader and writer. fromJson
 * records in a bitmask which of the ten keys appeared, then calls the Kotlin constructor directly
 * or a reflective defaults constructor cached in constructorRef; toJson writes the ten keys in a
 * fixed order.
 */
package com.solnevan.talent.domain.recruiter.job.management.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
public class CompanyBriefJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyBrief>() {
  /**
   * Key order fixes the indices selectName returns, so index 0 is id through index 9 welfare_tags;
   * reordering this list without the when branches would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "company_name",
      "short_name", "logo", "industry_name", "company_scale_cn", "city_name", "address",
      "introduction", "welfare_tags")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Passing the WelfareTags qualifier makes Moshi return the adapter registered for that qualifier
   * rather than its plain list adapter, and it serves both reading and writing.
   */
  private val nullableListOfStringAtWelfareTagsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      setOf(com.solnevan.talent.core.network.WelfareTags()), "welfareTags")

  @Volatile
  private var constructorRef: Constructor<CompanyBrief>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CompanyBrief").append(')')
    }

  override fun fromJson(reader: JsonReader): CompanyBrief {
    var id: String? = null
    var companyName: String? = null
    var shortName: String? = null
    var logo: String? = null
    var industryName: String? = null
    var companyScaleCn: String? = null
    var cityName: String? = null
    var address: String? = null
    var introduction: String? = null
    var welfareTags: List<String>? = null
    // All bits start set; reading a key, even one holding an explicit JSON null, clears its own
    // bit, so bit n stays set only when key n was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          shortName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          logo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          industryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          companyScaleCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          introduction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          welfareTags = nullableListOfStringAtWelfareTagsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        -1 -> {
          // Keys outside options are dropped along with their values, so extra server fields do
          // not fail the decode.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // 0xFFFFFC00 is -1 with the low ten bits cleared, meaning every key was seen. A body with only
    // id and logo clears bits 0 and 3, leaving 0xFFFFFFF6, and takes the else branch.
    return if (mask0 == (0xFFFFFC00).toInt()) {
      CompanyBrief(
        id = id,
        companyName = companyName,
        shortName = shortName,
        logo = logo,
        industryName = industryName,
        companyScaleCn = companyScaleCn,
        cityName = cityName,
        address = address,
        introduction = introduction,
        welfareTags = welfareTags,
      )
    } else {
      // Passing mask0 to the defaults constructor makes each property whose bit is still set take
      // its declared default, which is null for all ten here.
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        localConstructor = CompanyBrief::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor.newInstance(
        id,
        companyName,
        shortName,
        logo,
        industryName,
        companyScaleCn,
        cityName,
        address,
        introduction,
        welfareTags,
        mask0,
        null
      )
    }
  }

  /**
   * A null value is rejected rather than written as JSON null; for each property, whether a null
   * appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CompanyBrief?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value_.companyName)
    writer.name("short_name")
    nullableStringAdapter.toJson(writer, value_.shortName)
    writer.name("logo")
    nullableStringAdapter.toJson(writer, value_.logo)
    writer.name("industry_name")
    nullableStringAdapter.toJson(writer, value_.industryName)
    writer.name("company_scale_cn")
    nullableStringAdapter.toJson(writer, value_.companyScaleCn)
    writer.name("city_name")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("introduction")
    nullableStringAdapter.toJson(writer, value_.introduction)
    writer.name("welfare_tags")
    nullableListOfStringAtWelfareTagsAdapter.toJson(writer, value_.welfareTags)
    writer.endObject()
  }
}
