/*
 * Converts PracticeHomeData to and from JSON with Moshi, reading keys by their position in a fixed
 * name table and writing all seven keys in a fixed order. While reading, fromJson keeps a bit mask
 * of which keys it has seen. When every key appeared, it calls the primary constructor directly;
 * otherwise it calls the Kotlin default-argument constructor through reflection, so absent fields
 * take the data class defaults. That reflective constructor is looked up once and kept in
 * constructorRef, the only mutable state, which every call on the instance shares. Field values go
 * through adapters taken from the Moshi instance when the adapter is built.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// PracticeHomeData 的 Moshi JSON 适配器
//
// constructorRef: 缓存带默认参数的构造函数的反射引用，避免重复查找
// options: JSON 字段名列表——reader 使用它来匹配 JSON 键
// practiceBankAdapter/intAdapter/nullablePracticeAttemptAdapter: 各个字段类型对应的 JSON 适配器
class PracticeHomeDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PracticeHomeData>() {
    @Volatile
    private var constructorRef: Constructor<PracticeHomeData>? = null
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bank",
        "category_count",
        "paper_count",
        "published_question_count",
        "wrong_count",
        "favorite_count",
        "in_progress_attempt",
    )
    private val practiceBankAdapter: JsonAdapter<PracticeBank> = moshi.adapter(
        PracticeBank::class.java,
        emptySet(),
        "bank",
    )
    /**
     * One Int adapter serves all five count fields, for both reading and writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "categoryCount",
    )
    /**
     * Unlike the other adapters, a JSON null read through this one is accepted and stored as null.
     */
    private val nullablePracticeAttemptAdapter: JsonAdapter<PracticeAttempt?> = moshi.adapter(
        PracticeAttempt::class.java,
        emptySet(),
        "inProgressAttempt",
    )

    override fun toString(): String = "GeneratedJsonAdapter(PracticeHomeData)"

    /**
     * A key present with a JSON null throws for bank and the counts instead of falling back to the
     * default; only an absent key gets the default. If a key repeats, the later value wins, and
     * its bit is already clear.
     */
    override fun fromJson(reader: JsonReader): PracticeHomeData {
        var bank: PracticeBank? = null
        var categoryCount: Int = 0
        var paperCount: Int = 0
        var publishedQuestionCount: Int = 0
        var wrongCount: Int = 0
        var favoriteCount: Int = 0
        var inProgressAttempt: PracticeAttempt? = null
        // 每个位对应一个字段，读到该字段时清零；全部读到时等于 -128
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped together with their values, so extra
            // fields in the input do not fail parsing.
            when (reader.selectName(options)) {
                0 -> {
                    bank = practiceBankAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bank",
                        "bank",
                        reader,
                    )
                    // The bit is cleared only after a non-null bank was stored, which is why
                    // bank!! on the all-keys path below cannot fail.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    categoryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "categoryCount",
                        "category_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    paperCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paperCount",
                        "paper_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    publishedQuestionCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publishedQuestionCount",
                        "published_question_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    wrongCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "wrongCount",
                        "wrong_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    favoriteCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "favoriteCount",
                        "favorite_count",
                        reader,
                    )
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    inProgressAttempt = nullablePracticeAttemptAdapter.fromJson(reader)
                    // The bit is cleared even when the value was null, so an explicit null counts
                    // as supplied; this gives the same result as the default null.
                    mask0 = mask0 and 0x00000040.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all seven low bits cleared, no argument needs a default, so the ordinary
        // constructor is used and reflection is avoided.
        if (mask0 == 0xffffff80.toInt()) {
            return PracticeHomeData(
                bank = bank!!,
                categoryCount = categoryCount,
                paperCount = paperCount,
                publishedQuestionCount = publishedQuestionCount,
                wrongCount = wrongCount,
                favoriteCount = favoriteCount,
                inProgressAttempt = inProgressAttempt,
            )
        } else {
            // Example: JSON with only bank and paper_count clears bits 0 and 2, leaving mask0 as
            // 0xfffffffa. The synthetic constructor takes this mask plus a marker, and each set
            // bit among the low seven tells it to replace that argument with its default: here 0
            // for the four missing counts and null for inProgressAttempt.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PracticeHomeData> = this.constructorRef ?:
                PracticeHomeData::class.java.getDeclaredConstructor(PracticeBank::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, PracticeAttempt::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // For arguments whose bit is set, the local placeholders (0 or null) are passed but
            // replaced by defaults. The final null fills the marker parameter.
            return localConstructor.newInstance(bank,
                categoryCount,
                paperCount,
                publishedQuestionCount,
                wrongCount,
                favoriteCount,
                inProgressAttempt,
                mask0,
                null)
        }
    }

    /**
     * A null top-level value is rejected with an exception rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: PracticeHomeData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bank")
        practiceBankAdapter.toJson(writer, value.bank)
        writer.name("category_count")
        intAdapter.toJson(writer, value.categoryCount)
        writer.name("paper_count")
        intAdapter.toJson(writer, value.paperCount)
        writer.name("published_question_count")
        intAdapter.toJson(writer, value.publishedQuestionCount)
        writer.name("wrong_count")
        intAdapter.toJson(writer, value.wrongCount)
        writer.name("favorite_count")
        intAdapter.toJson(writer, value.favoriteCount)
        writer.name("in_progress_attempt")
        // Every key is handed to the writer on each call, in the same order as options. Whether a
        // null inProgressAttempt shows up in the output is left to the writer's null settings.
        nullablePracticeAttemptAdapter.toJson(writer, value.inProgressAttempt)
        writer.endObject()
    }
}
