/*
 * Reads a CompanyDashboard from one JSON object and writes it back with the same nine keys.
 * fromJson matches each key to its position in options and parses the value with that field's
 * delegate adapter into a matching array slot. It also clears one bit per field seen. When the
 * object ends, the mask picks between the plain constructor and a cached synthetic constructor
 * that applies Kotlin defaults for absent fields. toJson writes every field in declaration order.
 * The only mutable state across calls is the lazily cached constructor.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.solnevan.talent.domain.common.mine.model.ClientMenuGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [CompanyDashboard] 类的 [JsonAdapter]。
 */
@Suppress(
  "DEPRECATION",
  "ktlint:standard:max-line-length",
  "ktlint:standard:no-empty-first-line-in-class-body",
)
internal class CompanyDashboardJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyDashboard>() {

  /**
   * The capacity 38 equals the length of the appended literal, so the builder never grows.
   */
  override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(CompanyDashboard)").toString()

  /**
   * JSON 键名，下标与 fromJson 中 selectName 的返回值一一对应。
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "statistics",
      "overview",
      "quota",
      "membership",
      "job_necessary",
      "manager_status",
      "manager_status_cn",
      "regulate_status",
      "regulate_status_cn",
    )

  private val nullableCompanyStatisticsAdapter: JsonAdapter<CompanyStatistics?> =
    moshi.adapter(CompanyStatistics::class.java, setOf(), "statistics")

  private val nullableCompanyOverviewAdapter: JsonAdapter<CompanyOverview?> =
    moshi.adapter(CompanyOverview::class.java, setOf(), "overview")

  private val nullableCompanyQuotaAdapter: JsonAdapter<CompanyQuota?> =
    moshi.adapter(CompanyQuota::class.java, setOf(), "quota")

  private val nullableCompanyMembershipAdapter: JsonAdapter<CompanyMembership?> =
    moshi.adapter(CompanyMembership::class.java, setOf(), "membership")

  private val nullableClientMenuGroupAdapter: JsonAdapter<ClientMenuGroup?> =
    moshi.adapter(ClientMenuGroup::class.java, setOf(), "jobNecessary")

  /**
   * This one String adapter serves all three String fields (indexes 5, 6 and 8); the name passed
   * only labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, setOf(), "managerStatus")

  /**
   * The boxed Integer type lets the adapter return null for a JSON null, matching the Int?
   * property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
    moshi.adapter(Int::class.javaObjectType, setOf(), "companyCertificationStatus")

  /**
   * 缓存 [CompanyDashboard] 带默认值掩码的构造器，供 [fromJson] 在有字段缺失时反射调用。
   *
   * `@Volatile` 保证某个线程写入后，其他线程能读到最新值。
   */
  @Volatile
  private var constructorRef: Constructor<CompanyDashboard>? = null

  override fun fromJson(reader: JsonReader): CompanyDashboard {
    reader.beginObject()
    // Slots follow the constructor parameter order; a slot whose key never appears stays null.
    val localVariables: Array<Any?> = arrayOfNulls(9)
    // 每读到一个字段就清掉对应的位，剩下的位表示需要使用默认值的参数
    var mask0 = -1

    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        // JSON 里出现了 options 中没有声明过的未知字段
        -1 -> {
          reader.skipName()
          reader.skipValue()
          continue
        }

        0 -> {
          val statisticsFromJson = nullableCompanyStatisticsAdapter.fromJson(reader)
          localVariables[0] = statisticsFromJson
          // Field index i clears bit 1 shl i. A key present with JSON null still clears its bit,
          // so null is passed explicitly instead of the default.
          mask0 = mask0 and 1.inv()
        }

        1 -> {
          localVariables[1] = nullableCompanyOverviewAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          localVariables[2] = nullableCompanyQuotaAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }

        3 -> {
          localVariables[3] = nullableCompanyMembershipAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }

        4 -> {
          localVariables[4] = nullableClientMenuGroupAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }

        5 -> {
          localVariables[5] = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }

        6 -> {
          localVariables[6] = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }

        7 -> {
          localVariables[7] = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }

        8 -> {
          localVariables[8] = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
      }
    }

