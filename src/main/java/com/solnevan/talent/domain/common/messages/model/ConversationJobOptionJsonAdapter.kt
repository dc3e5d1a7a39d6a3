/*
 * Converts ConversationJobOption to and from a JSON object with 25 snake_case keys using Moshi.
 * fromJson matches each key against the options table and reads its value with one of five
 * delegate adapters. It records which properties appeared as cleared bits in mask0. If every key
 * was present it calls the primary constructor; otherwise it looks up the defaults-aware
 * constructor once, caches it in constructorRef, and passes mask0 so absent properties keep the
 * class defaults. toJson writes all 25 keys in the same order as the options table.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConversationJobOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ConversationJobOption>() {
  /**
   * Key order matters: a name's index is both its branch in fromJson and its bit in mask0 (index n
   * is bit 1 shl n). For example, salary_min at index 11 maps to 0x800 and status at index 24 maps
   * to 0x1000000, so inserting a key here means renumbering every branch and mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("job_id",
      "job_name",
      "company_id",
      "company_name",
      "company_logo",
      "contact_name",
      "job_title",
      "city_name",
      "district_name",
      "wage_text",
      "salary_text",
      "salary_min",
      "salary_max",
      "salary_unit",
      "is_negotiable",
      "job_description",
      "experience_text",
      "education_text",
      "work_years_cn",
      "education_cn",
      "welfare_tags",
      "job_type",
      "part_time_data",
      "status_text",
      "status")

  /**
   * Used only for the two non-null properties, job_id and status; fromJson turns a null result
   * into an exception naming the property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "jobId")

  /**
   * One adapter is shared by all 16 String? properties, even though it is looked up under jobName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "jobName")

  /**
   * Boxed Int adapter shared by company_id, salary_min, salary_max, is_negotiable and job_type,
   * all of which accept JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "companyId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "welfareTags")

  private val nullableChatJobPartTimeDataAdapter: JsonAdapter<ChatJobPartTimeData?> =
      moshi.adapter(ChatJobPartTimeData::class.java, emptySet(), "partTimeData")

  @Volatile
  private var constructorRef: Constructor<ConversationJobOption>? = null

  /**
   * The builder capacity 43 is exactly the length of
   * "GeneratedJsonAdapter(ConversationJobOption)".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ConversationJobOption").append(')') }

  override fun fromJson(reader: JsonReader): ConversationJobOption {
    // Starts at 0 rather than null because the matching constructor parameter is a primitive int,
    // which newInstance cannot receive as null; when job_id is absent, the class default replaces
    // this placeholder.
    var jobId: Int? = 0
    var jobName: String? = null
    var companyId: Int? = null
    var companyName: String? = null
    var companyLogo: String? = null
    var contactName: String? = null
    var jobTitle: String? = null
    var cityName: String? = null
    var districtName: String? = null
    var wageText: String? = null
    var salaryText: String? = null
    var salaryMin: Int? = null
    var salaryMax: Int? = null
    var salaryUnit: String? = null
    var isNegotiable: Int? = null
    var jobDescription: String? = null
    var experienceText: String? = null
    var educationText: String? = null
    var workYearsCn: String? = null
    var educationCn: String? = null
    var welfareTags: List<String>? = null
    var jobType: Int? = null
    var partTimeData: ChatJobPartTimeData? = null
    var statusText: String? = null
    // Same placeholder role as jobId, for the primitive status parameter.
    var status: Int? = 0
    // One bit per property; a cleared bit means the property was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a name not in the table; unknown
      // keys are skipped together with their values so that extra fields do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for job_id is rejected here because the property is a non-null Int.
          jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
          // Clears bit 0 to mark job_id as present; if the key repeats, the later value overwrites
          // the earlier one.
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so it overrides the class default for
          // jobName, while an absent key leaves the default in place.
          jobName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          companyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        3 -> {
          companyName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8).inv()
        }
        4 -> {
          companyLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10).inv()
        }
        5 -> {
          contactName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20).inv()
        }
        6 -> {
          jobTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40).inv()
        }
        7 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          districtName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100).inv()
        }
        9 -> {
          wageText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x200).inv()
        }
        10 -> {
          salaryText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x400).inv()
        }
        11 -> {
          salaryMin = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x800).inv()
        }
        12 -> {
          salaryMax = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x1000).inv()
        }
        13 -> {
          salaryUnit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2000).inv()
        }
        14 -> {
          isNegotiable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x4000).inv()
        }
        15 -> {
          jobDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8000).inv()
        }
        16 -> {
          experienceText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10000).inv()
        }
        17 -> {
          educationText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20000).inv()
        }
        18 -> {
          workYearsCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40000).inv()
        }
        19 -> {
          educationCn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80000).inv()
        }
        20 -> {
          welfareTags = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x100000).inv()
        }
        21 -> {
          jobType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x200000).inv()
        }
        22 -> {
          partTimeData = nullableChatJobPartTimeDataAdapter.fromJson(reader)
          mask0 = mask0 and (0x400000).inv()
        }
        23 -> {
          statusText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x800000).inv()
        }
        24 -> {
          // JSON null fails here, but an absent status key falls back to the class default through
          // the mask path.
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and (0x1000000).inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // The primary constructor is called only when all 25 bits (0x1ffffff) were cleared. For
    // example, JSON with only job_id and status clears 0x1 and 0x1000000 and leaves bits 1 to 23
    // set, so the reflective branch runs.
    if (mask0 == (0x1ffffff.inv())) {
      // These casts cannot fail, because jobId and status start at 0 and are only ever assigned
      // non-null results.
      return ConversationJobOption(
        jobId = jobId as Int,
        jobName = jobName,
        companyId = companyId,
        companyName = companyName,
        companyLogo = companyLogo,
        contactName = contactName,
        jobTitle = jobTitle,
        cityName = cityName,
        districtName = districtName,
        wageText = wageText,
        salaryText = salaryText,
        salaryMin = salaryMin,
        salaryMax = salaryMax,
        salaryUnit = salaryUnit,
        isNegotiable = isNegotiable,
        jobDescription = jobDescription,
        experienceText = experienceText,
        educationText = educationText,
        workYearsCn = workYearsCn,
        educationCn = educationCn,
        welfareTags = welfareTags,
        jobType = jobType,
        partTimeData = partTimeData,
        statusText = statusText,
        status = status as Int
      )
    } else {
      // Absent properties are filled in by the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ConversationJobOption> = this.constructorRef
          ?: ConversationJobOption::class.java.getDeclaredConstructor(
          Int::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, List::class.java, Int::class.javaObjectType,
          ChatJobPartTimeData::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Caching spares later calls the getDeclaredConstructor lookup. The parameter list above
          // must match ConversationJobOption's properties in order and type, followed by the int
          // mask and the marker, or the lookup throws NoSuchMethodException.
          this.constructorRef = it }
      // Arguments follow declaration order; each set bit in mask0 makes the constructor ignore
      // that position and use its default, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          jobId, 
          jobName, 
          companyId, 
          companyName, 
          companyLogo, 
          contactName, 
          jobTitle, 
          cityName, 
          districtName, 
          wageText, 
          salaryText, 
          salaryMin, 
          salaryMax, 
          salaryUnit, 
          isNegotiable, 
          jobDescription, 
          experienceText, 
          educationText, 
          workYearsCn, 
          educationCn, 
          welfareTags, 
          jobType, 
          partTimeData, 
          statusText, 
          status, 
          mask0, 
          null
      )
    }
  }

  /**
   * Every property is written under its key in options order; whether null-valued keys actually
   * appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ConversationJobOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("job_id")
    intAdapter.toJson(writer, value_.jobId)
    writer.name("job_name")
    nullableStringAdapter.toJson(writer, value_.jobName)
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    nullableStringAdapter.toJson(writer, value_.companyName)
    writer.name("company_logo")
    nullableStringAdapter.toJson(writer, value_.companyLogo)
    writer.name("contact_name")
    nullableStringAdapter.toJson(writer, value_.contactName)
    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value_.jobTitle)
    writer.name("city_name")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("district_name")
    nullableStringAdapter.toJson(writer, value_.districtName)
    writer.name("wage_text")
    nullableStringAdapter.toJson(writer, value_.wageText)
    writer.name("salary_text")
    nullableStringAdapter.toJson(writer, value_.salaryText)
    writer.name("salary_min")
    nullableIntAdapter.toJson(writer, value_.salaryMin)
    writer.name("salary_max")
    nullableIntAdapter.toJson(writer, value_.salaryMax)
    writer.name("salary_unit")
    nullableStringAdapter.toJson(writer, value_.salaryUnit)
    writer.name("is_negotiable")
    nullableIntAdapter.toJson(writer, value_.isNegotiable)
    writer.name("job_description")
    nullableStringAdapter.toJson(writer, value_.jobDescription)
    writer.name("experience_text")
    nullableStringAdapter.toJson(writer, value_.experienceText)
    writer.name("education_text")
    nullableStringAdapter.toJson(writer, value_.educationText)
    writer.name("work_years_cn")
    nullableStringAdapter.toJson(writer, value_.workYearsCn)
    writer.name("education_cn")
    nullableStringAdapter.toJson(writer, value_.educationCn)
    writer.name("welfare_tags")
    nullableListOfStringAdapter.toJson(writer, value_.welfareTags)
    writer.name("job_type")
    nullableIntAdapter.toJson(writer, value_.jobType)
    writer.name("part_time_data")
    nullableChatJobPartTimeDataAdapter.toJson(writer, value_.partTimeData)
    writer.name("status_text")
    nullableStringAdapter.toJson(writer, value_.statusText)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
