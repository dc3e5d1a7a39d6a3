/*
 * Converts between JSON objects with snake_case keys and InterviewDetailData values using Moshi.
 * fromJson matches each key against a fixed name table and hands each value to a per-type adapter
 * built once in the constructor. It also records in a bitmask which of the 28 fields appeared. If
 * every field appeared it calls the constructor directly; otherwise it passes the mask to the
 * Kotlin defaults constructor, found by reflection and cached, so absent fields take their
 * defaults. toJson writes the same 28 keys in the same order, so the name table, branch indices,
 * mask bits and constructor argument order must stay aligned.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds one delegate adapter per distinct property type, resolved from the given Moshi instance
 * when the adapter is created, plus a lazily cached reflective constructor.
 */
public class InterviewDetailDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterviewDetailData>() {
  /**
   * selectName returns a key's position in this list, so position n is the when branch n in
   * fromJson and bit n of mask0; inserting a name in the middle shifts every later branch and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interview_id",
      "application_id", "company_id", "company_name", "company_avatar", "user_id", "candidate_name",
      "candidate_avatar", "job_id", "job_name", "interview_time", "interview_address",
      "interview_type", "interview_type_text", "contact_name", "contact_mobile", "remark", "status",
      "status_text", "candidate_reply_text", "result", "result_text", "offer_id", "conversation_id",
      "current_review", "available_actions", "interview_progress", "no_show_instructions")

  /**
   * The trailing string is a property name that Moshi uses only in error messages; all Int fields
   * share this one adapter even though it is labelled with interviewId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "interviewId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "companyName")

  /**
   * Used for the two avatar fields, so a JSON null there is accepted instead of raising an error
   * as stringAdapter's callers do.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "companyAvatar")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "interviewTime")

  private val nullableInterviewReviewAdapter: JsonAdapter<InterviewReview?> =
      moshi.adapter(InterviewReview::class.java, emptySet(), "currentReview")

  /**
   * The list element type is kept through Types.newParameterizedType, so each element goes through
   * the InterviewAvailableAction adapter rather than being read as a raw map.
   */
  private val nullableListOfInterviewAvailableActionAdapter:
      JsonAdapter<List<InterviewAvailableAction>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      InterviewAvailableAction::class.java), emptySet(), "availableActions")

  /**
   * Non-null list adapter: a JSON null for interview_progress reaches the throw in branch 26.
   */
  private val listOfInterviewProgressItemAdapter:
      JsonAdapter<List<InterviewProgressItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          InterviewProgressItem::class.java), emptySet(), "interviewProgress")

  private val nullableInterviewNoShowInstructionsAdapter:
      JsonAdapter<InterviewNoShowInstructions?> =
      moshi.adapter(InterviewNoShowInstructions::class.java, emptySet(), "noShowInstructions")

  @Volatile
  private var constructorRef: Constructor<InterviewDetailData>? = null

  /**
   * Capacity 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 19
   * for the class name and 1 for ')'.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InterviewDetailData").append(')') }

  /**
   * Reads one JSON object and builds InterviewDetailData, throwing through Util.unexpectedNull
   * when a non-null field holds JSON null.
   */
  public override fun fromJson(reader: JsonReader): InterviewDetailData {
    // These starting values reach the constructor only for fields that were never read, and in
    // that case their mask bit is still set, so the defaults constructor ignores them.
    var interviewId: Int? = 0
    var applicationId: Int? = 0
    var companyId: Int? = 0
    var companyName: String? = null
    var companyAvatar: String? = null
    var userId: Int? = 0
    var candidateName: String? = null
    var candidateAvatar: String? = null
    var jobId: Int? = 0
    var jobName: String? = null
    var interviewTime: Long? = 0L
    var interviewAddress: String? = null
    var interviewType: Int? = 0
    var interviewTypeText: String? = null
    var contactName: String? = null
    var contactMobile: String? = null
    var remark: String? = null
    var status: Int? = 0
    var statusText: String? = null
    var candidateReplyText: String? = null
    var result: Int? = 0
    var resultText: String? = null
    var offerId: Int? = 0
    var conversationId: Int? = 0
    var currentReview: InterviewReview? = null
    var availableActions: List<InterviewAvailableAction>? = null
    var interviewProgress: List<InterviewProgressItem>? = null
    var noShowInstructions: InterviewNoShowInstructions? = null
    // Starts with all 32 bits set; each field read clears its own bit (0 through 27), so a set bit
    // means the key was absent and the parameter should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; a key that appears twice is read twice and the later value
      // wins, and its bit is simply cleared again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped along with the name, or the reader would try to take the
          // value as the next key.
          reader.skipValue()
        }
        0 -> {
          // interview_id
          interviewId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewId",
              "interview_id", reader)
          // 0xfffffffe has only bit 0 clear, marking interview_id as present; each later branch
          // clears the next bit, ending with bit 27 for no_show_instructions.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // application_id
          applicationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationId",
              "application_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // company_id
          companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
              "company_id", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // company_name
          companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyName",
              "company_name", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // company_avatar
          companyAvatar = nullableStringAdapter.fromJson(reader)
          // A JSON null here still clears the bit, so an explicit null replaces the default
          // instead of falling back to it.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // user_id
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // candidate_name
          candidateName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("candidateName", "candidate_name", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // candidate_avatar
          candidateAvatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // job_id
          jobId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobId", "job_id",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // job_name
          jobName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobName",
              "job_name", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // interview_time
          interviewTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewTime",
              "interview_time", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // interview_address
          interviewAddress = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("interviewAddress", "interview_address", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // interview_type
          interviewType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewType",
              "interview_type", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // interview_type_text
          interviewTypeText = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("interviewTypeText", "interview_type_text", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // contact_name
          contactName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("contactName", "contact_name", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // contact_mobile
          contactMobile = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("contactMobile", "contact_mobile", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          // remark
          remark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remark", "remark",
              reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          // status
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          // status_text
          statusText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusText",
              "status_text", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          // candidate_reply_text
          candidateReplyText = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("candidateReplyText", "candidate_reply_text", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          // result
          result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          // result_text
          resultText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultText",
              "result_text", reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          // offer_id
          offerId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerId", "offer_id",
              reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          // conversation_id
          conversationId = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("conversationId", "conversation_id", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          // current_review
          currentReview = nullableInterviewReviewAdapter.fromJson(reader)
          // As with the avatars, an explicit null is stored and counts as present.
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          // available_actions
          availableActions = nullableListOfInterviewAvailableActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          // interview_progress
          interviewProgress = listOfInterviewProgressItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("interviewProgress", "interview_progress", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          // no_show_instructions
          noShowInstructions = nullableInterviewNoShowInstructionsAdapter.fromJson(reader)
          // After this branch all 28 field bits are accounted for; the top four bits of mask0 are
          // never cleared.
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        else -> {
        }
      }
    }
    // Ends the object after the loop, so the reader is positioned just past it for the caller.
    reader.endObject()
    // Equality holds only when all 28 bits are cleared and just bits 28 to 31 remain, meaning
    // every key appeared. Each non-null field then was read through a throwing branch, so the !!
    // calls below cannot fail. For example, a missing remark leaves bit 16 set, giving 0xf0010000,
    // and takes the reflective path.
    if (mask0 == 0xf0000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InterviewDetailData(
          interviewId = interviewId!!,
          applicationId = applicationId!!,
          companyId = companyId!!,
          companyName = companyName!!,
          companyAvatar = companyAvatar,
          userId = userId!!,
          candidateName = candidateName!!,
          candidateAvatar = candidateAvatar,
          jobId = jobId!!,
          jobName = jobName!!,
          interviewTime = interviewTime!!,
          interviewAddress = interviewAddress!!,
          interviewType = interviewType!!,
          interviewTypeText = interviewTypeText!!,
          contactName = contactName!!,
          contactMobile = contactMobile!!,
          remark = remark!!,
          status = status!!,
          statusText = statusText!!,
          candidateReplyText = candidateReplyText!!,
          result = result!!,
          resultText = resultText!!,
          offerId = offerId!!,
          conversationId = conversationId!!,
          currentReview = currentReview,
          availableActions = availableActions,
          interviewProgress = interviewProgress!!,
          noShowInstructions = noShowInstructions
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InterviewDetailData> = this.constructorRef ?:
          InterviewDetailData::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
              Int::class.java, String::class.java, String::class.java, Int::class.java,
              String::class.java, String::class.java, Int::class.java, String::class.java,
              Long::class.java, String::class.java, Int::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.java,
              String::class.java, String::class.java, Int::class.java, String::class.java,
              Int::class.java, Int::class.java, InterviewReview::class.java, List::class.java,
              List::class.java, InterviewNoShowInstructions::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the parameter types listed in getDeclaredConstructor: the 28
      // fields, then mask0, which tells the constructor which parameters get defaults, then null
      // for the marker parameter.
      return localConstructor.newInstance(
          interviewId,
          applicationId,
          companyId,
          companyName,
          companyAvatar,
          userId,
          candidateName,
          candidateAvatar,
          jobId,
          jobName,
          interviewTime,
          interviewAddress,
          interviewType,
          interviewTypeText,
          contactName,
          contactMobile,
          remark,
          status,
          statusText,
          candidateReplyText,
          result,
          resultText,
          offerId,
          conversationId,
          currentReview,
          availableActions,
          interviewProgress,
          noShowInstructions,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property under its JSON key in the same order as the options table, delegating
   * each value to the adapter used for reading it.
   */
  public override fun toJson(writer: JsonWriter, value_: InterviewDetailData?) {
    // Top-level null is rejected; callers that need null support must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, even when its value equals the constructor default.
    writer.beginObject()
    writer.name("interview_id")
    intAdapter.toJson(writer, value_.interviewId)
    writer.name("application_id")
    intAdapter.toJson(writer, value_.applicationId)
    writer.name("company_id")
    intAdapter.toJson(writer, value_.companyId)
    writer.name("company_name")
    stringAdapter.toJson(writer, value_.companyName)
    writer.name("company_avatar")
    // For the nullable fields, whether a null value actually appears in the output depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.companyAvatar)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("candidate_name")
    stringAdapter.toJson(writer, value_.candidateName)
    writer.name("candidate_avatar")
    nullableStringAdapter.toJson(writer, value_.candidateAvatar)
    writer.name("job_id")
    intAdapter.toJson(writer, value_.jobId)
    writer.name("job_name")
    stringAdapter.toJson(writer, value_.jobName)
    writer.name("interview_time")
    longAdapter.toJson(writer, value_.interviewTime)
    writer.name("interview_address")
    stringAdapter.toJson(writer, value_.interviewAddress)
    writer.name("interview_type")
    intAdapter.toJson(writer, value_.interviewType)
    writer.name("interview_type_text")
    stringAdapter.toJson(writer, value_.interviewTypeText)
    writer.name("contact_name")
    stringAdapter.toJson(writer, value_.contactName)
    writer.name("contact_mobile")
    stringAdapter.toJson(writer, value_.contactMobile)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("status_text")
    stringAdapter.toJson(writer, value_.statusText)
    writer.name("candidate_reply_text")
    stringAdapter.toJson(writer, value_.candidateReplyText)
    writer.name("result")
    intAdapter.toJson(writer, value_.result)
    writer.name("result_text")
    stringAdapter.toJson(writer, value_.resultText)
    writer.name("offer_id")
    intAdapter.toJson(writer, value_.offerId)
    writer.name("conversation_id")
    intAdapter.toJson(writer, value_.conversationId)
    writer.name("current_review")
    nullableInterviewReviewAdapter.toJson(writer, value_.currentReview)
    writer.name("available_actions")
    nullableListOfInterviewAvailableActionAdapter.toJson(writer, value_.availableActions)
    writer.name("interview_progress")
    // The list adapter writes each element through the InterviewProgressItem adapter, producing a
    // JSON array.
    listOfInterviewProgressItemAdapter.toJson(writer, value_.interviewProgress)
    writer.name("no_show_instructions")
    nullableInterviewNoShowInstructionsAdapter.toJson(writer, value_.noShowInstructions)
    // Closes the object opened above; beginObject and endObject must stay paired or the writer
    // rejects the output.
    writer.endObject()
  }
}
