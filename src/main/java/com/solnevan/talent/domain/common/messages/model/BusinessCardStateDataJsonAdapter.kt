/*
 * Reads and writes BusinessCardStateData as a JSON object, using a string adapter for
 * business_state and one long adapter shared by both numeric fields. fromJson clears one mask bit
 * per key it meets and skips unknown keys. Once the object ends, it either calls the data class
 * constructor directly or, when some keys were absent, a reflective constructor that applies the
 * declared defaults. toJson writes all three keys in the same order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusinessCardStateDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BusinessCardStateData>() {

    /**
     * The indices returned by selectName follow this order and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("business_state",
            "business_state_version", "business_updated_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "businessState")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "businessStateVersion")

    @Volatile
    private var constructorRef: Constructor<BusinessCardStateData>? = null

    /**
     * The capacity equals the label length: 21 plus 21 for the type name plus 1, giving 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BusinessCardStateData").append(')')
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): BusinessCardStateData {
        var result: BusinessCardStateData? = null
        var businessState: String? = null
        var businessStateVersion = 0L
        var businessUpdatedAt = 0L
        // There are three tracked bits, so a complete object drives the mask from -1 to -8.
        var `_set__id` = -1
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
              }
              0 -> {
                // A null business_state throws, naming both the property and the JSON key. It
                // never falls back to the empty-string default.
                businessState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessState",
                      "business_state", reader)
                // Duplicate keys simply overwrite the earlier value. Clearing an already-cleared
                // bit changes nothing.
                `_set__id` = `_set__id` and 1.inv()
              }
              1 -> {
                businessStateVersion = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessStateVersion",
                      "business_state_version", reader)
                `_set__id` = `_set__id` and 2.inv()
              }
              2 -> {
                businessUpdatedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("businessUpdatedAt",
                      "business_updated_at", reader)
                `_set__id` = `_set__id` and 4.inv()
              }
          }
        }
        reader.endObject()
        if (`_set__id` == -8) {
          result = BusinessCardStateData(
                businessState = businessState as String,
                businessStateVersion = businessStateVersion,
                businessUpdatedAt = businessUpdatedAt,
            )
        } else {
          @Suppress("DEPRECATION", "UNCHECKED")

          var localConstructor = constructorRef
          if (localConstructor == null) {
              // The parameter types mirror the data class fields, followed by the int mask and the
              // marker. For example, JSON with only business_state gives mask -2, so the version
              // and update time come out as 0L from the defaults, not from the local variables.
              localConstructor = BusinessCardStateData::class.java.getDeclaredConstructor(String::class.java,
                  Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                      // The lookup is cached across calls. A race only repeats the lookup and
                      // stores an equivalent constructor.
                      constructorRef = it
              }
          }

          result = localConstructor.newInstance(
                businessState,
                businessStateVersion,
                businessUpdatedAt,
                `_set__id`,
                null)
        }
        return result
    }

    /**
     * Null input is rejected. The message points callers to nullSafe for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: BusinessCardStateData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("business_state")
        stringAdapter.toJson(writer, value_.businessState)
        writer.name("business_state_version")
        longAdapter.toJson(writer, value_.businessStateVersion)
        writer.name("business_updated_at")
        longAdapter.toJson(writer, value_.businessUpdatedAt)
        writer.endObject()
    }
}
