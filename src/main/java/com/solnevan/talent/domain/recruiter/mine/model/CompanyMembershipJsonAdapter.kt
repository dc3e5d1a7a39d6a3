/*
 * Converts JSON objects to CompanyMembership values and back. Each known key is read through a
 * per-type delegate adapter taken from the Moshi instance, and any other key is skipped. fromJson
 * records which of the six properties appeared in a bit mask. When all six are present it calls
 * the primary constructor; otherwise it calls the default-argument constructor, found by
 * reflection, so absent properties take their declared defaults. That constructor is looked up
 * once and kept in constructorRef, and toJson writes the six properties in a fixed key order.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// CompanyMembership 的 Moshi JsonAdapter。
@Suppress("unused")
class CompanyMembershipJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CompanyMembership>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so this order must
   * match the branches of the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expire_time", "package_name",
      "is_free", "remain_days", "plan_mode", "action")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "expireTime")

  /**
   * Serves both package_name and plan_mode, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "packageName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isFree")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "remainDays")

  private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
      moshi.adapter(SemanticAction::class.java, emptySet(), "action")

  /**
   * Volatile so a constructor stored by one thread is visible to the others. Two threads on a
   * first use may both look it up, and either stored result is the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CompanyMembership>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CompanyMembership)"

  override fun fromJson(reader: JsonReader): CompanyMembership {
    var expireTime: Long? = null
    var packageName: String? = null
    var isFree: Boolean? = null
    var remainDays: Int? = null
    var planMode: String? = null
    var action: SemanticAction? = null
    // All bits start set. Bit n is cleared when the key at option index n is read, even if its
    // value is JSON null, so a bit still set at the end means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // expire_time
          expireTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          // package_name
          packageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        2 -> {
          // is_free
          isFree = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }

        3 -> {
          // remain_days
          remainDays = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }

        4 -> {
          // plan_mode
          planMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }

        5 -> {
          // action
          action = nullableSemanticActionAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constant is -1 with the low six bits cleared, meaning every key was present. For
    // example, a body with only expire_time and action leaves the mask at 0xffffffde, so the
    // reflective path below runs instead.
    if (mask0 == 0xffffffc0.toInt()) {
      return CompanyMembership(
          expireTime = expireTime,
          packageName = packageName,
          isFree = isFree,
          remainDays = remainDays,
          planMode = planMode,
          action = action
      )
    }
    // The parameter list is the six properties, then the Int mask, then the default-constructor
    // marker. Set mask bits make that constructor use the declared default, which is null for
    // every property here.
    val localConstructor: Constructor<CompanyMembership> = this.constructorRef ?:
        CompanyMembership::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            String::class.java, Boolean::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, SemanticAction::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // null is passed as the marker argument, after the mask.
    return localConstructor.newInstance(
        expireTime,
        packageName,
        isFree,
        remainDays,
        planMode,
        action,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyMembership?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // A name is written for every property, and null values are handed to the nullable adapters,
    // so the keys written mirror the keys read.
    writer.name("expire_time")
    nullableLongAdapter.toJson(writer, value_.expireTime)
    writer.name("package_name")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.name("is_free")
    nullableBooleanAdapter.toJson(writer, value_.isFree)
    writer.name("remain_days")
    nullableIntAdapter.toJson(writer, value_.remainDays)
    writer.name("plan_mode")
    nullableStringAdapter.toJson(writer, value_.planMode)
    writer.name("action")
    nullableSemanticActionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
