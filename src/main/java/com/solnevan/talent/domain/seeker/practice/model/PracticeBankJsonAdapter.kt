/*
 * Converts PracticeBank values to and from JSON objects with seven snake_case keys, using one Int
 * and one String adapter. fromJson reads keys in any order, clears one mask bit per key seen, and
 * then either calls the primary constructor or, when keys were missing, the default-argument
 * constructor found by reflection and cached in constructorRef. toJson always writes all seven
 * keys in options order.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeBankJsonAdapter(moshi: Moshi) : JsonAdapter<PracticeBank>() {
    /**
     * A key's index here is both the when branch in fromJson and its mask bit, 1 shl index;
     * "question_count" at index 6 clears 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_bank_id", "bank_code",
        "title", "exam_type_code", "description", "published_question_count", "question_count")

    /**
     * Shared by the three Int properties; the name given is only the first of them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "questionBankId")

    /**
     * Shared by the four String properties bank_code, title, exam_type_code and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "bankCode")

    /**
     * Caches the reflective constructor lookup; volatile so other threads see it once set, though
     * concurrent first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<PracticeBank>? = null

    /**
     * Capacity 34 is the exact result length: 21-character prefix, 12-character class name,
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PracticeBank").append(')')
    }

    override fun fromJson(reader: JsonReader): PracticeBank {
        var questionBankId: Int? = 0
        // Strings start null rather than the empty-string defaults; a leftover null only reaches
        // the default-argument constructor, whose set mask bit makes it use the default.
        var bankCode: String? = null
        var title: String? = null
        var examTypeCode: String? = null
        var description: String? = null
        var publishedQuestionCount: Int? = 0
        var questionCount: Int? = 0
        // All bits set at first; each key read clears one, so leftover set bits mark properties to
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws, naming property and key, rather than using the default;
                    // a repeated key overwrites the earlier value.
                    questionBankId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("questionBankId", "question_bank_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bankCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bankCode", "bank_code", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    examTypeCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("examTypeCode", "exam_type_code", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    description = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("description", "description", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    publishedQuestionCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("publishedQuestionCount", "published_question_count",
                            reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    questionCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("questionCount", "question_count", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All 7 fields were read, so the primary constructor can be used without defaults
        if (mask0 == -128) {
            // Every local was assigned a non-null adapter result, so the !! and casts cannot
            // throw.
            return PracticeBank(
                questionBankId = questionBankId!!,
                bankCode = bankCode as String,
                title = title as String,
                examTypeCode = examTypeCode as String,
                description = description as String,
                publishedQuestionCount = publishedQuestionCount!!,
                questionCount = questionCount!!
            )
        } else {
            // Some keys were missing: if only title arrived, mask0 is -1 and ~0x4 = -5, and its
            // set bits tell Kotlin's default-argument constructor, found by the seven parameter
            // types plus an Int mask and a marker, to default the other six.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PracticeBank> = this.constructorRef ?:
                    PracticeBank::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Arguments follow the constructor's parameter order, then mask0 and a null marker; a
            // mismatch with the lookup types fails only at runtime.
            return localConstructor.newInstance(questionBankId, bankCode, title, examTypeCode,
                    description, publishedQuestionCount, questionCount, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PracticeBank?) {
        // Null is rejected; wrapping with nullSafe() writes a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names here must match the options table for fromJson to read this output back.
        writer.beginObject()
        writer.name("question_bank_id")
        intAdapter.toJson(writer, value_.questionBankId)
        writer.name("bank_code")
        stringAdapter.toJson(writer, value_.bankCode)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("exam_type_code")
        stringAdapter.toJson(writer, value_.examTypeCode)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("published_question_count")
        intAdapter.toJson(writer, value_.publishedQuestionCount)
        writer.name("question_count")
        intAdapter.toJson(writer, value_.questionCount)
        writer.endObject()
    }
}
