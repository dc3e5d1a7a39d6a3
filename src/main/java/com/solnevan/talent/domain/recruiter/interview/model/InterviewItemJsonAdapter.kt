/*
 * Converts InterviewItem objects to and from JSON objects with snake_case keys, handing each value
 * to a Moshi adapter chosen by its type. fromJson reads keys in any order and matches them against
 * the options table. It stores each value in a local and records in two bitmasks which defaulted
 * properties arrived. It then builds the object with the plain constructor when all six defaulted
 * properties were present, or else through a cached synthetic constructor that fills in defaults.
 * Required keys that are absent or null raise Moshi errors naming both property and key, and
 * toJson writes every property back in fixed order.
 */
package com.solnevan.talent.domain.recruiter.interview.model

import com.solnevan.talent.domain.common.messages.model.InterviewAvailableAction
import com.solnevan.talent.domain.common.model.RecentWork
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Generated code from Moshi Kotlin codegen.
class InterviewItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterviewItem>() {
  /**
   * Indices here are the branch numbers in fromJson's when: selectName returns the position of the
   * matching key, e.g. "offer_id" is 33, or -1 for a key not in the list, so reordering or
   * inserting names shifts every branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interview_id",
      "application_id", "user_id", "resume_id", "username", "candidate_name", "candidate_avatar",
      "age", "education_cn", "work_years_cn", "salary_text", "self_introduction",
      "intention_names", "city_name", "recent_work", "skill_tags", "refreshed_at", "job_id",
      "job_title", "interview_time", "interview_address", "interview_type", "interview_type_cn",
      "interview_type_text", "contact_name", "contact_mobile", "remark", "status", "status_text",
      "candidate_reply", "candidate_reply_text", "result", "result_text", "offer_id",
      "offer_status", "available_actions", "created_at")

  /**
   * One adapter per value type, each shared by every property of that type; the last argument
   * names only the first property that uses it, e.g. intAdapter also reads job_id, status and
   * offer_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "interviewId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "age")

  private val nullableRecentWorkAdapter: JsonAdapter<RecentWork?> =
      moshi.adapter(RecentWork::class.java, emptySet(), "recentWork")

  /**
   * Types.newParameterizedType keeps the element type so the list adapter knows to read strings; a
   * bare List::class.java would lose it.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "skillTags")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "refreshedAt")

  private val nullableListOfInterviewAvailableActionAdapter:
      JsonAdapter<List<InterviewAvailableAction>?> = moshi.adapter(Types.newParameterizedType(List::
      class.java, InterviewAvailableAction::class.java), emptySet(), "availableActions")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAt")

  @Volatile
  private var constructorRef: Constructor<InterviewItem>? = null

  /**
   * The capacity 35 is exactly the length of "GeneratedJsonAdapter(InterviewItem)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("InterviewItem").append(')') }

  override fun fromJson(reader: JsonReader): InterviewItem {
    // Locals stay null until their key is read, so a missing required key can be detected after
    // the loop; the two non-null Int locals further down start at 0 because their absence is
    // recorded in mask1 instead.
    var interviewId: Int? = null
    var applicationId: Int? = null
    var userId: Int? = null
    var resumeId: Int? = null
    var username: String? = null
    var candidateName: String? = null
    var candidateAvatar: String? = null
    var age: Int? = null
    var educationCn: String? = null
    var workYearsCn: String? = null
    var salaryText: String? = null
    var selfIntroduction: String? = null
    var intentionNames: String? = null
    var cityName: String? = null
    var recentWork: RecentWork? = null
    var skillTags: List<String>? = null
    var refreshedAt: Long? = null
    var jobId: Int? = null
    var jobTitle: String? = null
    var interviewTime: Long? = null
    var interviewAddress: String? = null
    var interviewType: Int? = null
    var interviewTypeCn: String? = null
    var interviewTypeText: String? = null
    var contactName: String? = null
    var contactMobile: String? = null
    var remark: String? = null
    var status: Int? = null
    var statusText: String? = null
    var candidateReply: Int? = null
    var candidateReplyText: String? = null
    var result: Int? = null
    var resultText: String? = null
    var offerId: Int = 0
    var offerStatus: Int = 0
    var availableActions: List<InterviewAvailableAction>? = null
    var createdAt: Long? = null
    // Each bit maps to a constructor parameter by position, mask0 covering 0–31 and mask1 from 32
    // on; both start all ones, and only the six properties with defaults clear their bit when
    // their key is read, e.g. result at position 31 clears the top bit of mask0.
    var mask0 = -1
    var mask1 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both name and value are consumed so the reader stays aligned on the next key; a nested
          // object or array under an unknown key is skipped whole.
          reader.skipValue()
        }
        // Required Int keys: an explicit JSON null fails at once with unexpectedNull, while a key
        // that never appears fails later with missingProperty when the object is built.
        0 -> {
          interviewId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewId",
              "interview_id", reader)
        }
        1 -> {
          applicationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId",
              "application_id", reader)
        }
        2 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        }
        3 -> {
          resumeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resumeId",
              "resume_id", reader)
        }
        // Nullable keys accept JSON null and store it; if a key appears twice, the later value
        // overwrites the earlier.
        4 -> username = nullableStringAdapter.fromJson(reader)
        5 -> candidateName = nullableStringAdapter.fromJson(reader)
        6 -> candidateAvatar = nullableStringAdapter.fromJson(reader)
        7 -> age = nullableIntAdapter.fromJson(reader)
        8 -> educationCn = nullableStringAdapter.fromJson(reader)
        9 -> workYearsCn = nullableStringAdapter.fromJson(reader)
        10 -> salaryText = nullableStringAdapter.fromJson(reader)
        11 -> selfIntroduction = nullableStringAdapter.fromJson(reader)
        12 -> intentionNames = nullableStringAdapter.fromJson(reader)
        13 -> cityName = nullableStringAdapter.fromJson(reader)
        14 -> recentWork = nullableRecentWorkAdapter.fromJson(reader)
        15 -> skillTags = nullableListOfStringAdapter.fromJson(reader)
        16 -> refreshedAt = nullableLongAdapter.fromJson(reader)
        17 -> {
          jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
        }
        18 -> jobTitle = nullableStringAdapter.fromJson(reader)
        19 -> interviewTime = nullableLongAdapter.fromJson(reader)
        20 -> interviewAddress = nullableStringAdapter.fromJson(reader)
        21 -> {
          interviewType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewType",
              "interview_type", reader)
        }
        22 -> interviewTypeCn = nullableStringAdapter.fromJson(reader)
        23 -> {
          // interview_type_text is at position 23, so clearing bit 23 of mask0 marks it as
          // supplied; this happens even when the value read is null, so an explicit null replaces
          // the default.
          interviewTypeText = nullableStringAdapter.fromJson(reader)
          // Unset the bitmask for interviewTypeText
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> contactName = nullableStringAdapter.fromJson(reader)
        25 -> contactMobile = nullableStringAdapter.fromJson(reader)
        26 -> remark = nullableStringAdapter.fromJson(reader)
        27 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        28 -> statusText = nullableStringAdapter.fromJson(reader)
        29 -> candidateReply = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("candidateReply", "candidate_reply", reader)
        30 -> candidateReplyText = nullableStringAdapter.fromJson(reader)
        31 -> {
          // result may be null in JSON yet still counts as supplied; position 31 is the sign bit
          // of mask0, which is why this mask literal already fits in an Int and needs no toInt().
          result = nullableIntAdapter.fromJson(reader)
          // Unset the bitmask for result
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          // Positions from 32 onward live in mask1, shifted down by 32: result_text at 32 clears
          // bit 0, offer_id bit 1, offer_status bit 2 and available_actions bit 3.
          resultText = nullableStringAdapter.fromJson(reader)
          // Unset the bitmask for resultText
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          // offer_id is non-null with a default: a JSON null still fails, but leaving the key out
          // lets the default apply.
          offerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId", "offer_id",
              reader)
          // Unset the bitmask for offerId
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          offerStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerStatus",
              "offer_status", reader)
          // Unset the bitmask for offerStatus
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          availableActions = nullableListOfInterviewAvailableActionAdapter.fromJson(reader)
          // Unset the bitmask for availableActions
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        // created_at is required and non-null; at position 36 it would be bit 4 of mask1, a bit
        // this adapter never touches.
        36 -> createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
      }
    }
    // endObject checks that the object closed; the missing-key checks for required properties run
    // after this, during construction.
    reader.endObject()
    // Fast path only when every defaulted key was present: mask0 then has just bits 23 and 31
    // cleared (0x7f7fffff) and mask1 its low four bits (0xfffffff0). Example: a body without
    // "result" leaves mask0 at 0xff7fffff, so the reflective branch runs.
    if (mask0 == 0x7f7fffff && mask1 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return InterviewItem(
          interviewId = interviewId ?: throw Util.missingProperty("interviewId", "interview_id",
              reader),
          applicationId = applicationId ?: throw Util.missingProperty("applicationId",
              "application_id", reader),
          userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
          resumeId = resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
          username = username,
          candidateName = candidateName,
          candidateAvatar = candidateAvatar,
          age = age,
          educationCn = educationCn,
          workYearsCn = workYearsCn,
          salaryText = salaryText,
          selfIntroduction = selfIntroduction,
          intentionNames = intentionNames,
          cityName = cityName,
          recentWork = recentWork,
          skillTags = skillTags,
          refreshedAt = refreshedAt,
          jobId = jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
          jobTitle = jobTitle,
          interviewTime = interviewTime,
          interviewAddress = interviewAddress,
          interviewType = interviewType ?: throw Util.missingProperty("interviewType",
              "interview_type", reader),
          interviewTypeCn = interviewTypeCn,
          interviewTypeText = interviewTypeText,
          contactName = contactName,
          contactMobile = contactMobile,
          remark = remark,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          statusText = statusText,
          candidateReply = candidateReply ?: throw Util.missingProperty("candidateReply",
              "candidate_reply", reader),
          candidateReplyText = candidateReplyText,
          result = result,
          resultText = resultText,
          offerId = offerId,
          offerStatus = offerStatus,
          availableActions = availableActions,
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
      )
    } else {
      // Some properties with defaults were absent: call the synthetic defaults constructor with
      // the masks so that those defaults apply.
      @Suppress("LocalVariableName")
      var localConstructorRef = this.constructorRef
      // Resolved once per adapter instance; the parameter list must match the model's synthetic
      // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
      if (localConstructorRef == null) {
        // The types list every property in declaration order, using boxed types for nullable Int
        // and Long and primitive types for non-null ones, then two Int masks and the marker class;
        // Kotlin generates this constructor for classes with default arguments.
        localConstructorRef = InterviewItem::class.java.getDeclaredConstructor(Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            RecentWork::class.java, List::class.java, Long::class.javaObjectType, Int::class.java,
            String::class.java, Long::class.javaObjectType, String::class.java, Int::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.java, String::class.java, Int::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, Int::class.java,
            Int::class.java, List::class.java, Long::class.java, Int::class.java,
            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructorRef
      }
      // Passes the same values as the fast path plus both masks; the constructor substitutes the
      // declared default for each parameter whose bit is still set, so an absent offer_id yields
      // its default rather than the local's initial 0. Missing required keys still throw before
      // the call.
      return localConstructorRef!!.newInstance(
          interviewId ?: throw Util.missingProperty("interviewId", "interview_id", reader),
          applicationId ?: throw Util.missingProperty("applicationId", "application_id", reader),
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          resumeId ?: throw Util.missingProperty("resumeId", "resume_id", reader),
          username,
          candidateName,
          candidateAvatar,
          age,
          educationCn,
          workYearsCn,
          salaryText,
          selfIntroduction,
          intentionNames,
          cityName,
          recentWork,
          skillTags,
          refreshedAt,
          jobId ?: throw Util.missingProperty("jobId", "job_id", reader),
          jobTitle,
          interviewTime,
          interviewAddress,
          interviewType ?: throw Util.missingProperty("interviewType", "interview_type", reader),
          interviewTypeCn,
          interviewTypeText,
          contactName,
          contactMobile,
          remark,
          status ?: throw Util.missingProperty("status", "status", reader),
          statusText,
          candidateReply ?: throw Util.missingProperty("candidateReply", "candidate_reply", reader),
          candidateReplyText,
          result,
          resultText,
          offerId,
          offerStatus,
          availableActions,
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          mask0,
          mask1,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Writes all 37 keys in the same order as the options table, whether or not they were present
   * when read; null values go through the nullable adapters, and whether such a key then appears
   * in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: InterviewItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interview_id")
    intAdapter.toJson(writer, value_.interviewId)
    writer.name("application_id")
    intAdapter.toJson(writer, value_.applicationId)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("resume_id")
    intAdapter.toJson(writer, value_.resumeId)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("candidate_name")
    nullableStringAdapter.toJson(writer, value_.candidateName)
    writer.name("candidate_avatar")
    nullableStringAdapter.toJson(writer, value_.candidateAvatar)
    writer.name("age")
    nullableIntAdapter.toJson(writer, value_.age)
    writer.name("education_cn")
    nullableStringAdapter.toJson(writer, value_.educationCn)
    writer.name("work_years_cn")
    nullableStringAdapter.toJson(writer, value_.workYearsCn)
    writer.name("salary_text")
    nullableStringAdapter.toJson(writer, value_.salaryText)
    writer.name("self_introduction")
    nullableStringAdapter.toJson(writer, value_.selfIntroduction)
    writer.name("intention_names")
    nullableStringAdapter.toJson(writer, value_.intentionNames)
    writer.name("city_name")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("recent_work")
    // Nested values are written by the adapters Moshi resolved in the constructor, so RecentWork
    // and InterviewAvailableAction use whatever adapters this Moshi instance has for them.
    nullableRecentWorkAdapter.toJson(writer, value_.recentWork)
    writer.name("skill_tags")
    nullableListOfStringAdapter.toJson(writer, value_.skillTags)
    writer.name("refreshed_at")
    nullableLongAdapter.toJson(writer, value_.refreshedAt)
    writer.name("job_id")
    intAdapter.toJson(writer, value_.jobId)
    writer.name("job_title")
    nullableStringAdapter.toJson(writer, value_.jobTitle)
    writer.name("interview_time")
    nullableLongAdapter.toJson(writer, value_.interviewTime)
    writer.name("interview_address")
    nullableStringAdapter.toJson(writer, value_.interviewAddress)
    writer.name("interview_type")
    intAdapter.toJson(writer, value_.interviewType)
    writer.name("interview_type_cn")
    nullableStringAdapter.toJson(writer, value_.interviewTypeCn)
    writer.name("interview_type_text")
    nullableStringAdapter.toJson(writer, value_.interviewTypeText)
    writer.name("contact_name")
    nullableStringAdapter.toJson(writer, value_.contactName)
    writer.name("contact_mobile")
    nullableStringAdapter.toJson(writer, value_.contactMobile)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value_.remark)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("status_text")
    nullableStringAdapter.toJson(writer, value_.statusText)
    writer.name("candidate_reply")
    intAdapter.toJson(writer, value_.candidateReply)
    writer.name("candidate_reply_text")
    nullableStringAdapter.toJson(writer, value_.candidateReplyText)
    writer.name("result")
    nullableIntAdapter.toJson(writer, value_.result)
    writer.name("result_text")
    nullableStringAdapter.toJson(writer, value_.resultText)
    writer.name("offer_id")
    intAdapter.toJson(writer, value_.offerId)
    writer.name("offer_status")
    intAdapter.toJson(writer, value_.offerStatus)
    writer.name("available_actions")
    nullableListOfInterviewAvailableActionAdapter.toJson(writer, value_.availableActions)
    writer.name("created_at")
    // created_at goes through the non-null Long adapter, matching the read side, which rejects
    // null for this key.
    longAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
