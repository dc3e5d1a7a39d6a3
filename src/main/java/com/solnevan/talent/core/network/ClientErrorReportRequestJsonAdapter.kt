/*
 * Reads and writes ClientErrorReportRequest as one flat JSON object with snake_case keys through
 * Moshi. fromJson collects each recognised key into a nullable local using three shared scalar
 * adapters. It then builds the object either through the ordinary constructor or, when platform
 * never appeared, through the default-argument constructor found by reflection and cached in
 * constructorRef. Every property other than platform must be present and non-null, or Moshi's Util
 * helpers raise an error naming both the Kotlin property and the JSON key. toJson emits all
 * twenty-two keys in a fixed order and rejects a null value.
 */
package com.solnevan.talent.core.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The constructor resolves its adapters once from the given Moshi instance. Each decode keeps its
 * state in locals, so the only mutable field shared between calls is constructorRef.
 */
@Suppress("DEPRECATION")
class ClientErrorReportRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ClientErrorReportRequest>() {
    /**
     * The position of each name in this list is the index selectName returns, so the numbered
     * branches in fromJson depend on this exact order. Inserting or reordering a key without
     * renumbering those branches would store values in the wrong property.
     */
    private val options = JsonReader.Options.of(
        "platform", "app_version", "build_number", "os_version",
        "device_brand", "device_model", "install_id",
        "user_id", "entity_type", "entity_id",
        "endpoint", "request_id", "model", "field_path",
        "expected_type", "actual_type", "error_kind",
        "message", "response_code", "http_status",
        "response_snippet", "occurred_at",
    )

