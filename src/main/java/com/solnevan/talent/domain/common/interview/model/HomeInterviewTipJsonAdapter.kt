/*
 * Converts HomeInterviewTip to and from JSON, matching keys by their position in options and
 * handing each value to a shared Moshi adapter. fromJson records the keys it has seen in a bit
 * mask. When all seven appear it uses the plain constructor; otherwise it uses a reflected
 * defaults constructor that fills in the rest.
 */
package com.solnevan.talent.domain.common.interview.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [HomeInterviewTip].
 *
 * @param moshi Moshi 引擎实例，用于获取基础类型的适配器。
 */
class HomeInterviewTipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeInterviewTip>() {

    @Volatile
    private var constructorRef: Constructor<HomeInterviewTip>? = null

    /**
     * These positions are the indexes that fromJson's when branches match, so reordering them
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "interview_id",
        "title",
        "content",
        "company_name",
        "company_logo",
        "is_more",
        "highlight"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "interviewId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "companyName")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "highlight")

    /**
     * 将 JSON 数据解析为 [HomeInterviewTip] 实例。
     */
    override fun fromJson(reader: JsonReader): HomeInterviewTip {
        // The 0 values are placeholders; an absent key's real default comes from the constructor
        // through the mask.
        var interviewId: Int? = 0
        var title: String? = null
        var content: String? = null
        var companyName: String? = null
        var companyLogo: String? = null
        var isMore: Int? = 0
        var highlight: List<String>? = null
        // Each key found clears its bit, bits 0 to 6 standing for interview_id through highlight;
        // if only title and content arrive, -1 becomes -7.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws JsonDataException instead of using the default; a
                    // repeated key overwrites the earlier value.
                    interviewId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interviewId", "interview_id", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    companyName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    companyLogo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    isMore = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMore", "is_more", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    highlight = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("highlight", "highlight", reader)
                    mask = mask and 64.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -128 is -1 with bits 0 to 6 cleared, which means every key was present and no defaults
        // are needed.
        if (mask == -128) {
            return HomeInterviewTip(
                interviewId!!,
                title!!,
                content!!,
                companyName,
                companyLogo,
                isMore!!,
                highlight!!
            )
        }

        // Kotlin's defaults constructor takes the seven fields, an int mask and a marker; both
        // nullable and non-null String parameters map to String.class.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: HomeInterviewTip::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Each field whose mask bit is still set gets its declared default, overriding the
        // placeholder passed in; the trailing null fills the marker slot.
        return localConstructor.newInstance(
            interviewId,
            title,
            content,
            companyName,
            companyLogo,
            isMore,
            highlight,
            mask,
            null
        )
    }

    /**
     * 将 [HomeInterviewTip] 实例转换为 JSON 格式并写出到 [writer] 中。
     */
    override fun toJson(writer: JsonWriter, value: HomeInterviewTip?) {
        // Callers who need null output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written in options order; a null company field becomes a JSON null,
        // which is kept or dropped according to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("interview_id")
        intAdapter.toJson(writer, value.interviewId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("company_name")
        nullableStringAdapter.toJson(writer, value.companyName)
        writer.name("company_logo")
        nullableStringAdapter.toJson(writer, value.companyLogo)
        writer.name("is_more")
        intAdapter.toJson(writer, value.isMore)
        writer.name("highlight")
        listOfStringAdapter.toJson(writer, value.highlight)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HomeInterviewTip)"
}
