/*
 * Reads and writes BlockedCompaniesEnvelope by hand for Moshi. fromJson walks the object once,
 * decodes list through a nested List<BlockedCompany> adapter and records in a bit mask whether
 * list was seen. If it was seen, the data class is built directly. Otherwise a reflective
 * constructor is looked up once, cached, and passed the mask so Kotlin applies the empty-list
 * default.
 */
package com.solnevan.talent.domain.seeker.privacy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlockedCompaniesEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<BlockedCompaniesEnvelope>() {

  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listOfBlockedCompanyAdapter: JsonAdapter<List<BlockedCompany>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BlockedCompany::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef:
      Constructor<BlockedCompaniesEnvelope>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BlockedCompaniesEnvelope")
      append(')') }

  override fun fromJson(reader: JsonReader): BlockedCompaniesEnvelope {
    var list: List<BlockedCompany>? = null
    // Starts with every bit set; bit 0 is cleared once list is read, so a bit that is still set
    // means use the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for list throws instead of falling back to the default.
          list = listOfBlockedCompanyAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return BlockedCompaniesEnvelope(
        list = list!!
      )
    } else {
      // Example: {} leaves mask0 at -1, so this path runs and the constructor fills list with
      // emptyList().
      val localConstructor: Constructor<BlockedCompaniesEnvelope> = this.constructorRef ?:
          BlockedCompaniesEnvelope::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BlockedCompaniesEnvelope?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listOfBlockedCompanyAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
