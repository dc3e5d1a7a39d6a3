/*
 * Converts ConversationCreateResult to and from a JSON object with snake_case keys, using Moshi.
 * Reading matches each key against a fixed option table and decodes its value with one of the
 * per-type delegate adapters. It also clears a bit in one of two int masks to record that the key
 * appeared. When all 44 keys are present, the object is built through its normal constructor;
 * otherwise the masks go to a constructor found by reflection, which lets absent properties take
 * their declared defaults, and that constructor is cached in a volatile field. Writing emits every
 * property in the same key order through the same delegates.
 */
package com.solnevan.talent.domain.common.messages.model

import com.solnevan.talent.domain.common.action.SemanticAction
import com.solnevan.talent.domain.common.payment.model.RecruiterRightsResolution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is only used while the property initializers below resolve the delegate
 * adapters; it is not stored.
 */
public class ConversationCreateResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConversationCreateResult>() {
  /**
   * Key table for selectName. A name's position is the index the when-branches in fromJson switch
   * on, and that index also picks the mask bit. Inserting or reordering a name here means
   * renumbering those branches and mask constants to match. Some keys feed properties with other
   * names, e.g. "regular_send_alert_msg" to regularSendAlertMessage and "route" to actionRoute.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("conv_id", "sdk_target_id",
      "biz_type", "conv_source", "recruit_stage", "is_unsuitable", "conversation_job_id",
      "conversation_job_name", "title", "remark", "last_msg_preview", "last_msg_object_name",
      "last_msg_type", "last_msg_time", "milestones", "unread_count", "is_pinned", "is_muted",
      "first_chat_guide", "if_first_chat", "is_apply", "application_id", "application_status",
      "window_message", "chat_limit_tips", "phone_regular", "regular_send_alert_msg",
      "regular_receive_alert_msg", "prohibited_lexicon", "contact_detection_policy",
      "initiator_sdk_user_id", "interview_info", "information_stream", "peer", "next_action",
      "status", "action", "message", "button_title", "left_button_title", "route",
      "confirm_reason", "job_list", "rights_resolution")

  /**
   * Non-null Int delegate, used only for conv_id. fromJson turns a JSON null from it into an error
   * instead of storing null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "convId")

  /**
   * One delegate is shared by every nullable String property in both directions. A JSON null
   * decodes to a Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sdkTargetId")

  /**
   * Uses the boxed Integer type so a JSON null decodes to null. It is shared by all nullable Int
   * flags and ids, such as recruit_stage, is_pinned and application_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "recruitStage")

  /**
   * last_msg_time is the only property read and written as a Long.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "lastMsgTime")

  /**
   * Types.newParameterizedType builds List<String> at runtime so Moshi can resolve a list adapter
   * that keeps the element type. prohibited_lexicon and job_list use the same pattern with their
   * own element classes.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "milestones")

  private val nullableListOfChatProhibitedLexiconItemAdapter:
      JsonAdapter<List<ChatProhibitedLexiconItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatProhibitedLexiconItem::class.java),
      emptySet(), "prohibitedLexicon")

  /**
   * Each nested object (contact detection policy, interview info, information stream, peer, next
   * action, rights resolution) is handled by whatever adapter Moshi resolves for that class.
   */
  private val nullableChatContactDetectionPolicyAdapter:
      JsonAdapter<ChatContactDetectionPolicy?> =
      moshi.adapter(ChatContactDetectionPolicy::class.java, emptySet(), "contactDetectionPolicy")

  private val nullableConversationInterviewInfoAdapter:
      JsonAdapter<ConversationInterviewInfo?> =
      moshi.adapter(ConversationInterviewInfo::class.java, emptySet(), "interviewInfo")

  private val nullableConversationInformationStreamAdapter:
      JsonAdapter<ConversationInformationStream?> =
      moshi.adapter(ConversationInformationStream::class.java, emptySet(),
      "informationStream")

  private val nullableConversationPeerAdapter: JsonAdapter<ConversationPeer?> =
      moshi.adapter(ConversationPeer::class.java, emptySet(), "peer")

  private val nullableSemanticActionAdapter: JsonAdapter<SemanticAction?> =
      moshi.adapter(SemanticAction::class.java, emptySet(), "nextAction")

