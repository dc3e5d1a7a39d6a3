/*
 * Converts push device registration requests between Moshi JSON objects with snake_case keys and
 * PushDeviceRegisterRequest values. fromJson matches each key against the options table and reads
 * the values through shared String and Int adapters. It rejects explicit nulls and missing
 * required keys, and it records in a bit mask whether platform was seen. When platform arrived,
 * fromJson calls the primary constructor directly. Otherwise it looks up the defaults constructor
 * by reflection, caches it in constructorRef, and passes the mask so platform takes its declared
 * default. toJson writes all eleven fields in the options order.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushDeviceRegisterRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PushDeviceRegisterRequest>() {

    /**
     * Key names in the order that fromJson's when branches expect. selectName returns the index of
     * the matched name, from 0 for install_id up to 10 for model, or -1 for any other key.
     * Reordering this list without renumbering the branches would route values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "install_id",
        "platform",
        "vendor",
        "push_token",
        "entity_type",
        "entity_id",
        "device_id",
        "app_version",
        "os_version",
        "brand",
        "model",
    )

    /**
     * One adapter serves all ten String fields. The last argument only names a field in errors
     * raised while Moshi builds the adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "installId")

    /**
     * Looked up with the primitive int class, matching the primitive int type that the reflective
     * constructor lookup uses for entityId.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "entityId")

    /**
     * Defaults constructor, found by reflection the first time platform is absent and reused
     * afterward. It is volatile so a value cached by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<PushDeviceRegisterRequest>? = null

    /**
     * Returns the fixed label. The capacity passed to buildString only sizes the builder and does
     * not change the text.
     */
    override fun toString(): String = "GeneratedJsonAdapter(PushDeviceRegisterRequest)".let { s ->
        buildString(s.length + 4) { append(s) }
    }

    /**
     * Reads one JSON object and either returns a request or throws. Each field starts null, so a
     * null after the loop means the key never appeared. Explicit JSON nulls are rejected inside
     * the loop with unexpectedNull. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): PushDeviceRegisterRequest {
        var installId: String? = null
        var platform: String? = null
        var vendor: String? = null
        var pushToken: String? = null
        var entityType: String? = null
        var entityId: Int? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var osVersion: String? = null
        var brand: String? = null
        var model: String? = null
        // Starts with all 32 bits set, and only bit 1, for platform, is ever cleared. Example:
        // with platform present the mask ends as 0xfffffffd; without it, the mask stays -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    installId = stringAdapter.fromJson(reader)
                    if (installId == null) {
                        throw Util.unexpectedNull("installId", "install_id", reader)
                    }
                }
                1 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                    // Clears bit 1 to mark platform as supplied, which selects the direct
                    // constructor path after the loop.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    vendor = stringAdapter.fromJson(reader)
                    if (vendor == null) {
                        throw Util.unexpectedNull("vendor", "vendor", reader)
                    }
                }
                3 -> {
                    pushToken = stringAdapter.fromJson(reader)
                    if (pushToken == null) {
                        throw Util.unexpectedNull("pushToken", "push_token", reader)
                    }
                }
                4 -> {
                    entityType = stringAdapter.fromJson(reader)
                    if (entityType == null) {
                        throw Util.unexpectedNull("entityType", "entity_type", reader)
                    }
                }
                5 -> {
                    entityId = intAdapter.fromJson(reader)
                    if (entityId == null) {
                        throw Util.unexpectedNull("entityId", "entity_id", reader)
                    }
                }
                6 -> {
                    deviceId = stringAdapter.fromJson(reader)
                    if (deviceId == null) {
                        throw Util.unexpectedNull("deviceId", "device_id", reader)
                    }
                }
                7 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw Util.unexpectedNull("appVersion", "app_version", reader)
                    }
                }
                8 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "os_version", reader)
                    }
                }
                9 -> {
                    brand = stringAdapter.fromJson(reader)
                    if (brand == null) {
                        throw Util.unexpectedNull("brand", "brand", reader)
                    }
                }
                10 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) {
                        throw Util.unexpectedNull("model", "model", reader)
                    }
                }
                -1 -> {
                    // For unknown keys, skipName consumes the name that selectName left unread,
                    // then skipValue discards the value along with any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal only when platform was read, so every field may hold a value and the primary
        // constructor can be called without reflection.
        if (mask0 == 0xfffffffd.toInt()) {
            // Absent required keys are checked in declaration order, so only the first missing one
            // is named in the error.
            if (installId == null) {
                throw Util.missingProperty("installId", "install_id", reader)
            }
            if (vendor == null) {
                throw Util.missingProperty("vendor", "vendor", reader)
            }
            if (pushToken == null) {
                throw Util.missingProperty("pushToken", "push_token", reader)
            }
            if (entityType == null) {
                throw Util.missingProperty("entityType", "entity_type", reader)
            }
            if (entityId == null) {
                throw Util.missingProperty("entityId", "entity_id", reader)
            }
            if (deviceId == null) {
                throw Util.missingProperty("deviceId", "device_id", reader)
            }
            if (appVersion == null) {
                throw Util.missingProperty("appVersion", "app_version", reader)
            }
            if (osVersion == null) {
                throw Util.missingProperty("osVersion", "os_version", reader)
            }
            if (brand == null) {
                throw Util.missingProperty("brand", "brand", reader)
            }
            if (model == null) {
                throw Util.missingProperty("model", "model", reader)
            }
            // The cast holds because bit 1 is cleared only after platform was read as non-null.
            return PushDeviceRegisterRequest(
                installId = installId,
                platform = platform as String,
                vendor = vendor,
                pushToken = pushToken,
                entityType = entityType,
                entityId = entityId,
                deviceId = deviceId,
                appVersion = appVersion,
                osVersion = osVersion,
                brand = brand,
                model = model,
            )
        } else {
            // The parameter list is the eleven field types plus an Int mask and the marker type,
            // matching the Kotlin defaults constructor. The lookup runs before the required-key
            // checks, so the constructor gets cached even when one of those checks then throws.
            val localConstructor: Constructor<PushDeviceRegisterRequest> =
                this.constructorRef
                    ?: PushDeviceRegisterRequest::class.java.getDeclaredConstructor(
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
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // These are the same checks as in the other branch; platform alone may be null here.
            if (installId == null) {
                throw Util.missingProperty("installId", "install_id", reader)
            }
            if (vendor == null) {
                throw Util.missingProperty("vendor", "vendor", reader)
            }
            if (pushToken == null) {
                throw Util.missingProperty("pushToken", "push_token", reader)
            }
            if (entityType == null) {
                throw Util.missingProperty("entityType", "entity_type", reader)
            }
            if (entityId == null) {
                throw Util.missingProperty("entityId", "entity_id", reader)
            }
            if (deviceId == null) {
                throw Util.missingProperty("deviceId", "device_id", reader)
            }
            if (appVersion == null) {
                throw Util.missingProperty("appVersion", "app_version", reader)
            }
            if (osVersion == null) {
                throw Util.missingProperty("osVersion", "os_version", reader)
            }
            if (brand == null) {
                throw Util.missingProperty("brand", "brand", reader)
            }
            if (model == null) {
                throw Util.missingProperty("model", "model", reader)
            }
            // Passes null for platform with bit 1 still set in mask0, so the constructor
            // substitutes the default for platform. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                installId,
                platform,
                vendor,
                pushToken,
                entityType,
                entityId,
                deviceId,
                appVersion,
                osVersion,
                brand,
                model,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all eleven fields in a fixed order under the same key names that fromJson reads. A
     * null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PushDeviceRegisterRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("install_id")
        stringAdapter.toJson(writer, value_.installId)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("vendor")
        stringAdapter.toJson(writer, value_.vendor)
        writer.name("push_token")
        stringAdapter.toJson(writer, value_.pushToken)
        writer.name("entity_type")
        stringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        intAdapter.toJson(writer, value_.entityId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.endObject()
    }

}
