/*
 * Reads and writes PracticeAttemptDetailData as a JSON object with the keys attempt and questions,
 * handing each value to an adapter taken from the Moshi instance passed in. fromJson gathers
 * values into nullable locals while the keys arrive in any order, then fills absent keys with the
 * model's defaults; toJson writes both keys.
 */
package com.solnevan.talent.domain.seeker.practice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PracticeAttemptDetailDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PracticeAttemptDetailData>() {
    /**
     * selectName returns the position of a matched key in this list, so the order here must match
     * the when branches: 0 is attempt, 1 is questions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attempt", "questions")

    private val practiceAttemptAdapter: JsonAdapter<PracticeAttempt> =
      moshi.adapter(PracticeAttempt::class.java, emptySet(), "attempt")

    private val listOfPracticeQuestionViewAdapter:
        JsonAdapter<List<PracticeQuestionView>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        PracticeQuestionView::class.java), emptySet(), "questions")

    override fun toString(): String = "GeneratedJsonAdapter(PracticeAttemptDetailData)"

    override fun fromJson(reader: JsonReader): PracticeAttemptDetailData {
        reader.beginObject()
        var attempt: PracticeAttempt? = null
        var questions: List<PracticeQuestionView>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key throws instead of falling back to the
                // default; only a missing key yields the default.
                0 -> attempt = practiceAttemptAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("attempt", "attempt", reader)

                1 -> questions = listOfPracticeQuestionViewAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("questions", "questions", reader)

                -1 -> {
                    // An unknown key gives -1, and skipping both its name and its value keeps the
                    // reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PracticeAttemptDetailData(
            attempt = attempt ?: com.solnevan.talent.domain.seeker.practice.model.PracticeAttempt(),
            questions = questions ?: emptyList(),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PracticeAttemptDetailData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attempt")
        practiceAttemptAdapter.toJson(writer, value_.attempt)
        writer.name("questions")
        listOfPracticeQuestionViewAdapter.toJson(writer, value_.questions)
        writer.endObject()
    }
}
