/*
 * Reads and writes PushSettings as an object holding five integer push flags, and keeps each
 * flag's declared default of 1 when its key is absent. fromJson records which keys it has seen in
 * a bitmask. When all five are present it calls the primary constructor directly. Otherwise it
 * calls the Kotlin default-arguments constructor through reflection and passes the mask, so that
 * unseen parameters take their defaults. The reflected constructor is cached after it is first
 * looked up. toJson always writes all five values.
 */
package com.solnevan.talent.domain.settings.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<PushSettings>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "system_msg_push", "chat_msg_push", "job_recommend_push", "interview_remind_push", "application_status_push"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "systemMessage")

    /**
     * Volatile makes a constructor stored by one thread visible to the others. Threads racing on
     * the first lookup each store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushSettings>? = null

    override fun fromJson(reader: JsonReader): PushSettings {
        // These zeros are placeholders only. For any key that is absent, the mask tells the
        // defaults constructor to ignore the placeholder and use 1 instead.
        var systemMessage = 0
        var chatMessage = 0
        var jobRecommend = 0
        var interviewReminder = 0
        var applicationStatus = 0
        // All bits start set. Reading key i clears bit value 1, 2, 4, 8 or 16, so any bit still
        // set means "use the default".
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here; it does not fall back to the default of 1.
                0 -> { systemMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemMessage", "system_msg_push", reader); mask = mask and 1.inv() }
                1 -> { chatMessage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatMessage", "chat_msg_push", reader); mask = mask and 2.inv() }
                2 -> { jobRecommend = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobRecommend", "job_recommend_push", reader); mask = mask and 4.inv() }
                3 -> { interviewReminder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewReminder", "interview_remind_push", reader); mask = mask and 8.inv() }
                4 -> { applicationStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationStatus", "application_status_push", reader); mask = mask and 16.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The value -32 is -1 with its low five bits cleared, which means every key was read. For
        // example, if only chat_msg_push is present, the mask is -1 and not 2, which equals -3, so
        // the reflective path runs and the other four fields become 1.
        if (mask == -32) {
            return PushSettings(systemMessage, chatMessage, jobRecommend, interviewReminder, applicationStatus)
        }
        var ctor = constructorRef
        if (ctor == null) {
            // The signature is the five ints, then the int mask, then the marker type that Kotlin
            // adds to its defaults constructor.
            ctor = PushSettings::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = ctor
        }
        return ctor.newInstance(systemMessage, chatMessage, jobRecommend, interviewReminder, applicationStatus, mask, null)
    }

    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(PushSettings)") }

    override fun toJson(writer: JsonWriter, value: PushSettings?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("system_msg_push"); intAdapter.toJson(writer, value.systemMessage)
        writer.name("chat_msg_push"); intAdapter.toJson(writer, value.chatMessage)
        writer.name("job_recommend_push"); intAdapter.toJson(writer, value.jobRecommend)
        writer.name("interview_remind_push"); intAdapter.toJson(writer, value.interviewReminder)
        writer.name("application_status_push"); intAdapter.toJson(writer, value.applicationStatus)
        writer.endObject()
    }
}
