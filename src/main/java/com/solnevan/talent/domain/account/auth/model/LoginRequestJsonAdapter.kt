/*
 * Converts LoginRequest to and from a JSON object with snake_case keys using Moshi. fromJson reads
 * keys in any order into local variables and records in a bit mask which fields appeared. It then
 * builds the object with the plain constructor when every field was present, or through a cached
 * reflective constructor that fills in defaults for the absent ones. toJson writes all seventeen
 * keys in one fixed order. Both directions rely on two string adapters from the Moshi instance:
 * one rejects null and the other passes it through.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginRequest>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order. Reordering names without renumbering the branches would put
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_type", "app_id", "mobile",
      "code", "password", "wechat_code", "oneclick_token", "wechat_redis_key", "platform", "os",
      "os_version", "device_brand", "device_model", "app_version", "build_number", "install_id",
      "device_id")

  /**
   * Used for fields that may not hold null. A JSON null read through it yields null, which
   * fromJson turns into an unexpectedNull error naming both the property and the JSON key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mobile")

  /**
   * Holds the reflective constructor after its first lookup so later calls skip
   * getDeclaredConstructor. Volatile makes a value stored by one thread visible to others, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LoginRequest>? = null

  override fun fromJson(reader: JsonReader): LoginRequest {
    var loginType: String? = null
    var appId: String? = null
    var mobile: String? = null
    var code: String? = null
    var password: String? = null
    var wechatCode: String? = null
    var oneclickToken: String? = null
    var wechatRedisKey: String? = null
    var platform: String? = null
    var os: String? = null
    var osVersion: String? = null
    var deviceBrand: String? = null
    var deviceModel: String? = null
    var appVersion: String? = null
    var buildNumber: String? = null
    var installId: String? = null
    var deviceId: String? = null
    // Bit i stands for the i-th name in options and starts set, meaning absent. Each branch below
    // except login_type clears its bit, so bit 0 stays set and bits 1 through 16 record which keys
    // were seen. A repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          loginType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("loginType", "login_type", reader)
        }
        1 -> {
          appId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("appId", "app_id", reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          // An explicit JSON null here still clears the bit, so the field becomes null rather than
          // taking its default.
          mobile = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8).inv()
        }
        4 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16).inv()
        }
        5 -> {
          wechatCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32).inv()
        }
        6 -> {
          oneclickToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64).inv()
        }
        7 -> {
          wechatRedisKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128).inv()
        }
        8 -> {
          platform = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("platform", "platform", reader)
          mask0 = mask0 and (256).inv()
        }
        9 -> {
          os = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("os", "os", reader)
          mask0 = mask0 and (512).inv()
        }
        10 -> {
          osVersion = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
          mask0 = mask0 and (1024).inv()
        }
        11 -> {
          deviceBrand = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deviceBrand", "device_brand", reader)
          mask0 = mask0 and (2048).inv()
        }
        12 -> {
          deviceModel = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)
          mask0 = mask0 and (4096).inv()
        }
        13 -> {
          appVersion = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
          mask0 = mask0 and (8192).inv()
        }
        14 -> {
          buildNumber = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("buildNumber", "build_number", reader)
          mask0 = mask0 and (16384).inv()
        }
        15 -> {
          installId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("installId", "install_id", reader)
          mask0 = mask0 and (32768).inv()
        }
        16 -> {
          deviceId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("deviceId", "device_id", reader)
          mask0 = mask0 and (65536).inv()
        }
        -1 -> {
          // Names not in options return -1. The name and its whole value, including nested objects
          // or arrays, are skipped, so unknown keys do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -131071 has every bit set except bits 1 through 16, which is the mask after all sixteen
    // defaultable keys were read. For example, a body with all seventeen keys takes this branch.
    // If mobile is missing, its bit with value 4 stays set and the reflective path below is taken
    // instead.
    return if (mask0 == (-131071 and 0xffffffff.toInt())) {
        // Every key was seen, so the non-null casts cannot fail. loginType is the one field whose
        // bit is never cleared, so it is checked here and raises missingProperty if absent.
        LoginRequest(
            loginType = loginType ?: throw Util.missingProperty("loginType", "login_type", reader),
            appId = appId as String,
            mobile = mobile,
            code = code,
            password = password,
            wechatCode = wechatCode,
            oneclickToken = oneclickToken,
            wechatRedisKey = wechatRedisKey,
            platform = platform as String,
            os = os as String,
            osVersion = osVersion as String,
            deviceBrand = deviceBrand as String,
            deviceModel = deviceModel as String,
            appVersion = appVersion as String,
            buildNumber = buildNumber as String,
            installId = installId as String,
            deviceId = deviceId as String
        )
      } else {
        // Looks up the Kotlin default-arguments constructor. It takes the seventeen strings, then
        // the int mask whose set bits say which parameters to replace with their declared
        // defaults, then a marker parameter passed as null.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<LoginRequest> = this.constructorRef ?:
            LoginRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Absent fields are passed here as null even when non-null. Their set mask bits make the
        // constructor substitute the defaults instead of using those nulls.
        localConstructor.newInstance(
            loginType ?: throw Util.missingProperty("loginType", "login_type", reader),
            appId,
            mobile,
            code,
            password,
            wechatCode,
            oneclickToken,
            wechatRedisKey,
            platform,
            os,
            osVersion,
            deviceBrand,
            deviceModel,
            appVersion,
            buildNumber,
            installId,
            deviceId,
            mask0,
            null
        )
      }
  }

  /**
   * Writes every key on every call, in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
    // A null value is rejected; callers that need null output must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_type")
    stringAdapter.toJson(writer, value_.loginType)
    writer.name("app_id")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("mobile")
    // Nullable fields go through the adapter that accepts null, so a null property is handed to
    // the writer as a JSON null.
    nullableStringAdapter.toJson(writer, value_.mobile)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("wechat_code")
    nullableStringAdapter.toJson(writer, value_.wechatCode)
    writer.name("oneclick_token")
    nullableStringAdapter.toJson(writer, value_.oneclickToken)
    writer.name("wechat_redis_key")
    nullableStringAdapter.toJson(writer, value_.wechatRedisKey)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("os")
    stringAdapter.toJson(writer, value_.os)
    writer.name("os_version")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("device_brand")
    stringAdapter.toJson(writer, value_.deviceBrand)
    writer.name("device_model")
    stringAdapter.toJson(writer, value_.deviceModel)
    writer.name("app_version")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("build_number")
    stringAdapter.toJson(writer, value_.buildNumber)
    writer.name("install_id")
    stringAdapter.toJson(writer, value_.installId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }

  /**
   * 34 is the starting capacity of the builder for the text produced.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }
}
