/*
 * Converts PageData between a JSON object with snake_case keys and the Kotlin class. The
 * constructor asks Moshi once for a delegate adapter per field, and fromJson matches each key
 * against a prebuilt options table while recording which required keys were seen. After the object
 * closes, it rejects missing required keys and out-of-range paging values before building
 * PageData. toJson writes the same keys back and leaves out the optional ones when they are null.
 */
package com.solnevan.talent.core.network

import com.solnevan.talent.domain.common.interview.model.HomeInterviewTip
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal class PageDataJsonAdapter<T>(
    moshi: Moshi,
    elementType: Type,
) : JsonAdapter<PageData<T>>() {
    /**
     * Built from the element type the factory passes in, so item decoding follows T's own adapter.
     */
    private val listAdapter: JsonAdapter<List<T>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, elementType))
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java)
    /**
     * nullSafe turns a JSON null into a Kotlin null instead of an error, while the plain int and
     * boolean adapters stay strict.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType).nullSafe()
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java)
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType).nullSafe()
    private val interviewTipAdapter: JsonAdapter<HomeInterviewTip?> =
        moshi.adapter(HomeInterviewTip::class.java).nullSafe()
    private val searchIntentAdapter: JsonAdapter<SearchIntentData?> =
        moshi.adapter(SearchIntentData::class.java).nullSafe()

    /**
     * selectName returns a key's index in this list, so this order must match the branches in
     * fromJson: index 7 is search_intent and 8 is region_resolved.
     */
    private val options = JsonReader.Options.of(
        "list",
        "total",
        "page",
        "page_size",
        "has_more",
        "interview_data",
        "resume_visible",
        "search_intent",
        "region_resolved",
    )

    override fun fromJson(reader: JsonReader): PageData<T> {
        // The Set flags tell an absent key apart from a key present with a null value: {"total":
        // null} passes, while an object without total fails in missing.
        var listSet = false
        var totalSet = false
        var pageSet = false
        var pageSizeSet = false
        var hasMoreSet = false
        var list: List<T>? = null
        var total: Int? = null
        var page: Int? = null
        var pageSize: Int? = null
        var hasMore: Boolean? = null
        var interviewData: HomeInterviewTip? = null
        var resumeVisible: Int? = null
        var searchIntent: SearchIntentData? = null
        var regionResolved: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the object overwrites the earlier value, because each branch
            // simply reassigns it.
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    listSet = true
                }
                1 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    totalSet = true
                }
                2 -> {
                    page = intAdapter.fromJson(reader)
                    pageSet = true
                }
                3 -> {
                    pageSize = intAdapter.fromJson(reader)
                    pageSizeSet = true
                }
                4 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                    hasMoreSet = true
                }
                5 -> interviewData = interviewTipAdapter.fromJson(reader)
                6 -> resumeVisible = nullableIntAdapter.fromJson(reader)
                7 -> searchIntent = searchIntentAdapter.fromJson(reader)
                8 -> regionResolved = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // On -1, selectName has not consumed the name, so both the name and its value
                    // are skipped and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, so the whole object has been consumed before any error
        // is raised.
        if (!listSet) missing(reader, "list")
        if (!totalSet) missing(reader, "total")
        if (!pageSet) missing(reader, "page")
        if (!pageSizeSet) missing(reader, "page_size")
        if (!hasMoreSet) missing(reader, "has_more")

        val pageValue = page ?: throw JsonDataException("Non-null value 'page' was null at ${reader.path}")
        val pageSizeValue =
            pageSize ?: throw JsonDataException("Non-null value 'page_size' was null at ${reader.path}")
        // Range checks: total may be null but not negative, and page and page_size start at 1, so
        // {"page": 0} throws.
        if (total != null && total < 0) {
            throw JsonDataException("Value 'total' must be non-negative or null at ${reader.path}")
        }
        if (pageValue < 1) {
            throw JsonDataException("Value 'page' must be positive at ${reader.path}")
        }
        if (pageSizeValue < 1) {
            throw JsonDataException("Value 'page_size' must be positive at ${reader.path}")
        }

        return PageData(
            list = list ?: throw JsonDataException("Non-null value 'list' was null at ${reader.path}"),
            total = total,
            page = pageValue,
            pageSize = pageSizeValue,
            hasMore = hasMore ?: throw JsonDataException("Non-null value 'has_more' was null at ${reader.path}"),
            interviewData = interviewData,
            resumeVisible = resumeVisible,
            regionResolved = regionResolved,
            searchIntent = searchIntent,
        )
    }

    override fun toJson(writer: JsonWriter, value: PageData<T>?) {
        if (value == null) {
            throw NullPointerException("PageData was null. Wrap in nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.name("page")
        intAdapter.toJson(writer, value.page)
        writer.name("page_size")
        intAdapter.toJson(writer, value.pageSize)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value.hasMore)
        // The four optional fields are written only when non-null, so a value read without them
        // writes back without them.
        value.interviewData?.let {
            writer.name("interview_data")
            interviewTipAdapter.toJson(writer, it)
        }
        value.resumeVisible?.let {
            writer.name("resume_visible")
            nullableIntAdapter.toJson(writer, it)
        }
        value.searchIntent?.let {
            writer.name("search_intent")
            searchIntentAdapter.toJson(writer, it)
        }
        value.regionResolved?.let {
            writer.name("region_resolved")
            nullableBooleanAdapter.toJson(writer, it)
        }
        writer.endObject()
    }

    /**
     * Returns Nothing, so each failed required-key check stops parsing with a JsonDataException
     * that carries the reader path.
     */
    private fun missing(reader: JsonReader, name: String): Nothing =
        throw JsonDataException("Required value '$name' missing at ${reader.path}")
}
