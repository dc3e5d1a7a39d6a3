/*
 * Converts InterviewContactListData to and from a JSON object whose only key is "list", passing
 * the array to a List<InterviewContactItem> adapter obtained from moshi. fromJson records in bit 0
 * of mask0 whether the key appeared. That bit chooses between the plain constructor and the
 * reflected defaults constructor cached in constructorRef.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InterviewContactListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InterviewContactListData>() {
  public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("InterviewContactListData").append(')')
      }

  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Built from a parameterized List type, so moshi resolves the element adapter for
   * InterviewContactItem.
   */
  private val listOfInterviewContactItemAdapter: JsonAdapter<List<InterviewContactItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InterviewContactItem::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<InterviewContactListData>? = null

  public override fun fromJson(reader: JsonReader): InterviewContactListData {
    var list: List<InterviewContactItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for list throws instead of falling back to the empty-list
          // default.
          list = listOfInterviewContactItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "list", "list", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With the key present, mask0 is -1 with bit 0 cleared, 0xfffffffe. If the key is absent,
    // mask0 stays -1 and the defaults constructor supplies emptyList().
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InterviewContactListData(
        list = list as List<InterviewContactItem>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          InterviewContactListData::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        list,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: InterviewContactListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.apply {
      beginObject()
      name("list")
      // The key is always written, so an empty list comes out as an empty JSON array.
      listOfInterviewContactItemAdapter.toJson(writer, value_.list)
      endObject()
    }
  }
}
