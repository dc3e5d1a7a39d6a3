/*
 * Converts ClientCrashReportRequest to and from a JSON object with snake_case keys through Moshi.
 * fromJson reads keys in any order into nullable locals, chosen by the index that the options
 * table returns, and records in a bit mask which of four defaultable properties were present. It
 * then builds the result either with the plain constructor or, by reflection, with the Kotlin
 * default-argument constructor, which fills in the absent ones. toJson writes all 25 properties
 * back under the same names. The only state kept between calls is the cached reflective
 * constructor.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Gets its three delegate adapters from moshi once, when the adapter is built, and reuses them for
 * every read and write.
 */
class ClientCrashReportRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClientCrashReportRequest>() {
    /**
     * selectName returns a position in this list, and the when cases in fromJson are keyed by
     * those positions. Reordering or inserting a name means renumbering those cases, and also the
     * mask bits of any defaulted property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform",
        "sdk_name", "sdk_version", "app_version", "build_number", "os_version",
        "device_brand", "device_model", "install_id", "user_id", "entity_type",
        "entity_id", "crash_id", "crash_type", "exception_name",
        "exception_reason", "signal_name", "thread_name", "app_state",
        "process_id", "report_format", "summary", "fingerprint", "report_content",
        "occurred_at")

    /**
     * One String adapter serves every String property. The name passed is just that of the first
     * property using it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "platform")

    /**
     * Shared by user_id, entity_id and process_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "userId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "occurredAt")

    @Volatile
    private var constructorRef: Constructor<ClientCrashReportRequest>? = null

    /**
     * The capacity 46 is exactly the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 24 for the class name and 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ClientCrashReportRequest").append(')')
    }

    /**
     * Expects the reader to be positioned at the start of an object and consumes it through its
     * closing brace. Throws if any required key is missing, or if a present key yields null.
     */
    override fun fromJson(reader: JsonReader): ClientCrashReportRequest {
        reader.beginObject()
        var platform: String? = null
        var sdkName: String? = null
        var sdkVersion: String? = null
        var appVersion: String? = null
        var buildNumber: String? = null
        var osVersion: String? = null
        var deviceBrand: String? = null
        var deviceModel: String? = null
        var installId: String? = null
        var userId: Int? = null
        var entityType: String? = null
        var entityId: Int? = null
        var crashId: String? = null
        var crashType: String? = null
        var exceptionName: String? = null
        var exceptionReason: String? = null
        var signalName: String? = null
        var threadName: String? = null
        var appState: String? = null
        var processId: Int? = null
        var reportFormat: String? = null
        var summary: String? = null
        var fingerprint: String? = null
        var reportContent: String? = null
        var occurredAt: Long? = null
        // Bits are cleared for each defaulted parameter that was read from the JSON
        var mask = -1
        // Keys may arrive in any order. A duplicate key overwrites the value read earlier, so the
        // last occurrence wins.
        while (reader.hasNext()) {
            // Returns the key's position in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    platform = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("platform", "platform", reader)
                    // Bit 0 belongs to platform, the first constructor parameter. It is cleared
                    // only after a non-null value has been stored, so a cleared bit guarantees
                    // platform is set.
                    mask = mask and (1.inv())
                }

                1 -> {
                    sdkName = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sdkName", "sdk_name", reader)
                    mask = mask and (2.inv())
                }

                2 -> {
                    sdkVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sdkVersion", "sdk_version", reader)
                    // Bits 1 and 2 are likewise sdkName and sdkVersion. Each bit number equals the
                    // parameter's position in the constructor.
                    mask = mask and (4.inv())
                }

                // This property and the others without a mask update are required. If one is
                // absent it stays null, and construction below throws missingProperty.
                3 -> appVersion = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("appVersion", "app_version", reader)
                4 -> buildNumber = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("buildNumber", "build_number", reader)
                5 -> osVersion = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("osVersion", "os_version", reader)
                6 -> deviceBrand = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("deviceBrand", "device_brand", reader)
                7 -> deviceModel = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("deviceModel", "device_model", reader)
                8 -> installId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("installId", "install_id", reader)
                // A null result from the Int adapter is reported with both the Kotlin name and the
                // JSON key.
                9 -> userId = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userId", "user_id", reader)
                10 -> entityType = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("entityType", "entity_type", reader)
                11 -> entityId = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("entityId", "entity_id", reader)
                12 -> crashId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("crashId", "crash_id", reader)
                13 -> crashType = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("crashType", "crash_type", reader)
                14 -> exceptionName = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("exceptionName", "exception_name", reader)
                15 -> exceptionReason = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("exceptionReason", "exception_reason", reader)
                16 -> signalName = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("signalName", "signal_name", reader)
                17 -> threadName = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("threadName", "thread_name", reader)
                18 -> appState = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("appState", "app_state", reader)
                19 -> processId = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("processId", "process_id", reader)
                20 -> {
                    reportFormat = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reportFormat", "report_format", reader)
                    // 0x100000 is 1 shl 20, so bit 20 marks reportFormat, the 21st constructor
                    // parameter.
                    mask = mask and (0x100000.inv())
                }

                21 -> summary = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("summary", "summary", reader)
                22 -> fingerprint = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("fingerprint", "fingerprint", reader)
                23 -> reportContent = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("reportContent", "report_content", reader)
                24 -> occurredAt = longAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("occurredAt", "occurred_at", reader)
                -1 -> {
                    // Both the name and its value must be consumed, or the reader would be left on
                    // the value and the next hasNext/selectName would misread it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closes the object, so a caller reading a surrounding array or object can continue after
        // it.
        reader.endObject()
        // 0xffeffff8 is all ones with bits 0, 1, 2 and 20 cleared, which means all four
        // defaultable keys were read. For example, JSON with platform, sdk_name and sdk_version
        // but no report_format leaves mask at 0xfffffff8. That differs from 0xffeffff8, so the
        // reflective branch runs instead.
        if (mask == 0xffeffff8.toInt()) {
            // The !! on the four defaultable properties cannot fail here, because the mask check
            // proves each was assigned a non-null value.
            return ClientCrashReportRequest(
                platform = platform!!,
                sdkName = sdkName!!,
                sdkVersion = sdkVersion!!,
                appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                buildNumber = buildNumber ?: throw Util.missingProperty("buildNumber", "build_number", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                deviceBrand = deviceBrand ?: throw Util.missingProperty("deviceBrand", "device_brand", reader),
                deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                installId = installId ?: throw Util.missingProperty("installId", "install_id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                entityType = entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
                entityId = entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
                crashId = crashId ?: throw Util.missingProperty("crashId", "crash_id", reader),
                crashType = crashType ?: throw Util.missingProperty("crashType", "crash_type", reader),
                exceptionName = exceptionName ?: throw Util.missingProperty("exceptionName", "exception_name", reader),
                exceptionReason = exceptionReason ?: throw Util.missingProperty("exceptionReason", "exception_reason", reader),
                signalName = signalName ?: throw Util.missingProperty("signalName", "signal_name", reader),
                threadName = threadName ?: throw Util.missingProperty("threadName", "thread_name", reader),
                appState = appState ?: throw Util.missingProperty("appState", "app_state", reader),
                processId = processId ?: throw Util.missingProperty("processId", "process_id", reader),
                reportFormat = reportFormat!!,
                summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
                fingerprint = fingerprint ?: throw Util.missingProperty("fingerprint", "fingerprint", reader),
                reportContent = reportContent ?: throw Util.missingProperty("reportContent", "report_content", reader),
                occurredAt = occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at", reader)
            )
        } else {
            // Looks up the constructor with the 25 property types in declaration order, then an
            // Int mask and the default-constructor marker. Any change to the class's parameter
            // list or types must be mirrored in this list.
            val localConstructor = this.constructorRef ?: ClientCrashReportRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // A defaultable argument may be null here. Its mask bit is still set, which tells the
            // constructor to use the declared default instead. Required arguments are checked
            // first and throw missingProperty if absent. The final null fills the marker
            // parameter.
            return localConstructor.newInstance(
                platform,
                sdkName,
                sdkVersion,
                appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                buildNumber ?: throw Util.missingProperty("buildNumber", "build_number", reader),
                osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                deviceBrand ?: throw Util.missingProperty("deviceBrand", "device_brand", reader),
                deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                installId ?: throw Util.missingProperty("installId", "install_id", reader),
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
                entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
                crashId ?: throw Util.missingProperty("crashId", "crash_id", reader),
                crashType ?: throw Util.missingProperty("crashType", "crash_type", reader),
                exceptionName ?: throw Util.missingProperty("exceptionName", "exception_name", reader),
                exceptionReason ?: throw Util.missingProperty("exceptionReason", "exception_reason", reader),
                signalName ?: throw Util.missingProperty("signalName", "signal_name", reader),
                threadName ?: throw Util.missingProperty("threadName", "thread_name", reader),
                appState ?: throw Util.missingProperty("appState", "app_state", reader),
                processId ?: throw Util.missingProperty("processId", "process_id", reader),
                reportFormat,
                summary ?: throw Util.missingProperty("summary", "summary", reader),
                fingerprint ?: throw Util.missingProperty("fingerprint", "fingerprint", reader),
                reportContent ?: throw Util.missingProperty("reportContent", "report_content", reader),
                occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at", reader),
                mask,
                null
            )
        }
    }

    /**
     * Writes every property unconditionally, so the output always holds all 25 keys in this fixed
     * order.
     */
    override fun toJson(writer: JsonWriter, value_: ClientCrashReportRequest?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null. Callers needing null
            // support must use the nullSafe wrapper the message names.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call is paired with exactly one value write before the next name; JsonWriter
        // requires this alternation inside an object.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("sdk_name")
        stringAdapter.toJson(writer, value_.sdkName)
        writer.name("sdk_version")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("build_number")
        stringAdapter.toJson(writer, value_.buildNumber)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("device_brand")
        stringAdapter.toJson(writer, value_.deviceBrand)
        writer.name("device_model")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.name("install_id")
        stringAdapter.toJson(writer, value_.installId)
        writer.name("user_id")
        // The Int and Long properties go through their primitive adapters and are written as JSON
        // numbers.
        intAdapter.toJson(writer, value_.userId)
        writer.name("entity_type")
        stringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        intAdapter.toJson(writer, value_.entityId)
        writer.name("crash_id")
        stringAdapter.toJson(writer, value_.crashId)
        writer.name("crash_type")
        stringAdapter.toJson(writer, value_.crashType)
        writer.name("exception_name")
        stringAdapter.toJson(writer, value_.exceptionName)
        writer.name("exception_reason")
        stringAdapter.toJson(writer, value_.exceptionReason)
        writer.name("signal_name")
        stringAdapter.toJson(writer, value_.signalName)
        writer.name("thread_name")
        stringAdapter.toJson(writer, value_.threadName)
        writer.name("app_state")
        stringAdapter.toJson(writer, value_.appState)
        writer.name("process_id")
        intAdapter.toJson(writer, value_.processId)
        writer.name("report_format")
        // reportFormat is written even when it holds its default, so reading this output back
        // takes the fast constructor path, provided the three other defaultable properties are
        // present too.
        stringAdapter.toJson(writer, value_.reportFormat)
        writer.name("summary")
        stringAdapter.toJson(writer, value_.summary)
        writer.name("fingerprint")
        stringAdapter.toJson(writer, value_.fingerprint)
        writer.name("report_content")
        stringAdapter.toJson(writer, value_.reportContent)
        writer.name("occurred_at")
        // occurred_at is written as a Long number. Any unit or epoch it carries is decided by the
        // caller that sets it, not here.
        longAdapter.toJson(writer, value_.occurredAt)
        // Closes the object opened by beginObject; leaving it open would make the writer's output
        // incomplete.
        writer.endObject()
    }
}