    // Must pair with beginObject above; it fails if the reader is not at the end of the object.
    reader.endObject()

    // -512 即低 9 位全部清零
    return if (mask0 == -512) {
      // 所有字段都出现在 JSON 中，因此走正常的构造函数调用。
      val declaredCompanyDashboard =
        CompanyDashboard(
          statistics = localVariables[0] as CompanyStatistics?,
          overview = localVariables[1] as CompanyOverview?,
          quota = localVariables[2] as CompanyQuota?,
          membership = localVariables[3] as CompanyMembership?,
          jobNecessary = localVariables[4] as ClientMenuGroup?,
          managerStatus = localVariables[5] as String?,
          managerStatusCn = localVariables[6] as String?,
          companyCertificationStatus = localVariables[7] as Int?,
          companyCertificationStatusText = localVariables[8] as String?,
        )
      declaredCompanyDashboard
    } else {
      // 至少跳过了一个参数
      @Suppress("UNCHECKED_CAST")
      // 带掩码和 DEFAULT_CONSTRUCTOR_MARKER 参数的合成构造器
      var constructorRef = this.constructorRef
      // Two threads may both see null here and each look the constructor up; each lookup yields an
      // equivalent constructor, so either cached value works.
      if (constructorRef == null) {
        // The nine property types come first, then a primitive int for the mask and the marker
        // type, matching the signature Kotlin generates for a constructor with defaults.
        constructorRef =
          CompanyDashboard::class.java.getDeclaredConstructor(
            CompanyStatistics::class.java,
            CompanyOverview::class.java,
            CompanyQuota::class.java,
            CompanyMembership::class.java,
            ClientMenuGroup::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { this.constructorRef = it }
      }
      // Example: if only "statistics" and "quota" appear, mask0 = -1 and ~1 and ~4 = -6. The bits
      // for the other seven parameters stay set, so the constructor uses their defaults (null) and
      // ignores those null slots. The trailing null fills the marker parameter.
      return constructorRef.newInstance(
        /* p0 = */ localVariables[0],
        /* p1 = */ localVariables[1],
        /* p2 = */ localVariables[2],
        /* p3 = */ localVariables[3],
        /* p4 = */ localVariables[4],
        /* p5 = */ localVariables[5],
        /* p6 = */ localVariables[6],
        /* p7 = */ localVariables[7],
        /* p8 = */ localVariables[8],
        /* p9 = */ mask0,
        /* p10 = */ null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CompanyDashboard?) {
    // A null top-level value is rejected rather than written; nullable use goes through
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All nine names are always written. Whether a null value actually appears in the output
    // depends on the writer's serializeNulls setting, as Moshi drops a name followed by null
    // otherwise.
    writer.name("statistics")
    nullableCompanyStatisticsAdapter.toJson(writer, value_.statistics)
    writer.name("overview")
    nullableCompanyOverviewAdapter.toJson(writer, value_.overview)
    writer.name("quota")
    nullableCompanyQuotaAdapter.toJson(writer, value_.quota)
    writer.name("membership")
    nullableCompanyMembershipAdapter.toJson(writer, value_.membership)
    writer.name("job_necessary")
    nullableClientMenuGroupAdapter.toJson(writer, value_.jobNecessary)
    writer.name("manager_status")
    nullableStringAdapter.toJson(writer, value_.managerStatus)
    writer.name("manager_status_cn")
    nullableStringAdapter.toJson(writer, value_.managerStatusCn)
    writer.name("regulate_status")
    // The Int adapter writes the boxed value as a JSON number, or null when the property is null.
    nullableIntAdapter.toJson(writer, value_.companyCertificationStatus)
    writer.name("regulate_status_cn")
    nullableStringAdapter.toJson(writer, value_.companyCertificationStatusText)
    // Closes the object opened above; the key order matches options, so output read back by
    // fromJson restores every field.
    writer.endObject()
  }
}
