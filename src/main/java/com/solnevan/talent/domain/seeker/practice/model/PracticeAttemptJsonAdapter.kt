/*
 * Converts PracticeAttempt values to and from JSON objects with thirteen snake_case keys, using
 * Moshi's Int, String and Long adapters for the single values. fromJson matches each key against
 * the options table, reads its value with the matching adapter and clears one mask bit per key
 * seen. The mask then chooses between calling the primary constructor directly and calling the
 * default-argument constructor through reflection, which is cached in constructorRef. toJson
 * writes every property back under the same keys in the same order, so its output always carries
 * all thirteen keys.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PracticeAttemptJsonAdapter(moshi: Moshi) : JsonAdapter<PracticeAttempt>() {
    /**
     * A key's position here is the index selectName returns and picks the bit its branch clears:
     * index n clears 1 shl n, so "score" at index 8 clears 0x100. Reordering keys means changing
     * the when branches and the mask check together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("practice_attempt_id",
        "question_bank_id", "exam_paper_id", "practice_mode", "question_total", "answered_count",
        "correct_count", "wrong_count", "score", "status", "started_at", "submitted_at",
        "duration_seconds")

    /**
     * One Int adapter serves all ten Int properties; the name passed is only the first property
     * that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "practiceAttemptId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "practiceMode")

    /**
     * Serves both Long properties, started_at and submitted_at.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "startedAt")

    /**
     * Holds the reflective constructor lookup made in fromJson; volatile so one thread's lookup is
     * seen by others, though concurrent first calls may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PracticeAttempt>? = null

    /**
     * Capacity 37 is the exact result length: a 21-character prefix, the 15-character class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PracticeAttempt").append(')')
    }

    override fun fromJson(reader: JsonReader): PracticeAttempt {
        // These starting values are placeholders: when a key is missing its bit stays set and the
        // default-argument constructor uses the property's default instead.
        var practiceAttemptId: Int? = 0
        var questionBankId: Int? = 0
        var examPaperId: Int? = 0
        var practiceMode: String? = null
        var questionTotal: Int? = 0
        var answeredCount: Int? = 0
        var correctCount: Int? = 0
        var wrongCount: Int? = 0
        var score: Int? = 0
        var status: Int? = 0
        var startedAt: Long? = 0L
        var submittedAt: Long? = 0L
        var durationSeconds: Int? = 0
        // Starts with every bit set; bits still set after the loop mark properties that need
        // defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are skipped with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any key throws instead of falling back to a default, naming
                    // both property and key; a repeated key overwrites the earlier value and
                    // clears the same bit again.
                    practiceAttemptId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("practiceAttemptId", "practice_attempt_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    questionBankId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("questionBankId", "question_bank_id", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    examPaperId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("examPaperId", "exam_paper_id", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    practiceMode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("practiceMode", "practice_mode", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    questionTotal = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("questionTotal", "question_total", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    answeredCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("answeredCount", "answered_count", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    correctCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("correctCount", "correct_count", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    wrongCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("wrongCount", "wrong_count", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    score = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("score", "score", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    status = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    startedAt = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("startedAt", "started_at", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    submittedAt = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("submittedAt", "submitted_at", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    durationSeconds = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("durationSeconds", "duration_seconds", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // All 13 fields were read, so the primary constructor can be used without defaults
        if (mask0 == -8192) {
            // Each local here came from a non-null adapter result, so the !! and the cast cannot
            // throw.
            return PracticeAttempt(
                practiceAttemptId = practiceAttemptId!!,
                questionBankId = questionBankId!!,
                examPaperId = examPaperId!!,
                practiceMode = practiceMode as String,
                questionTotal = questionTotal!!,
                answeredCount = answeredCount!!,
                correctCount = correctCount!!,
                wrongCount = wrongCount!!,
                score = score!!,
                status = status!!,
                startedAt = startedAt!!,
                submittedAt = submittedAt!!,
                durationSeconds = durationSeconds!!
            )
        } else {
            // Some keys were absent: if only practice_attempt_id and score arrived, mask0 is -1
            // and ~0x1 and ~0x100 = -258, and its set bits tell Kotlin's default-argument
            // constructor, looked up by the thirteen parameter types plus an Int mask and a
            // marker, which properties to default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PracticeAttempt> = this.constructorRef ?:
                    PracticeAttempt::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the constructor's parameter order, then the mask and a null marker;
            // a type mismatch here fails only at runtime.
            return localConstructor.newInstance(practiceAttemptId, questionBankId, examPaperId,
                    practiceMode, questionTotal, answeredCount, correctCount, wrongCount, score,
                    status, startedAt, submittedAt, durationSeconds, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PracticeAttempt?) {
        // Null is rejected here; wrapping this adapter with nullSafe() writes a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys must match the options names exactly for fromJson to read this output back.
        writer.beginObject()
        writer.name("practice_attempt_id")
        intAdapter.toJson(writer, value_.practiceAttemptId)
        writer.name("question_bank_id")
        intAdapter.toJson(writer, value_.questionBankId)
        writer.name("exam_paper_id")
        intAdapter.toJson(writer, value_.examPaperId)
        writer.name("practice_mode")
        stringAdapter.toJson(writer, value_.practiceMode)
        writer.name("question_total")
        intAdapter.toJson(writer, value_.questionTotal)
        writer.name("answered_count")
        intAdapter.toJson(writer, value_.answeredCount)
        writer.name("correct_count")
        intAdapter.toJson(writer, value_.correctCount)
        writer.name("wrong_count")
        intAdapter.toJson(writer, value_.wrongCount)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("started_at")
        longAdapter.toJson(writer, value_.startedAt)
        writer.name("submitted_at")
        longAdapter.toJson(writer, value_.submittedAt)
        writer.name("duration_seconds")
        intAdapter.toJson(writer, value_.durationSeconds)
        writer.endObject()
    }
}
