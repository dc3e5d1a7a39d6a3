/*
 * Reads and writes CertificateListData as an object that holds a single list key. The element
 * array is handed to a Moshi adapter for List<CertificateItem>. That adapter resolves the adapter
 * for each CertificateItem, so the rules for each item come from there. Writing always emits the
 * list key, even for an empty list.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * List<CertificateItem> 필드를 담은 CertificateListData를 직렬화합니다.
 */
class CertificateListDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CertificateListData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * Types.newParameterizedType keeps the element type, which the plain List class would lose to
     * erasure.
     */
    private val listOfCertificateItemAdapter: JsonAdapter<List<CertificateItem>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CertificateItem::class.java),
        emptySet(),
        "list"
    )

    override fun fromJson(reader: JsonReader): CertificateListData {
        var list: List<CertificateItem> = emptyList()
        var listSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null list value throws, a missing list key gives an empty list, and any
                    // other key is skipped along with its value.
                    list = listOfCertificateItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("list", "list", reader)
                    listSet = true
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        @Suppress("KotlinConstantConditions")
        return CertificateListData(
            list = if (listSet) list else emptyList()
        )
    }

    override fun toJson(writer: JsonWriter, value: CertificateListData?) {
        // Null values are rejected, so wrap this adapter with nullSafe() to write nullable values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("list")
        listOfCertificateItemAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CertificateListData)"
}
