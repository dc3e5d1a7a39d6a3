/*
 * Reads and writes CertificateItem as a JSON object with the keys id and cert_name. Reading makes
 * one pass over the object and matches each key against a prebuilt option table. Values go to
 * Moshi's Int and String adapters, and unknown keys are skipped. Writing always emits both keys in
 * a fixed order.
 */
package com.solnevan.talent.domain.recruiter.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * CertificateItem을 직렬화하는 Moshi 어댑터입니다.
 */
class CertificateItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CertificateItem>() {

    /**
     * The option indexes follow this order, 0 for id and 1 for cert_name, and the when in fromJson
     * depends on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "cert_name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "id"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "certName"
    )

    override fun fromJson(reader: JsonReader): CertificateItem {
        var id = 0
        var certName = ""

        var idSet = false
        var certNameSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key throws instead of falling back to the
                // default, while a missing key leaves 0 or the empty string. If a key repeats, the
                // last value wins.
                0 -> { id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader); idSet = true }
                1 -> { certName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("certName", "cert_name", reader); certNameSet = true }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        @Suppress("KotlinConstantConditions")
        return CertificateItem(
            id = if (idSet) id else 0,
            certName = if (certNameSet) certName else ""
        )
    }

    override fun toJson(writer: JsonWriter, value: CertificateItem?) {
        // Null values are rejected here, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("cert_name"); stringAdapter.toJson(writer, value.certName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CertificateItem)"
}
