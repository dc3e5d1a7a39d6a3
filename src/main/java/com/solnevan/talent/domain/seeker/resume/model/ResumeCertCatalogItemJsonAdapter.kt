/*
 * Converts ResumeCertCatalogItem to and from a JSON object with the keys id, cert_name, alias,
 * parent_id and parent_name, using nullable Int and String adapters taken from Moshi once at
 * construction. Reading records which keys appeared in a bit mask. When all five keys appeared,
 * the primary constructor is called directly. Otherwise the Kotlin defaults constructor is looked
 * up by reflection once, cached, and given the mask so that absent properties take their declared
 * defaults.
 */
package com.solnevan.talent.domain.seeker.resume.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResumeCertCatalogItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResumeCertCatalogItem>() {
  /**
   * The key order fixes the indexes that selectName returns (id is 0, parent_name is 4) and
   * matches the mask bits 0x01 to 0x10 cleared below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "cert_name", "alias",
      "parent_id", "parent_name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "certName")

  /**
   * Looked up lazily and reused; concurrent first calls may each do the lookup before one write is
   * kept.
   */
  @Volatile
  private var constructorRef: Constructor<ResumeCertCatalogItem>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ResumeCertCatalogItem").append(')') }

  override fun fromJson(reader: JsonReader): ResumeCertCatalogItem {
    var certName: String? = null
    var parentId: Int? = null
    var parentName: String? = null
    var id: Int? = null
    var alias: String? = null
    // All bits start set, and each key seen clears its bit, so a bit still set means that key was
    // absent; an explicit JSON null still clears it.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableIntAdapter.fromJson(reader)   
          mask =  mask and 0x00000001.inv()
        }
        1 -> {
          // cert_name
          certName = nullableStringAdapter.fromJson(reader)   
          mask =  mask and 0x00000002.inv()
        }
        2 -> {
          // alias
          alias = nullableStringAdapter.fromJson(reader)   
          mask =  mask and 0x00000004.inv()
        }
        3 -> {
          // parent_id
          parentId = nullableIntAdapter.fromJson(reader)   
          mask =  mask and 0x00000008.inv()
        }
        4 -> {
          // parent_name
          parentName = nullableStringAdapter.fromJson(reader)   
          mask =  mask and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value means the low five bits are clear, so every key appeared. For example, JSON with
    // only id and cert_name gives -1 & ~1 & ~2 = 0xfffffffc, so the defaults path runs with alias,
    // parent_id and parent_name marked absent.
    if (mask == 0xffffffe0.toInt()) {
       return ResumeCertCatalogItem(
        id = id,
        certName = certName,
        alias = alias,
        parentId = parentId,
        parentName = parentName
      )
    } else {

      // The parameters are the five properties, then the int mask, then the defaults marker, which
      // is passed as null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: ResumeCertCatalogItem::class.java.getDeclaredConstructor(java.lang.Integer::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.Integer::class.java, java.lang.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }

      return localConstructor.newInstance(
        id,
        certName,
        alias,
        parentId,
        parentName,
        mask,
        null
      )
    }
  }

  /**
   * A null whole value throws, while null properties go to the nullable adapters and JsonWriter
   * omits them unless nulls are set to be serialized.
   */
  override fun toJson(writer: JsonWriter, value_: ResumeCertCatalogItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)

    writer.name("cert_name")
    nullableStringAdapter.toJson(writer, value_.certName)

    writer.name("alias")
    nullableStringAdapter.toJson(writer, value_.alias)

    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value_.parentId)

    writer.name("parent_name")
    nullableStringAdapter.toJson(writer, value_.parentName)

    writer.endObject()
  }
}
