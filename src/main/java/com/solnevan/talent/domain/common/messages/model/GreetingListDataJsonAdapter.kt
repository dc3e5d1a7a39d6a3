/*
 * Moshi adapter mapping JSON with the keys groups and setting to GreetingListData and back.
 * fromJson hands each value to a nullable adapter obtained from Moshi and records the keys it
 * finds in mask0. It builds the result directly when both keys appeared, and otherwise through the
 * reflected default-argument constructor cached in constructorRef.
 */
package com.solnevan.talent.domain.common.messages.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GreetingListDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GreetingListData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groups", "setting")

  /**
   * Built from a parameterized List type so that Moshi resolves the element adapter for
   * GreetingTemplateGroup; a JSON null yields null here instead of throwing.
   */
  private val nullableListOfGreetingTemplateGroupAdapter:
      JsonAdapter<List<GreetingTemplateGroup>?> =
      moshi.adapter<List<GreetingTemplateGroup>?>(Types.newParameterizedType(List::class.java,
      GreetingTemplateGroup::class.java), emptySet(), "groups")

  private val nullableGreetingSettingAdapter: JsonAdapter<GreetingSetting?> =
      moshi.adapter<GreetingSetting?>(GreetingSetting::class.java, emptySet(), "setting")

  @Volatile
  private var constructorRef: Constructor<GreetingListData>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("GreetingListData").append(')') }

  override fun fromJson(reader: JsonReader): GreetingListData {
    var groups: List<GreetingTemplateGroup>? = null
    var setting: GreetingSetting? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null still clears the bit, so the stored null is passed instead of the
          // parameter default; both are null here, so the result is the same.
          groups = nullableListOfGreetingTemplateGroupAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          setting = nullableGreetingSettingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared; input holding only setting yields
    // 0xfffffffe and takes the reflective path, with groups defaulted.
    if (mask0 == 0xfffffffc.toInt()) {
      return GreetingListData(
        groups = groups,
        setting = setting,
      )
    }
    val localConstructor: Constructor<GreetingListData> = run {
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = GreetingListData::class.java.getDeclaredConstructor(List::class.java,
            GreetingSetting::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      localConstructor
    }
    return localConstructor.newInstance(
      groups,
      setting,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value: GreetingListData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null values are passed on to the writer, and whether the key then appears depends on the
    // writer's serializeNulls setting.
    writer.name("groups")
    nullableListOfGreetingTemplateGroupAdapter.toJson(writer, value.groups)
    writer.name("setting")
    nullableGreetingSettingAdapter.toJson(writer, value.setting)
    writer.endObject()
  }
}