  /**
   * The job_list delegate decodes each element with the adapter Moshi resolves for
   * ChatSelectableJob.
   */
  private val nullableListOfChatSelectableJobAdapter: JsonAdapter<List<ChatSelectableJob>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatSelectableJob::class.java),
      emptySet(), "jobList")

  private val nullableRecruiterRightsResolutionAdapter:
      JsonAdapter<RecruiterRightsResolution?> =
      moshi.adapter(RecruiterRightsResolution::class.java, emptySet(), "rightsResolution")

  @Volatile
  private var constructorRef: Constructor<ConversationCreateResult>? = null

  /**
   * Capacity 46 is exactly the length of "GeneratedJsonAdapter(ConversationCreateResult)": 21 + 24
   * + 1 characters, so the builder never grows.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ConversationCreateResult").append(')')
  }

  /**
   * Reads one JSON object; beginObject throws unless the reader is at the start of one. Every
   * local starts as null, so an absent key and a key given as explicit null both leave null here.
   * Only the masks tell the two cases apart.
   */
  override fun fromJson(reader: JsonReader): ConversationCreateResult = reader.run {
      // convId starts at 0 rather than null so the `as Int` cast and the primitive int constructor
      // slot both accept it. When conv_id is absent, its mask bit stays set, and the class's
      // default argument replaces this 0.
      var convId: Int? = 0
      var sdkTargetId: String? = null
      var bizType: String? = null
      var convSource: String? = null
      var recruitStage: Int? = null
      var isUnsuitable: Int? = null
      var conversationJobId: Int? = null
      var conversationJobName: String? = null
      var title: String? = null
      var remark: String? = null
      var lastMsgPreview: String? = null
      var lastMsgObjectName: String? = null
      var lastMsgType: String? = null
      var lastMsgTime: Long? = null
      var milestones: List<String>? = null
      var unreadCount: Int? = null
      var isPinned: Int? = null
      var isMuted: Int? = null
      var firstChatGuide: Int? = null
      var ifFirstChat: Int? = null
      var isApply: Int? = null
      var applicationId: Int? = null
      var applicationStatus: Int? = null
      var windowMessage: String? = null
      var chatLimitTips: String? = null
      var phoneRegular: String? = null
      var regularSendAlertMessage: String? = null
      var regularReceiveAlertMessage: String? = null
      var prohibitedLexicon: List<ChatProhibitedLexiconItem>? = null
      var contactDetectionPolicy: ChatContactDetectionPolicy? = null
      var initiatorSdkUserId: String? = null
      var interviewInfo: ConversationInterviewInfo? = null
      var informationStream: ConversationInformationStream? = null
      var peer: ConversationPeer? = null
      var nextAction: SemanticAction? = null
      var actionStatus: String? = null
      var action: String? = null
      var actionMessage: String? = null
      var actionButtonTitle: String? = null
      var actionLeftButtonTitle: String? = null
      var actionRoute: String? = null
      var confirmReason: String? = null
      var jobList: List<ChatSelectableJob>? = null
      var rightsResolution: RecruiterRightsResolution? = null
      // A cleared bit marks a property that was present in the JSON
      var mask0 = -1
      // mask1 tracks keys 32 to 43 in its low 12 bits. Its upper 20 bits are never cleared and
      // stay set.
      var mask1 = -1
      beginObject()
      while (hasNext()) {
          // selectName returns the key's index in options, or -1 for any other key. Unknown keys
          // have both name and value skipped, so extra keys do not make parsing fail.
          when (selectName(options)) {
              -1 -> { skipName(); skipValue() }
              0 -> {
                  // A JSON null for conv_id fails here with a JsonDataException that names the
                  // property and the JSON path. This keeps the null from reaching the non-null
                  // constructor parameter.
                  convId = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("convId",
                      "conv_id", this)
                  // Each constant is the inverse of 1 shifted left by the key's index. Index 0
                  // clears bit 0 (0xfffffffe); index 5 clears bit 5 (0xffffffdf).
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  // The bit is cleared even when the value read is null. So "sdk_target_id": null
                  // overrides the property's default with null, while an absent key keeps the
                  // default. A duplicated key overwrites the earlier value, and clearing the same
                  // bit again changes nothing.
                  sdkTargetId = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  bizType = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3 -> {
                  convSource = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4 -> {
                  recruitStage = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              5 -> {
                  isUnsuitable = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffffdf.toInt()
              }
              6 -> {
                  conversationJobId = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffffbf.toInt()
              }
              7 -> {
                  conversationJobName = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffff7f.toInt()
              }
              8 -> {
                  title = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffeff.toInt()
              }
              9 -> {
                  remark = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffdff.toInt()
              }
              10 -> {
                  lastMsgPreview = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffffbff.toInt()
              }
              11 -> {
                  lastMsgObjectName = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffff7ff.toInt()
              }
              12 -> {
                  lastMsgType = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffefff.toInt()
              }
              13 -> {
                  lastMsgTime = nullableLongAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffdfff.toInt()
              }
              14 -> {
                  milestones = nullableListOfStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xffffbfff.toInt()
              }
              15 -> {
                  unreadCount = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffff7fff.toInt()
              }
              16 -> {
                  isPinned = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffeffff.toInt()
              }
              17 -> {
                  isMuted = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffdffff.toInt()
              }
              18 -> {
                  firstChatGuide = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xfffbffff.toInt()
              }
              19 -> {
                  ifFirstChat = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xfff7ffff.toInt()
              }
              20 -> {
                  isApply = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffefffff.toInt()
              }
              21 -> {
                  applicationId = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffdfffff.toInt()
              }
              22 -> {
                  applicationStatus = nullableIntAdapter.fromJson(this)
                  mask0 = mask0 and 0xffbfffff.toInt()
              }
              23 -> {
                  windowMessage = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xff7fffff.toInt()
              }
              24 -> {
                  chatLimitTips = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfeffffff.toInt()
              }
              25 -> {
                  phoneRegular = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfdffffff.toInt()
              }
              26 -> {
                  regularSendAlertMessage = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xfbffffff.toInt()
              }
              27 -> {
                  regularReceiveAlertMessage = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xf7ffffff.toInt()
              }
              28 -> {
                  prohibitedLexicon =
                      nullableListOfChatProhibitedLexiconItemAdapter.fromJson(this)
                  mask0 = mask0 and 0xefffffff.toInt()
              }
              29 -> {
                  contactDetectionPolicy =
                      nullableChatContactDetectionPolicyAdapter.fromJson(this)
                  mask0 = mask0 and 0xdfffffff.toInt()
              }
              30 -> {
                  initiatorSdkUserId = nullableStringAdapter.fromJson(this)
                  mask0 = mask0 and 0xbfffffff.toInt()
              }
              31 -> {
                  interviewInfo = nullableConversationInterviewInfoAdapter.fromJson(this)
                  // Index 31 clears the sign bit (0x7fffffff). With all 32 bits of mask0 used,
                  // later keys record their bits in mask1.
                  mask0 = mask0 and 0x7fffffff.toInt()
              }
              32 -> {
                  informationStream =
                      nullableConversationInformationStreamAdapter.fromJson(this)
                  // Key index 32 maps to bit 0 of mask1; in general the bit is the index minus 32.
                  mask1 = mask1 and 0xfffffffe.toInt()
              }
              33 -> {
                  peer = nullableConversationPeerAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffffd.toInt()
              }
              34 -> {
                  nextAction = nullableSemanticActionAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffffb.toInt()
              }
              35 -> {
                  // The JSON key "status" fills actionStatus, and "message", "button_title",
                  // "left_button_title" and "route" below follow the same action-prefixed naming.
                  actionStatus = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffff7.toInt()
              }
              36 -> {
                  action = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xffffffef.toInt()
              }
              37 -> {
                  actionMessage = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xffffffdf.toInt()
              }
              38 -> {
                  actionButtonTitle = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xffffffbf.toInt()
              }
              39 -> {
                  actionLeftButtonTitle = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xffffff7f.toInt()
              }
              40 -> {
                  actionRoute = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffeff.toInt()
              }
              41 -> {
                  confirmReason = nullableStringAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffdff.toInt()
              }
              42 -> {
                  jobList = nullableListOfChatSelectableJobAdapter.fromJson(this)
                  mask1 = mask1 and 0xfffffbff.toInt()
              }
              43 -> {
                  rightsResolution = nullableRecruiterRightsResolutionAdapter.fromJson(this)
                  // Index 43 clears bit 11 of mask1, the highest bit either mask uses.
                  mask1 = mask1 and 0xfffff7ff.toInt()
              }
              else -> {  }
          }
      }
      // endObject consumes the closing brace. The sequence beginObject, loop while hasNext,
      // endObject leaves the reader positioned after this object for the caller.
      endObject()
      // This fast path runs only when all 44 keys appeared. Clearing all 32 bits of mask0 gives 0,
      // and clearing bits 0 to 11 of mask1 gives 0xfffff000, which as an Int is -4096. A single
      // missing key such as remark leaves bit 9 of mask0 set and sends parsing to the reflective
      // path.
      if (mask0 == 0 && mask1 == -4096) {
          @Suppress("UNCHECKED_CAST")
          return ConversationCreateResult(
              convId = convId as Int,
              sdkTargetId = sdkTargetId,
              bizType = bizType,
              convSource = convSource,
              recruitStage = recruitStage,
              isUnsuitable = isUnsuitable,
              conversationJobId = conversationJobId,
              conversationJobName = conversationJobName,
              title = title,
              remark = remark,
              lastMsgPreview = lastMsgPreview,
              lastMsgObjectName = lastMsgObjectName,
              lastMsgType = lastMsgType,
              lastMsgTime = lastMsgTime,
              milestones = milestones,
              unreadCount = unreadCount,
              isPinned = isPinned,
              isMuted = isMuted,
              firstChatGuide = firstChatGuide,
              ifFirstChat = ifFirstChat,
              isApply = isApply,
              applicationId = applicationId,
              applicationStatus = applicationStatus,
              windowMessage = windowMessage,
              chatLimitTips = chatLimitTips,
              phoneRegular = phoneRegular,
              regularSendAlertMessage = regularSendAlertMessage,
              regularReceiveAlertMessage = regularReceiveAlertMessage,
              prohibitedLexicon = prohibitedLexicon,
              contactDetectionPolicy = contactDetectionPolicy,
              initiatorSdkUserId = initiatorSdkUserId,
              interviewInfo = interviewInfo,
              informationStream = informationStream,
              peer = peer,
              nextAction = nextAction,
              actionStatus = actionStatus,
              action = action,
              actionMessage = actionMessage,
              actionButtonTitle = actionButtonTitle,
              actionLeftButtonTitle = actionLeftButtonTitle,
              actionRoute = actionRoute,
              confirmReason = confirmReason,
              jobList = jobList,
              rightsResolution = rightsResolution
          )
      }
      // Missing properties take their defaults through the synthetic default-arguments constructor
      val localConstructor: Constructor<ConversationCreateResult> = constructorRef ?:
          ConversationCreateResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaObjectType, List::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, ChatContactDetectionPolicy::class.java, String::class.java,
          ConversationInterviewInfo::class.java, ConversationInformationStream::class.java,
          ConversationPeer::class.java, SemanticAction::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java,
          RecruiterRightsResolution::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The constructor is cached only after a successful lookup. If the parameter types
              // above ever stop matching ConversationCreateResult's constructor (44 property types
              // in declaration order, convId as primitive int, nullable numbers boxed, then two
              // ints and the marker), getDeclaredConstructor throws NoSuchMethodException on every
              // call that reaches it.
              constructorRef = it
          }
      // Arguments follow the looked-up parameter order: 44 values, then mask0 and mask1, where a
      // set bit makes the constructor ignore the passed value and use that parameter's default,
      // then null for the marker slot. For example, if only conv_id and title arrive, mask0 is
      // 0xfffffefe and mask1 stays -1, so the other 42 properties take their defaults. An
      // exception thrown inside the constructor surfaces wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          convId,
          sdkTargetId,
          bizType,
          convSource,
          recruitStage,
          isUnsuitable,
          conversationJobId,
          conversationJobName,
          title,
          remark,
          lastMsgPreview,
          lastMsgObjectName,
          lastMsgType,
          lastMsgTime,
          milestones,
          unreadCount,
          isPinned,
          isMuted,
          firstChatGuide,
          ifFirstChat,
          isApply,
          applicationId,
          applicationStatus,
          windowMessage,
          chatLimitTips,
          phoneRegular,
          regularSendAlertMessage,
          regularReceiveAlertMessage,
          prohibitedLexicon,
          contactDetectionPolicy,
          initiatorSdkUserId,
          interviewInfo,
          informationStream,
          peer,
          nextAction,
          actionStatus,
          action,
          actionMessage,
          actionButtonTitle,
          actionLeftButtonTitle,
          actionRoute,
          confirmReason,
          jobList,
          rightsResolution,
          mask0,
          mask1,
          /* DefaultConstructorMarker */ null
      )
  }

  /**
   * Writes every property, including null ones, in the same key order the options table uses.
   * Under Moshi's default JsonWriter settings, a null value drops its name as well unless
   * serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: ConversationCreateResult?): Unit = writer.run {
      // The check comes before beginObject, so a null argument throws without leaving an unclosed
      // object on the writer.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      beginObject()
      // Each name call must be followed by exactly one value, which the matching delegate writes,
      // including a JSON null where the property is null.
      name("conv_id")
      intAdapter.toJson(this, value_.convId)
      name("sdk_target_id")
      nullableStringAdapter.toJson(this, value_.sdkTargetId)
      name("biz_type")
      nullableStringAdapter.toJson(this, value_.bizType)
      name("conv_source")
      nullableStringAdapter.toJson(this, value_.convSource)
      name("recruit_stage")
      nullableIntAdapter.toJson(this, value_.recruitStage)
      name("is_unsuitable")
      nullableIntAdapter.toJson(this, value_.isUnsuitable)
      name("conversation_job_id")
      nullableIntAdapter.toJson(this, value_.conversationJobId)
      name("conversation_job_name")
      nullableStringAdapter.toJson(this, value_.conversationJobName)
      name("title")
      nullableStringAdapter.toJson(this, value_.title)
      name("remark")
      nullableStringAdapter.toJson(this, value_.remark)
      name("last_msg_preview")
      nullableStringAdapter.toJson(this, value_.lastMsgPreview)
      name("last_msg_object_name")
      nullableStringAdapter.toJson(this, value_.lastMsgObjectName)
      name("last_msg_type")
      nullableStringAdapter.toJson(this, value_.lastMsgType)
      name("last_msg_time")
      nullableLongAdapter.toJson(this, value_.lastMsgTime)
      name("milestones")
      nullableListOfStringAdapter.toJson(this, value_.milestones)
      name("unread_count")
      nullableIntAdapter.toJson(this, value_.unreadCount)
      name("is_pinned")
      nullableIntAdapter.toJson(this, value_.isPinned)
      name("is_muted")
      nullableIntAdapter.toJson(this, value_.isMuted)
      name("first_chat_guide")
      nullableIntAdapter.toJson(this, value_.firstChatGuide)
      name("if_first_chat")
      nullableIntAdapter.toJson(this, value_.ifFirstChat)
      name("is_apply")
      nullableIntAdapter.toJson(this, value_.isApply)
      name("application_id")
      nullableIntAdapter.toJson(this, value_.applicationId)
      name("application_status")
      nullableIntAdapter.toJson(this, value_.applicationStatus)
      name("window_message")
      nullableStringAdapter.toJson(this, value_.windowMessage)
      name("chat_limit_tips")
      nullableStringAdapter.toJson(this, value_.chatLimitTips)
      name("phone_regular")
      nullableStringAdapter.toJson(this, value_.phoneRegular)
      name("regular_send_alert_msg")
      nullableStringAdapter.toJson(this, value_.regularSendAlertMessage)
      name("regular_receive_alert_msg")
      nullableStringAdapter.toJson(this, value_.regularReceiveAlertMessage)
      name("prohibited_lexicon")
      nullableListOfChatProhibitedLexiconItemAdapter.toJson(this, value_.prohibitedLexicon)
      name("contact_detection_policy")
      nullableChatContactDetectionPolicyAdapter.toJson(this, value_.contactDetectionPolicy)
      name("initiator_sdk_user_id")
      nullableStringAdapter.toJson(this, value_.initiatorSdkUserId)
      name("interview_info")
      nullableConversationInterviewInfoAdapter.toJson(this, value_.interviewInfo)
      name("information_stream")
      nullableConversationInformationStreamAdapter.toJson(this, value_.informationStream)
      name("peer")
      nullableConversationPeerAdapter.toJson(this, value_.peer)
      name("next_action")
      nullableSemanticActionAdapter.toJson(this, value_.nextAction)
      // actionStatus is written under "status", the same key fromJson reads it from, so a written
      // object reads back into the same properties.
      name("status")
      nullableStringAdapter.toJson(this, value_.actionStatus)
      name("action")
      nullableStringAdapter.toJson(this, value_.action)
      name("message")
      nullableStringAdapter.toJson(this, value_.actionMessage)
      name("button_title")
      nullableStringAdapter.toJson(this, value_.actionButtonTitle)
      name("left_button_title")
      nullableStringAdapter.toJson(this, value_.actionLeftButtonTitle)
      name("route")
      nullableStringAdapter.toJson(this, value_.actionRoute)
      name("confirm_reason")
      nullableStringAdapter.toJson(this, value_.confirmReason)
      name("job_list")
      nullableListOfChatSelectableJobAdapter.toJson(this, value_.jobList)
      name("rights_resolution")
      nullableRecruiterRightsResolutionAdapter.toJson(this, value_.rightsResolution)
      // Closes the object. Every nested delegate has already closed its own arrays and objects by
      // this point.
      endObject()
  }
}
