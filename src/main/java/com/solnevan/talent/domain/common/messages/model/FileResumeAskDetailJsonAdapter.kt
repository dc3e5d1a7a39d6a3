/*
 * Converts FileResumeAskDetail to and from JSON through Moshi, handing each field to a per-type
 * adapter. Reading starts every local at a placeholder, matches keys by index through options, and
 * records in a bit mask which of the four keys appeared. When all four appear, the public
 * constructor is called directly. Otherwise a reflected synthetic constructor receives the mask,
 * so absent fields take their Kotlin defaults. Writing emits all four keys in a fixed order.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FileResumeAskDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FileResumeAskDetail>() {

    /**
     * The reflected constructor is cached after first use, so later payloads with missing keys
     * skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FileResumeAskDetail>? = null

    /**
     * The order of names fixes the index that selectName returns, so the when branches 0 to 3 must
     * follow it.
     */
    private val options: JsonReader.Options by lazy {
        JsonReader.Options.of("detail", "title", "message_sent", "state_signal_sent")
    }

    private val nullableFileResumeDetailAdapter: JsonAdapter<FileResumeDetail?> =
        moshi.adapter(FileResumeDetail::class.java, emptySet(), "detail")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * One adapter serves both integer fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "messageSent")

    override fun toString(): String = "GeneratedJsonAdapter(FileResumeAskDetail)"

    override fun fromJson(reader: JsonReader): FileResumeAskDetail {
        var detail: FileResumeDetail?
        var title: String?
        var messageSent: Int
        var stateSignalSent: Int
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()

        detail = null

        title = null

        // Placeholder only; if message_sent is absent, its set mask bit makes the constructor use
        // the default 1 instead.
        messageSent = 0

        stateSignalSent = 0

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    detail = nullableFileResumeDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // An explicit JSON null for title fails here rather than falling back to the
                    // empty default.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    messageSent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageSent", "message_sent", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    stateSignalSent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stateSignalSent", "state_signal_sent", reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()

        // All four low bits cleared means every key was read; for example, a payload with only
        // "title" leaves 0xfffffffd, so the synthetic path runs.
        if (mask0 == 0xfffffff0.toInt()) {
            return FileResumeAskDetail(
                detail = detail,
                title = title as String,
                messageSent = messageSent,
                stateSignalSent = stateSignalSent
            )
        } else {
            // Missing properties fall back to the defaults via the synthetic constructor
            val localConstructor: Constructor<FileResumeAskDetail> = this.constructorRef
                ?: FileResumeAskDetail::class.java.getDeclaredConstructor(FileResumeDetail::class.java, String::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The arguments are the four field values, then the mask whose set bits select
            // defaults, then null in the marker slot.
            return localConstructor.newInstance(detail, title, messageSent, stateSignalSent, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: FileResumeAskDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("detail")
        nullableFileResumeDetailAdapter.toJson(writer, value_.detail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("message_sent")
        intAdapter.toJson(writer, value_.messageSent)
        writer.name("state_signal_sent")
        intAdapter.toJson(writer, value_.stateSignalSent)
        writer.endObject()
    }
}
