/*
 * Converts PushDeviceUnbindRequest to and from a JSON object with the names install_id,
 * entity_type, entity_id and vendor, handing each value to an adapter obtained from the given
 * Moshi instance. fromJson reads names by their index in options and records in a bit mask which
 * optional names appeared. It then calls the normal constructor when all of them appeared, or a
 * cached reflective constructor that lets the data class apply its own defaults for absent ones.
 * toJson writes all four names in a fixed order.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "PropertyName", "RedundantVisibilityModifier")
public class PushDeviceUnbindRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushDeviceUnbindRequest>() {
    /**
     * The order of these names sets the index that selectName returns: install_id is 0 and vendor
     * is 3; -1 means a name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("install_id", "entity_type",
        "entity_id", "vendor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "installId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "entityType")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "entityId")

    /**
     * Caches the reflective constructor across calls; two threads may both look it up, but both
     * get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushDeviceUnbindRequest>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PushDeviceUnbindRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): PushDeviceUnbindRequest {
        var installId: String? = null
        var entityType: String? = null
        var entityId: Int? = null
        var vendor: String? = null
        // All bits start set; clearing bit n records that parameter n was present. Only bits 1 to
        // 3 are ever cleared, for the three optional fields.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for install_id fails here, while a missing install_id
                // fails later at missingProperty.
                0 -> installId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installId", "install_id", reader)
                1 -> {
                    entityType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    entityId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    vendor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -15 is -1 with bits 1, 2 and 3 cleared, so this branch runs only when all three optional
        // names appeared; a body holding only install_id leaves mask0 at -1 and goes to the else
        // branch.
        if (mask0 == -15) {
            return PushDeviceUnbindRequest(
                installId = installId ?: throw Util.missingProperty("installId", "install_id", reader),
                entityType = entityType,
                entityId = entityId,
                vendor = vendor,
            )
        } else {
            // Looks up the Kotlin default-argument constructor, which takes the four values, the
            // int mask and a marker; each set bit tells it to use the declared default for that
            // parameter.
            val localConstructor: Constructor<PushDeviceUnbindRequest> = this.constructorRef ?:
                PushDeviceUnbindRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                installId ?: throw Util.missingProperty("installId", "install_id", reader),
                entityType,
                entityId,
                vendor,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushDeviceUnbindRequest?) {
        // A null value is rejected rather than written as JSON null; callers must wrap the adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("install_id")
        stringAdapter.toJson(writer, value_.installId)
        writer.name("entity_type")
        nullableStringAdapter.toJson(writer, value_.entityType)
        writer.name("entity_id")
        nullableIntAdapter.toJson(writer, value_.entityId)
        writer.name("vendor")
        nullableStringAdapter.toJson(writer, value_.vendor)
        writer.endObject()
    }
}
