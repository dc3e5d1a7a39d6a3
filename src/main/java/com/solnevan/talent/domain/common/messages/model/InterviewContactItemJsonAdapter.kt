/*
 * Converts InterviewContactItem to and from a JSON object with eight snake_case keys. fromJson
 * matches each key against options, reads its value with one of three shared delegate adapters,
 * and clears that key's bit in mask0; keys not in options are skipped. Once the object closes, a
 * full mask goes to the plain constructor. Any gap sends the values and mask to the synthetic
 * defaults constructor, looked up by reflection and cached in constructorRef. toJson writes all
 * eight keys in a fixed order and rejects a null root value.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InterviewContactItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterviewContactItem>() {
  /**
   * The capacity 42 equals the built text's length: 21 + 20 + 1 characters.
   */
  public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("InterviewContactItem").append(')')
      }

  /**
   * selectName returns a key's index in this list, so this order must match the when branches in
   * fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "member_id", "user_id",
      "contact_name", "contact_mobile", "contact_role", "scene", "editable")

  /**
   * Shared by id, member_id and user_id; a JSON null for any of them throws instead of yielding
   * null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contactName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "editable")

  /**
   * Filled lazily on the first partial object; concurrent first calls may each look the
   * constructor up, and later calls reuse the stored one.
   */
  @Volatile
  private var constructorRef: Constructor<InterviewContactItem>? = null

  public override fun fromJson(reader: JsonReader): InterviewContactItem {
    // The three ints start at 0 so the reflective call can pass them into primitive int parameters
    // even when their keys are absent.
    var id: Int? = 0
    var memberId: Int? = 0
    var userId: Int? = 0
    var contactName: String? = null
    var contactMobile: String? = null
    var contactRole: String? = null
    var scene: String? = null
    var editable: Int? = null
    // All 32 bits start set, and reading a key clears bit 0 to 7 by its option index, so a bit
    // left set marks a parameter to default. A repeated key overwrites the value and clears an
    // already clear bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          memberId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberId",
              "member_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          contactName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactName",
              "contact_name", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          contactMobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "contactMobile", "contact_mobile", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          contactRole = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactRole",
              "contact_role", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          editable = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only id and editable are missing, bits 0 and 7 stay set, so mask0 is 0xffffff81,
    // this test fails and the defaults path runs.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InterviewContactItem(
        id = id as Int,
        memberId = memberId as Int,
        userId = userId as Int,
        contactName = contactName as String,
        contactMobile = contactMobile as String,
        contactRole = contactRole as String,
        scene = scene as String,
        editable = editable,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          InterviewContactItem::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Integer::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 and a null marker; each bit left
      // set makes the constructor use its own default instead of the passed value.
      return localConstructor.newInstance(
        id,
        memberId,
        userId,
        contactName,
        contactMobile,
        contactRole,
        scene,
        editable,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: InterviewContactItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.apply {
      beginObject()
      name("id")
      intAdapter.toJson(writer, value_.id)
      name("member_id")
      intAdapter.toJson(writer, value_.memberId)
      name("user_id")
      intAdapter.toJson(writer, value_.userId)
      name("contact_name")
      stringAdapter.toJson(writer, value_.contactName)
      name("contact_mobile")
      stringAdapter.toJson(writer, value_.contactMobile)
      name("contact_role")
      stringAdapter.toJson(writer, value_.contactRole)
      name("scene")
      stringAdapter.toJson(writer, value_.scene)
      name("editable")
      nullableIntAdapter.toJson(writer, value_.editable)
      endObject()
    }
  }
}
