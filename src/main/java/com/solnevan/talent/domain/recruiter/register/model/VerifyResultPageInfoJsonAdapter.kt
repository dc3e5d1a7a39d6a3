/*
 * Maps the page-info JSON object of a verification result to VerifyResultPageInfo and back, using
 * four string keys and two lists of VerifyResultAction. fromJson tracks the keys it sees in a bit
 * mask. With all six present it calls the primary constructor. Otherwise it hands the mask to the
 * reflected default-argument constructor, cached in constructorRef, so missing strings become ""
 * and missing lists become null, as the data class declares. toJson writes the six keys in the
 * same order as options.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 验证结果页信息 Moshi 适配器。
 */
class VerifyResultPageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VerifyResultPageInfo>() {

    /**
     * Index order here fixes the when branches and the mask bits: status_cn is bit 1, desc 2,
     * highlight 4, color 8, href 16 and button 32.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status_cn",
        "desc",
        "highlight",
        "color",
        "href",
        "button",
    )

    /**
     * One adapter serves all four string keys; an explicit JSON null for any of them throws
     * instead of becoming "".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "statusCn",
    )

    /**
     * Shared by href and button; the parameterized List type lets Moshi pick the element adapter
     * for VerifyResultAction.
     */
    private val nullableListOfVerifyResultActionAdapter: JsonAdapter<List<VerifyResultAction>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VerifyResultAction::class.java),
            emptySet(),
            "href",
        )

    @Volatile
    private var constructorRef: Constructor<VerifyResultPageInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VerifyResultPageInfo)"

    override fun fromJson(reader: JsonReader): VerifyResultPageInfo {
        reader.beginObject()
        // Starts with every bit set; clearing a bit records that its key was read.
        var bitMask = -1
        var statusCn: String? = null
        var desc: String? = null
        var highlight: String? = null
        var color: String? = null
        var href: List<VerifyResultAction>? = null
        var button: List<VerifyResultAction>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    statusCn = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("statusCn", "status_cn", reader)
                    bitMask = bitMask and 1.inv()
                }
                1 -> {
                    desc = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("desc", "desc", reader)
                    bitMask = bitMask and 2.inv()
                }
                2 -> {
                    highlight = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("highlight", "highlight", reader)
                    bitMask = bitMask and 4.inv()
                }
                3 -> {
                    color = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("color", "color", reader)
                    bitMask = bitMask and 8.inv()
                }
                4 -> {
                    href = nullableListOfVerifyResultActionAdapter.fromJson(reader)
                    bitMask = bitMask and 16.inv()
                }
                5 -> {
                    button = nullableListOfVerifyResultActionAdapter.fromJson(reader)
                    bitMask = bitMask and 32.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 has exactly the six low bits clear. Example: JSON with only status_cn and
        // desc gives a mask of -1 & ~1 & ~2 = 0xFFFFFFFC, so this check fails and the reflective
        // constructor fills highlight and color with "" and both lists with null.
        if (bitMask == 0xFFFFFFC0.toInt()) {
            // The !! operators cannot fail because each string's bit is cleared only after a
            // non-null read.
            return VerifyResultPageInfo(
                statusCn = statusCn!!,
                desc = desc!!,
                highlight = highlight!!,
                color = color!!,
                href = href,
                button = button,
            )
        }
        // The two lists are declared by the raw List class because generic arguments are erased in
        // the constructor signature; the trailing int and marker belong to the default-argument
        // constructor.
        val localCtor = constructorRef
            ?: VerifyResultPageInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Any string still null here belongs to an absent key, whose set bit tells the constructor
        // to use the default.
        return localCtor.newInstance(
            statusCn,
            desc,
            highlight,
            color,
            href,
            button,
            bitMask,
            null,
        )
    }

    /**
     * Null input throws; use nullSafe() for nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: VerifyResultPageInfo?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        // Keys are always written in options order, and both list values go through the shared
        // list adapter.
        writer.beginObject()
        writer.name("status_cn")
        stringAdapter.toJson(writer, value_.statusCn)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("highlight")
        stringAdapter.toJson(writer, value_.highlight)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("href")
        nullableListOfVerifyResultActionAdapter.toJson(writer, value_.href)
        writer.name("button")
        nullableListOfVerifyResultActionAdapter.toJson(writer, value_.button)
        writer.endObject()
    }
}