    /**
     * One adapter per scalar type is shared by every property of that type. The trailing name is
     * the label passed to Moshi's lookup, taken from the first property that uses the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "occurredAt")

    /**
     * Filled lazily by the first decode that lacks platform. Volatile makes a stored constructor
     * visible to other threads. Two racing threads may both run the reflective lookup, and each
     * stores the same constructor, so the race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ClientErrorReportRequest>? = null

    /**
     * Duplicate keys are not rejected: a later occurrence overwrites the earlier local. A key
     * present with a JSON null fails at once via unexpectedNull, while an absent key is only
     * noticed after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): ClientErrorReportRequest {
        var platform: String? = null
        var appVersion: String? = null
        var buildNumber: String? = null
        var osVersion: String? = null
        var deviceBrand: String? = null
        var deviceModel: String? = null
        var installId: String? = null
        var userId: Int? = null
        var entityType: String? = null
        var entityId: Int? = null
        var endpoint: String? = null
        var requestId: String? = null
        var model: String? = null
        var fieldPath: String? = null
        var expectedType: String? = null
        var actualType: String? = null
        var errorKind: String? = null
        var message: String? = null
        var responseCode: Int? = null
        var httpStatus: Int? = null
        var responseSnippet: String? = null
        var occurredAt: Long? = null
        // A set bit marks a parameter left to its constructor default; bit 0 is platform.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options, so both its name and its value are
            // skipped and unknown fields do not fail parsing.
            when (reader.selectName(options)) {
                // Only this branch touches mask. 0xfffffffe is all ones except bit 0, so the first
                // platform read takes mask from -1 to -2, and later reads leave it at -2. The bit
                // is cleared only after a non-null string has been stored.
                0 -> { platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader); mask = mask and 0xfffffffe.toInt() }
                1 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
                2 -> buildNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buildNumber", "build_number", reader)
                3 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
                4 -> deviceBrand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceBrand", "device_brand", reader)
                5 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)
                6 -> installId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installId", "install_id", reader)
                7 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                8 -> entityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityType", "entity_type", reader)
                9 -> entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId", "entity_id", reader)
                10 -> endpoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endpoint", "endpoint", reader)
                11 -> requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "request_id", reader)
                12 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                13 -> fieldPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldPath", "field_path", reader)
                14 -> expectedType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expectedType", "expected_type", reader)
                15 -> actualType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actualType", "actual_type", reader)
                16 -> errorKind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorKind", "error_kind", reader)
                17 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                18 -> responseCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseCode", "response_code", reader)
                19 -> httpStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpStatus", "http_status", reader)
                20 -> responseSnippet = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseSnippet", "response_snippet", reader)
                21 -> occurredAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("occurredAt", "occurred_at", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Consumes the closing brace, so the reader is already past this object whether the
        // construction below succeeds or throws.
        reader.endObject()

        // A mask of -2 means platform was read, so no constructor default is needed and the direct
        // call avoids reflection. The cast cannot fail because bit 0 is cleared only after
        // platform is assigned. The other properties are still checked in parameter order, so the
        // first missing one in that order is the one reported.
        if (mask == -2) {
            return ClientErrorReportRequest(
                platform as String, appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
                buildNumber ?: throw Util.missingProperty("buildNumber", "build_number", reader),
                osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                deviceBrand ?: throw Util.missingProperty("deviceBrand", "device_brand", reader),
                deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                installId ?: throw Util.missingProperty("installId", "install_id", reader),
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
                entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
                endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader),
                requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
                model ?: throw Util.missingProperty("model", "model", reader),
                fieldPath ?: throw Util.missingProperty("fieldPath", "field_path", reader),
                expectedType ?: throw Util.missingProperty("expectedType", "expected_type", reader),
                actualType ?: throw Util.missingProperty("actualType", "actual_type", reader),
                errorKind ?: throw Util.missingProperty("errorKind", "error_kind", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                responseCode ?: throw Util.missingProperty("responseCode", "response_code", reader),
                httpStatus ?: throw Util.missingProperty("httpStatus", "http_status", reader),
                responseSnippet ?: throw Util.missingProperty("responseSnippet", "response_snippet", reader),
                occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at", reader),
            )
        }

        // Reached only when mask is still -1, that is, when platform was absent. The lookup types
        // must mirror the JVM signature of the default-argument constructor. That means twenty-two
        // properties, with userId, entityId, responseCode and httpStatus as primitive int and
        // occurredAt as primitive long, followed by the int mask and the marker type.
        val ctor = constructorRef ?: ClientErrorReportRequest::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            String::class.java, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // platform is passed as null here, and bit 0 of mask is set, so the constructor
        // substitutes its own default for platform. The final null fills the marker parameter.
        // Exceptions thrown inside the constructor arrive wrapped by reflection rather than
        // directly.
        return ctor.newInstance(
            platform, appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
            buildNumber ?: throw Util.missingProperty("buildNumber", "build_number", reader),
            osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
            deviceBrand ?: throw Util.missingProperty("deviceBrand", "device_brand", reader),
            deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
            installId ?: throw Util.missingProperty("installId", "install_id", reader),
            userId ?: throw Util.missingProperty("userId", "user_id", reader),
            entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
            entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
            endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader),
            requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
            model ?: throw Util.missingProperty("model", "model", reader),
            fieldPath ?: throw Util.missingProperty("fieldPath", "field_path", reader),
            expectedType ?: throw Util.missingProperty("expectedType", "expected_type", reader),
            actualType ?: throw Util.missingProperty("actualType", "actual_type", reader),
            errorKind ?: throw Util.missingProperty("errorKind", "error_kind", reader),
            message ?: throw Util.missingProperty("message", "message", reader),
            responseCode ?: throw Util.missingProperty("responseCode", "response_code", reader),
            httpStatus ?: throw Util.missingProperty("httpStatus", "http_status", reader),
            responseSnippet ?: throw Util.missingProperty("responseSnippet", "response_snippet", reader),
            occurredAt ?: throw Util.missingProperty("occurredAt", "occurred_at", reader),
            mask,
            null,
        )
    }

    /**
     * Writes every property unconditionally, so the output always carries all twenty-two keys. The
     * key spellings here must match options in fromJson for the output to read back into the same
     * properties.
     */
    override fun toJson(writer: JsonWriter, value: ClientErrorReportRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform"); stringAdapter.toJson(writer, value.platform)
        writer.name("app_version"); stringAdapter.toJson(writer, value.appVersion)
        writer.name("build_number"); stringAdapter.toJson(writer, value.buildNumber)
        writer.name("os_version"); stringAdapter.toJson(writer, value.osVersion)
        writer.name("device_brand"); stringAdapter.toJson(writer, value.deviceBrand)
        writer.name("device_model"); stringAdapter.toJson(writer, value.deviceModel)
        writer.name("install_id"); stringAdapter.toJson(writer, value.installId)
        writer.name("user_id"); intAdapter.toJson(writer, value.userId)
        writer.name("entity_type"); stringAdapter.toJson(writer, value.entityType)
        writer.name("entity_id"); intAdapter.toJson(writer, value.entityId)
        writer.name("endpoint"); stringAdapter.toJson(writer, value.endpoint)
        writer.name("request_id"); stringAdapter.toJson(writer, value.requestId)
        writer.name("model"); stringAdapter.toJson(writer, value.model)
        writer.name("field_path"); stringAdapter.toJson(writer, value.fieldPath)
        writer.name("expected_type"); stringAdapter.toJson(writer, value.expectedType)
        writer.name("actual_type"); stringAdapter.toJson(writer, value.actualType)
        writer.name("error_kind"); stringAdapter.toJson(writer, value.errorKind)
        writer.name("message"); stringAdapter.toJson(writer, value.message)
        writer.name("response_code"); intAdapter.toJson(writer, value.responseCode)
        writer.name("http_status"); intAdapter.toJson(writer, value.httpStatus)
        writer.name("response_snippet"); stringAdapter.toJson(writer, value.responseSnippet)
        writer.name("occurred_at"); longAdapter.toJson(writer, value.occurredAt)
        writer.endObject()
    }

    /**
     * 46 is the exact length of the returned text: 21 characters for the prefix and opening
     * parenthesis, 24 for the class name and 1 for the closing parenthesis. The builder therefore
     * never has to grow.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(ClientErrorReportRequest)") }
}
