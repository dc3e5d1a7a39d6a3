/*
 * Maps JSON with the keys "list", "remain_count", "num" and "tips" to ColleagueListResult and
 * back. Three of the fields accept JSON null, while "tips" must be a non-null string when present.
 * fromJson clears one mask bit for each key it reads and uses the direct constructor only when all
 * four were seen. Otherwise a cached reflective defaults constructor supplies the declared
 * defaults for the missing keys.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ColleagueListResultJsonAdapter(moshi: Moshi) : JsonAdapter<ColleagueListResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "remain_count", "num",
      "tips")

  private val nullableListOfColleagueMemberAdapter: JsonAdapter<List<ColleagueMember>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ColleagueMember::class.java),
      emptySet(), "list")

  /**
   * Shared by remainCount and num; it uses the boxed Int so that null can be returned.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remainCount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tips")

  @Volatile
  private var constructorRef: Constructor<ColleagueListResult>? = null

  /**
   * 41 is 21 characters for the prefix, plus 19 for the class name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ColleagueListResult").append(')') }

  override fun fromJson(reader: JsonReader): ColleagueListResult {
    var list: List<ColleagueMember>? = null
    var remainCount: Int? = null
    var num: Int? = null
    var tips: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = nullableListOfColleagueMemberAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          remainCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          num = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit JSON null for tips fails here with an error naming the field, before the
          // value can reach the constructor.
          tips = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tips", "tips",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared. For {"list":[],"tips":"x"} the mask is
    // 0xfffffff6, so the reflective path runs with bits 1 and 2 set and leaves remainCount and num
    // at their defaults. An absent tips stays null here, but bit 3 makes the constructor use ""
    // instead.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ColleagueListResult(
        list = list,
        remainCount = remainCount,
        num = num,
        tips = tips!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ColleagueListResult> =
          this.constructorRef ?: ColleagueListResult::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          list,
          remainCount,
          num,
          tips,
          mask0,
          /* DefaultConstructorMarker */ null
      ) }
  }

  override fun toJson(writer: JsonWriter, value_: ColleagueListResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    nullableListOfColleagueMemberAdapter.toJson(writer, value_.list)
    writer.name("remain_count")
    nullableIntAdapter.toJson(writer, value_.remainCount)
    writer.name("num")
    nullableIntAdapter.toJson(writer, value_.num)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.endObject()
  }
}
