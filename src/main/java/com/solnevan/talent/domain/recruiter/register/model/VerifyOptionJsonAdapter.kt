/*
 * Converts a VerifyOption to and from a JSON object with Moshi, mapping twelve snake_case keys to
 * constructor parameters. Each key is parsed by one of five delegate adapters built once from the
 * Moshi instance, and fromJson records which keys it saw in a bit mask. If every key was present
 * it calls the constructor directly. Otherwise it calls the defaults-aware constructor so that
 * absent parameters take their declared defaults. toJson writes all twelve keys back in a fixed
 * order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VerifyOptionJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyOption>() {
  /**
   * The position of each name here is the index that selectName returns, so it must stay in step
   * with the branches of the when in fromJson.
   */
  private val options = JsonReader.Options.of("verify_type", "title", "desc", "des", "description",
      "speed", "icon_char", "bgcolor", "sort", "display_order", "recommended", "is_recommend")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "verifyType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "desc")

  /**
   * Uses the boxed Integer type so that a JSON null is read as null rather than rejected.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "sort")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "recommended")

  /**
   * Caches the reflectively found constructor; two threads racing only repeat the lookup and store
   * equal values.
   */
  @Volatile
  private var constructorRef: Constructor<VerifyOption>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VerifyOption").append(')') }

  override fun fromJson(reader: JsonReader): VerifyOption {
    // These starting values are placeholders; when a key is absent its mask bit stays set and the
    // constructor ignores what is passed.
    var verifyType: Int? = 0
    var title: String? = null
    var desc: String? = null
    var des: String? = null
    var descValue: String? = null
    var speed: String? = null
    var iconChar: String? = null
    var bgcolor: String? = null
    var sort: Int? = null
    var displayOrder: Int? = null
    var recommended: Boolean? = false
    var isRecommend: Boolean? = false
    // Starts as all ones, and each key read clears its own bit, from 0x1 for index 0 up to 0x800
    // for index 11.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null property fails here with a JsonDataException naming both
          // the property and the JSON key; a repeated key just overwrites the earlier value.
          verifyType = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("verifyType", "verify_type", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // An explicit null still counts as present, so the default is not used for this
          // parameter.
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          des = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          descValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          speed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          iconChar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          bgcolor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          sort = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          displayOrder = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          recommended = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("recommended", "recommended", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          isRecommend = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isRecommend", "is_recommend", reader)
          mask0 = mask0 and 0x800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all twelve keys, mask0 is -1 with its low 12 bits cleared, which equals 0xfffff000.
    // With only verify_type and title, mask0 is 0xfffffffc, so the reflective path runs.
    return if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      VerifyOption(
        verifyType = verifyType!!,
        title = title!!,
        desc = desc,
        des = des,
        description = descValue!!,
        speed = speed!!,
        iconChar = iconChar,
        bgColor = bgcolor,
        sort = sort,
        displayOrder = displayOrder,
        recommended = recommended!!,
        isRecommend = isRecommend!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          VerifyOption::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // The parameter list mirrors the twelve properties, then the Int mask and the marker
          // type that Kotlin's defaults constructor expects.
          this.constructorRef = it }
      // Bits still set in mask0 tell the constructor which arguments to replace with defaults; the
      // trailing null fills the marker slot.
      localConstructor.newInstance(
          verifyType,
          title,
          desc,
          des,
          descValue,
          speed,
          iconChar,
          bgcolor,
          sort,
          displayOrder,
          recommended,
          isRecommend,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VerifyOption?) {
    if (value == null) {
      // Null objects are rejected here instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("verify_type")
    intAdapter.toJson(writer, value.verifyType)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("des")
    nullableStringAdapter.toJson(writer, value.des)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("speed")
    stringAdapter.toJson(writer, value.speed)
    writer.name("icon_char")
    nullableStringAdapter.toJson(writer, value.iconChar)
    writer.name("bgcolor")
    nullableStringAdapter.toJson(writer, value.bgColor)
    writer.name("sort")
    nullableIntAdapter.toJson(writer, value.sort)
    writer.name("display_order")
    nullableIntAdapter.toJson(writer, value.displayOrder)
    writer.name("recommended")
    booleanAdapter.toJson(writer, value.recommended)
    writer.name("is_recommend")
    booleanAdapter.toJson(writer, value.isRecommend)
    writer.endObject()
  }
}
