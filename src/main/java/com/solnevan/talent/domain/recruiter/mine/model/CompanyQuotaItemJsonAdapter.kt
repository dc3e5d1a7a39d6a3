/*
 * Reads and writes CompanyQuotaItem as a JSON object with the keys left, total and used. fromJson
 * makes one pass over the object and clears a bit in mask0 for each key it finds. If all three
 * keys are present it calls the plain constructor; otherwise it uses the Kotlin defaults
 * constructor, looked up once and kept in constructorRef, so absent keys take their declared
 * defaults. toJson writes all three fields in a fixed order.
 */
package com.solnevan.talent.domain.recruiter.mine.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyQuotaItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyQuotaItem>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("left", "total",
        "used")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "left")

    @Volatile
    private var constructorRef: Constructor<CompanyQuotaItem>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CompanyQuotaItem").append(')') }

    override fun fromJson(reader: JsonReader): CompanyQuotaItem {
        // Starts with every bit set; bits 0, 1 and 2 are cleared when left, total and used are
        // read, so a bit still set means that key was absent.
        var mask0 = -1
        var left: Int? = 0
        var total: Int? = 0
        var used: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value; a key that appears
            // twice is read again and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for an Int field throws the exception built by
                    // Util.unexpectedNull rather than falling back to 0.
                    left = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("left", "left", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    total = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("total", "total", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    used = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("used", "used", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Example: with only left and used present, mask0 is -1 & ~1 & ~4 = 0xfffffffa, so this
        // test fails and the reflective path runs with bit 1 set, giving total its default.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CompanyQuotaItem(
                left = left!!,
                total = total!!,
                used = used!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CompanyQuotaItem> =
                this.constructorRef ?: CompanyQuotaItem::class.java.getDeclaredConstructor(
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; each bit still set in mask0 makes the
            // constructor use that parameter's default instead of the value passed.
            return localConstructor.newInstance(
                left,
                total,
                used,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CompanyQuotaItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        intAdapter.toJson(writer, value_.left)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("used")
        intAdapter.toJson(writer, value_.used)
        writer.endObject()
    }
}
