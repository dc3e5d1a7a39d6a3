/*
 * Converts RecruiterRegisterState to and from JSON with Moshi's streaming reader and writer,
 * mapping each snake_case key to one constructor parameter. Reading hands each value to a per-type
 * adapter built once from the Moshi instance. It records in a bit mask which defaultable
 * properties were seen, and once the object closes it checks that every required property arrived.
 * When all ten defaultable properties were present it calls the primary constructor directly.
 * Otherwise it finds Kotlin's synthetic defaults constructor by reflection, caches it in
 * constructorRef, and passes the mask so that absent properties take their declared defaults.
 * Writing emits every property in a fixed order through the same adapters.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Beyond the lazily cached constructor, instances keep only fixed fields built here, so one
 * adapter can serve repeated reads and writes.
 */
class RecruiterRegisterStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecruiterRegisterState>() {

    /**
     * selectName returns a key's position in this list, so this order must match the branch
     * numbers in fromJson and, for defaulted properties, the mask bit cleared; for example
     * step_payload is position 20 and clears bit 20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "schema_version",
        "next_step",
        "role_type",
        "step",
        "step_code",
        "route",
        "page_title",
        "main_page",
        "sub_page",
        "is_complete",
        "verification_lifecycle",
        "verification_expired",
        "register_decision",
        "verify_pending",
        "current_company",
        "flags",
        "delay_remaining_days",
        "popup_notict_message",
        "popup_notice_interval_days",
        "popup_notice_urgent_days",
        "step_payload",
    )

    /**
     * One adapter per value type is shared by every property of that type; intAdapter serves
     * schema_version, main_page, sub_page, is_complete, delay_remaining_days and both popup day
     * counts, and the name argument is that of the first such property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "schemaVersion")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nextStep")
    /**
     * Used for page_title and popup_notict_message, which accept JSON null, so no unexpectedNull
     * check follows these reads.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pageTitle")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "verificationExpired")
    private val recruiterRegisterDecisionAdapter: JsonAdapter<RecruiterRegisterDecision> =
        moshi.adapter(RecruiterRegisterDecision::class.java, emptySet(), "registerDecision")
    private val nullableRegisterCompanyInfoAdapter: JsonAdapter<RegisterCompanyInfo?> =
        moshi.adapter(RegisterCompanyInfo::class.java, emptySet(), "currentCompany")
    private val nullableRegisterFlagsAdapter: JsonAdapter<RegisterFlags?> =
        moshi.adapter(RegisterFlags::class.java, emptySet(), "flags")
    private val nullableRecruiterRegisterStepPayloadAdapter: JsonAdapter<RecruiterRegisterStepPayload?> =
        moshi.adapter(RecruiterRegisterStepPayload::class.java, emptySet(), "stepPayload")

    /**
     * Caches the reflective defaults constructor after its first lookup; concurrent first calls
     * can at worst each repeat the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RecruiterRegisterState>? = null

    override fun fromJson(reader: JsonReader): RecruiterRegisterState {
        // Required properties start at null so an absent key can be detected after the loop, while
        // defaulted non-null ones start at 0 or false so they are non-null when passed to the
        // reflective constructor with their bit still set.
        var schemaVersion: Int? = 0
        var nextStep: String? = null
        var roleType: String? = null
        var step: String? = null
        var stepCode: String? = null
        var route: String? = null
        var pageTitle: String? = null
        var mainPage: Int? = null
        var subPage: Int? = null
        var isComplete: Int? = null
        var verificationLifecycle: String? = null
        var verificationExpired: Boolean? = null
        var registerDecision: RecruiterRegisterDecision? = null
        var verifyPending: Boolean? = false
        var currentCompany: RegisterCompanyInfo? = null
        var flags: RegisterFlags? = null
        var delayRemainingDays: Int? = 0
        var popupNoticeMessage: String? = null
        var popupNoticeIntervalDays: Int? = 0
        var popupNoticeUrgentDays: Int? = 0
        var stepPayload: RecruiterRegisterStepPayload? = null
        // A cleared bit marks a defaulted property that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their values, and a repeated key
            // overwrites the earlier value because each branch simply reassigns.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property fails here immediately,
                    // whereas an absent key is only reported after the loop through
                    // missingProperty.
                    schemaVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schemaVersion", "schema_version", reader)
                    // -2 is ~1, clearing bit 0, which is the parameter index of schemaVersion.
                    mask0 = mask0 and -2
                }
                1 -> {
                    nextStep = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextStep", "next_step", reader)
                }
                2 -> {
                    roleType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleType", "role_type", reader)
                }
                3 -> {
                    step = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
                }
                4 -> {
                    stepCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepCode", "step_code", reader)
                }
                5 -> {
                    route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route", reader)
                }
                6 -> {
                    pageTitle = nullableStringAdapter.fromJson(reader)
                    // -65 is ~64, clearing bit 6 for pageTitle; the bit is cleared even when the
                    // value read is null, so an explicit null is passed instead of the declared
                    // default.
                    mask0 = mask0 and -65
                }
                7 -> {
                    mainPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainPage", "main_page", reader)
                }
                8 -> {
                    subPage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subPage", "sub_page", reader)
                }
                9 -> {
                    isComplete = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isComplete", "is_complete", reader)
                }
                10 -> {
                    verificationLifecycle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verificationLifecycle", "verification_lifecycle", reader)
                }
                11 -> {
                    verificationExpired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verificationExpired", "verification_expired", reader)
                }
                12 -> {
                    registerDecision = recruiterRegisterDecisionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registerDecision", "register_decision", reader)
                }
                13 -> {
                    verifyPending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyPending", "verify_pending", reader)
                    // -8193 is ~8192, clearing bit 13 for verifyPending; branches 14 to 20 clear
                    // bits 14 to 20 the same way.
                    mask0 = mask0 and -8193
                }
                14 -> {
                    currentCompany = nullableRegisterCompanyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and -16385
                }
                15 -> {
                    flags = nullableRegisterFlagsAdapter.fromJson(reader)
                    mask0 = mask0 and -32769
                }
                16 -> {
                    delayRemainingDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delayRemainingDays", "delay_remaining_days", reader)
                    mask0 = mask0 and -65537
                }
                17 -> {
                    popupNoticeMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -131073
                }
                18 -> {
                    popupNoticeIntervalDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupNoticeIntervalDays", "popup_notice_interval_days", reader)
                    mask0 = mask0 and -262145
                }
                19 -> {
                    popupNoticeUrgentDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupNoticeUrgentDays", "popup_notice_urgent_days", reader)
                    mask0 = mask0 and -524289
                }
                20 -> {
                    stepPayload = nullableRecruiterRegisterStepPayloadAdapter.fromJson(reader)
                    mask0 = mask0 and -1048577
                }
            }
        }
        // Required properties are checked only after this, once the whole object has been
        // consumed.
        reader.endObject()

        // Every defaulted property was present, so the primary constructor can be used directly.
        if (mask0 == -2089026) {
            // -2089026 is -1 minus the ten cleared bits (1 + 64 + 8192 + 16384 + ... + 1048576 =
            // 2089025), so this branch runs only when all ten defaulted keys were read; the !!
            // cannot fail because each of their branches throws on null or assigns a nullable
            // type.
            return RecruiterRegisterState(
                schemaVersion = schemaVersion!!,
                nextStep = nextStep ?: throw Util.missingProperty("nextStep", "next_step", reader),
                roleType = roleType ?: throw Util.missingProperty("roleType", "role_type", reader),
                step = step ?: throw Util.missingProperty("step", "step", reader),
                stepCode = stepCode ?: throw Util.missingProperty("stepCode", "step_code", reader),
                route = route ?: throw Util.missingProperty("route", "route", reader),
                pageTitle = pageTitle,
                mainPage = mainPage ?: throw Util.missingProperty("mainPage", "main_page", reader),
                subPage = subPage ?: throw Util.missingProperty("subPage", "sub_page", reader),
                isComplete = isComplete ?: throw Util.missingProperty("isComplete", "is_complete", reader),
                verificationLifecycle = verificationLifecycle ?: throw Util.missingProperty("verificationLifecycle", "verification_lifecycle", reader),
                verificationExpired = verificationExpired ?: throw Util.missingProperty("verificationExpired", "verification_expired", reader),
                registerDecision = registerDecision ?: throw Util.missingProperty("registerDecision", "register_decision", reader),
                verifyPending = verifyPending!!,
                currentCompany = currentCompany,
                flags = flags,
                delayRemainingDays = delayRemainingDays!!,
                popupNotictMessage = popupNoticeMessage,
                popupNoticeIntervalDays = popupNoticeIntervalDays!!,
                popupNoticeUrgentDays = popupNoticeUrgentDays!!,
                stepPayload = stepPayload,
            )
        } else {
            // Kotlin's synthetic constructor takes the 21 properties, then an Int mask in which a
            // set bit means use the declared default, then a marker parameter; the first lookup is
            // stored in constructorRef.
            val localConstructor: Constructor<RecruiterRegisterState> = constructorRef
                ?: RecruiterRegisterState::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    RecruiterRegisterDecision::class.java,
                    Boolean::class.javaPrimitiveType,
                    RegisterCompanyInfo::class.java,
                    RegisterFlags::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    RecruiterRegisterStepPayload::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // For example, JSON lacking only verify_pending leaves bit 13 set (mask0 = -2089026 |
            // 8192 = -2080834), so the constructor applies verifyPending's default and ignores the
            // false passed here; the trailing null fills the marker parameter.
            val value = localConstructor.newInstance(
                schemaVersion,
                nextStep ?: throw Util.missingProperty("nextStep", "next_step", reader),
                roleType ?: throw Util.missingProperty("roleType", "role_type", reader),
                step ?: throw Util.missingProperty("step", "step", reader),
                stepCode ?: throw Util.missingProperty("stepCode", "step_code", reader),
                route ?: throw Util.missingProperty("route", "route", reader),
                pageTitle,
                mainPage ?: throw Util.missingProperty("mainPage", "main_page", reader),
                subPage ?: throw Util.missingProperty("subPage", "sub_page", reader),
                isComplete ?: throw Util.missingProperty("isComplete", "is_complete", reader),
                verificationLifecycle ?: throw Util.missingProperty("verificationLifecycle", "verification_lifecycle", reader),
                verificationExpired ?: throw Util.missingProperty("verificationExpired", "verification_expired", reader),
                registerDecision ?: throw Util.missingProperty("registerDecision", "register_decision", reader),
                verifyPending,
                currentCompany,
                flags,
                delayRemainingDays,
                popupNoticeMessage,
                popupNoticeIntervalDays,
                popupNoticeUrgentDays,
                stepPayload,
                mask0,
                null,
            )
            return value
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecruiterRegisterState?) {
        // A null value is rejected rather than written as JSON null; wrapping this adapter with
        // nullSafe() handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 21 keys are written in the same order as options; for the nullable properties,
        // whether a null entry actually appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("schema_version")
        intAdapter.toJson(writer, value_.schemaVersion)
        writer.name("next_step")
        stringAdapter.toJson(writer, value_.nextStep)
        writer.name("role_type")
        stringAdapter.toJson(writer, value_.roleType)
        writer.name("step")
        stringAdapter.toJson(writer, value_.step)
        writer.name("step_code")
        stringAdapter.toJson(writer, value_.stepCode)
        writer.name("route")
        stringAdapter.toJson(writer, value_.route)
        writer.name("page_title")
        nullableStringAdapter.toJson(writer, value_.pageTitle)
        writer.name("main_page")
        intAdapter.toJson(writer, value_.mainPage)
        writer.name("sub_page")
        intAdapter.toJson(writer, value_.subPage)
        writer.name("is_complete")
        intAdapter.toJson(writer, value_.isComplete)
        writer.name("verification_lifecycle")
        stringAdapter.toJson(writer, value_.verificationLifecycle)
        writer.name("verification_expired")
        booleanAdapter.toJson(writer, value_.verificationExpired)
        writer.name("register_decision")
        recruiterRegisterDecisionAdapter.toJson(writer, value_.registerDecision)
        writer.name("verify_pending")
        booleanAdapter.toJson(writer, value_.verifyPending)
        writer.name("current_company")
        nullableRegisterCompanyInfoAdapter.toJson(writer, value_.currentCompany)
        writer.name("flags")
        nullableRegisterFlagsAdapter.toJson(writer, value_.flags)
        writer.name("delay_remaining_days")
        intAdapter.toJson(writer, value_.delayRemainingDays)
        writer.name("popup_notict_message")
        nullableStringAdapter.toJson(writer, value_.popupNotictMessage)
        writer.name("popup_notice_interval_days")
        intAdapter.toJson(writer, value_.popupNoticeIntervalDays)
        writer.name("popup_notice_urgent_days")
        intAdapter.toJson(writer, value_.popupNoticeUrgentDays)
        writer.name("step_payload")
        nullableRecruiterRegisterStepPayloadAdapter.toJson(writer, value_.stepPayload)
        writer.endObject()
    }

    /**
     * Capacity 44 matches the result exactly: 21 characters of "GeneratedJsonAdapter(", 22 of the
     * class name and 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("RecruiterRegisterState").append(')')
        }
}
