/*
 * Maps CompanyQuota to and from a JSON object with four required quota items, an optional
 * contact_acquisition item and an items list of strip entries. Nested values go to adapters for
 * CompanyQuotaItem and for a List of CompanyQuotaStripItem, taken from the shared Moshi instance.
 * fromJson records in mask0 which of the six keys appeared. It calls the direct constructor when
 * all six are present, and otherwise the cached reflective defaults constructor. toJson writes the
 * six keys in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyQuotaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyQuota>() {
    /**
     * The snake_case key contact_acquisition maps to the contactAcquisition property; index order
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resume", "chat", "job",
        "refresh", "contact_acquisition", "items")

    private val companyQuotaItemAdapter: JsonAdapter<CompanyQuotaItem> = moshi.adapter(
        CompanyQuotaItem::class.java, emptySet(), "resume")

    /**
     * Same item type as companyQuotaItemAdapter but typed as nullable, so a JSON null for
     * contact_acquisition is accepted instead of raising an error.
     */
    private val nullableCompanyQuotaItemAdapter: JsonAdapter<CompanyQuotaItem?> =
        moshi.adapter(CompanyQuotaItem::class.java, emptySet(), "contactAcquisition")

    private val listOfCompanyQuotaStripItemAdapter:
            JsonAdapter<List<CompanyQuotaStripItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CompanyQuotaStripItem::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<CompanyQuota>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CompanyQuota").append(')') }

    override fun fromJson(reader: JsonReader): CompanyQuota {
        // Bits 0 through 5 track resume, chat, job, refresh, contact_acquisition and items, in
        // that order.
        var mask0 = -1
        var resume: CompanyQuotaItem? = null
        var chat: CompanyQuotaItem? = null
        var job: CompanyQuotaItem? = null
        var refresh: CompanyQuotaItem? = null
        var contactAcquisition: CompanyQuotaItem? = null
        var items: List<CompanyQuotaStripItem>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    resume = companyQuotaItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("resume", "resume", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    chat = companyQuotaItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("chat", "chat", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    job = companyQuotaItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("job", "job", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    refresh = companyQuotaItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("refresh", "refresh", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // No null check here: a present key whose value is null still clears bit 0x10,
                    // so null reaches the constructor instead of the declared default.
                    contactAcquisition = nullableCompanyQuotaItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    items = listOfCompanyQuotaStripItemAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("items", "items", reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits clear, which happens only when all six keys were read.
        // Example: a payload without items leaves bit 0x20 set, mask0 is 0xffffffe0, and the
        // reflective path supplies the default for items.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CompanyQuota(
                resume = resume!!,
                chat = chat!!,
                job = job!!,
                refresh = refresh!!,
                contactAcquisition = contactAcquisition,
                items = items!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CompanyQuota> =
                this.constructorRef ?: CompanyQuota::class.java.getDeclaredConstructor(
                        CompanyQuotaItem::class.java,
                        CompanyQuotaItem::class.java,
                        CompanyQuotaItem::class.java,
                        CompanyQuotaItem::class.java,
                        CompanyQuotaItem::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // A parameter that is still null because its key was absent is ignored by the
            // constructor, since its mask bit is still set.
            return localConstructor.newInstance(
                resume,
                chat,
                job,
                refresh,
                contactAcquisition,
                items,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws; wrap the adapter with nullSafe to write nullable CompanyQuota
     * references.
     */
    override fun toJson(writer: JsonWriter, value_: CompanyQuota?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resume")
        companyQuotaItemAdapter.toJson(writer, value_.resume)
        writer.name("chat")
        companyQuotaItemAdapter.toJson(writer, value_.chat)
        writer.name("job")
        companyQuotaItemAdapter.toJson(writer, value_.job)
        writer.name("refresh")
        companyQuotaItemAdapter.toJson(writer, value_.refresh)
        writer.name("contact_acquisition")
        nullableCompanyQuotaItemAdapter.toJson(writer, value_.contactAcquisition)
        writer.name("items")
        listOfCompanyQuotaStripItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
