/*
 * Turns a JSON object with the keys second, second_up, num, open_urge, name and voice_enabled into
 * a ChatUrgeConfig, and writes a ChatUrgeConfig back out under the same keys. fromJson records in
 * a bit mask which keys were present. If all six appeared, it calls the normal constructor.
 * Otherwise it calls the Kotlin defaults constructor through reflection, so missing keys take the
 * class's declared defaults. The reflective constructor is looked up once and cached in
 * constructorRef for later calls.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatUrgeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ChatUrgeConfig>() {
    /**
     * The position of each key here is the index that selectName returns, and the when branches in
     * fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("second", "second_up", "num", "open_urge",
        "name", "voice_enabled")

    /**
     * One Int adapter serves all five numeric fields. A JSON null for any of them is turned into
     * an unexpectedNull error by fromJson rather than being passed through.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "firstWaitSeconds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Volatile so that a constructor cached by one thread is seen by others. If two threads make
     * the first call at the same time, both may look it up and whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ChatUrgeConfig>? = null

    public override fun fromJson(reader: JsonReader): ChatUrgeConfig {
        // These starting values are only placeholders for absent keys. When a bit stays set in the
        // mask, the defaults constructor ignores the matching argument.
        var firstWaitSeconds: Int? = 0
        var followUpWaitSeconds: Int? = 0
        var triggerMessageCount: Int? = 0
        var openUrge: Int? = 0
        var name: String? = null
        var voiceEnabled: Int? = 0
        // Bits 0 to 5 match option indices 0 to 5, and a set bit means that key was not seen. For
        // example, input containing only second and name clears bits 0 and 4, leaving 0xffffffee.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value together, so extra server fields do
                    // not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstWaitSeconds = intAdapter.fromJson(reader)
                    if (firstWaitSeconds == null) {
                        throw Util.unexpectedNull("firstWaitSeconds", "second", reader)
                    }
                    mask = mask and 0xfffffffeL.toInt()
                }
                1 -> {
                    followUpWaitSeconds = intAdapter.fromJson(reader)
                    if (followUpWaitSeconds == null) {
                        throw Util.unexpectedNull("followUpWaitSeconds", "second_up", reader)
                    }
                    mask = mask and 0xfffffffdL.toInt()
                }
                2 -> {
                    triggerMessageCount = intAdapter.fromJson(reader)
                    if (triggerMessageCount == null) {
                        throw Util.unexpectedNull("triggerMessageCount", "num", reader)
                    }
                    mask = mask and 0xfffffffbL.toInt()
                }
                3 -> {
                    openUrge = intAdapter.fromJson(reader)
                    if (openUrge == null) {
                        throw Util.unexpectedNull("openUrge", "open_urge", reader)
                    }
                    mask = mask and 0xfffffff7L.toInt()
                }
                4 -> {
                    // Here null is a valid value, yet it still clears bit 4, so an explicit null
                    // overrides whatever default name has.
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffefL.toInt()
                }
                5 -> {
                    voiceEnabled = intAdapter.fromJson(reader)
                    if (voiceEnabled == null) {
                        throw Util.unexpectedNull("voiceEnabled", "voice_enabled", reader)
                    }
                    mask = mask and 0xffffffdfL.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means all six low bits are cleared, which is the only case where the `!!`
        // casts below cannot see an unset value.
        if (mask == 0xffffffc0L.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ChatUrgeConfig(
                firstWaitSeconds = firstWaitSeconds!!,
                followUpWaitSeconds = followUpWaitSeconds!!,
                triggerMessageCount = triggerMessageCount!!,
                openUrge = openUrge!!,
                name = name,
                voiceEnabled = voiceEnabled!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ChatUrgeConfig> = this.constructorRef ?:
                ChatUrgeConfig::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                    String::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Mask and marker follow the six values, matching the parameter order looked up above.
            // Unset bits tell the constructor to use its defaults.
            return localConstructor.newInstance(
                firstWaitSeconds,
                followUpWaitSeconds,
                triggerMessageCount,
                openUrge,
                name,
                voiceEnabled,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: ChatUrgeConfig?): Unit {
        // The adapter itself never writes a null object; callers that need null output must wrap
        // it with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("second")
        // Every key is written on each call, in the same order as options, so output always covers
        // all six fields.
        intAdapter.toJson(writer, value_.firstWaitSeconds)
        writer.name("second_up")
        intAdapter.toJson(writer, value_.followUpWaitSeconds)
        writer.name("num")
        intAdapter.toJson(writer, value_.triggerMessageCount)
        writer.name("open_urge")
        intAdapter.toJson(writer, value_.openUrge)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("voice_enabled")
        intAdapter.toJson(writer, value_.voiceEnabled)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ChatUrgeConfig").append(')')
        }
}
