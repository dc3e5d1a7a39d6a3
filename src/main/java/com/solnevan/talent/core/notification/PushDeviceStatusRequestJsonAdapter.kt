/*
 * Converts PushDeviceStatusRequest to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and keeps values in nullable locals. It
 * also tracks in a bit mask whether the defaulted platform key appeared. With platform present it
 * calls the primary constructor; without it, it calls Kotlin's default-argument constructor, which
 * is looked up by reflection once and cached. toJson writes all fourteen keys in a fixed order.
 */
package com.solnevan.talent.core.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to look up the element adapters below at construction time, and
 * no reference to it is kept.
 */
public class PushDeviceStatusRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PushDeviceStatusRequest>() {
  /**
   * selectName returns the position of a key in this table, so this order must match the when
   * branches in fromJson: install_id is 0 and last_connected_at is 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("install_id", "platform",
      "user_id", "entity_type", "entity_id", "app_version", "os_version", "manufacturer",
      "provider", "permission_status", "channel_status", "provider_token_status",
      "im_connection_status", "last_connected_at")

  /**
   * One String adapter serves all eleven string fields; the last argument is the field name Moshi
   * uses when reporting a lookup failure.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "installId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

  /**
   * Looked up with the boxed Long class so that lastConnectedAt can carry a null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "lastConnectedAt")

  @Volatile
  private var constructorRef: Constructor<PushDeviceStatusRequest>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PushDeviceStatusRequest").append(')')
    }

  /**
   * A required key holding JSON null throws unexpectedNull as soon as it is read, while a required
   * key that never appears throws missingProperty only after the whole object has been read.
   */
  public override fun fromJson(reader: JsonReader): PushDeviceStatusRequest {
    var installId: String? = null
    var platform: String? = null
    var userId: Int? = null
    var entityType: String? = null
    var entityId: Int? = null
    var appVersion: String? = null
    var osVersion: String? = null
    var manufacturer: String? = null
    var provider: String? = null
    var permissionStatus: String? = null
    var channelStatus: String? = null
    var providerTokenStatus: String? = null
    var imConnectionStatus: String? = null
    var lastConnectedAt: Long? = null
    // Starts with every bit set; only bit 1, the second constructor parameter platform, is ever
    // cleared, so -1 means platform was absent and 0xfffffffd means it was read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, so the last occurrence
      // wins.
      when (reader.selectName(options)) {
        0 -> {
          installId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installId",
              "install_id", reader)
        }
        1 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, which marks platform as supplied so
          // its default is not used.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        }
        3 -> {
          entityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityType",
              "entity_type", reader)
        }
        4 -> {
          entityId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId",
              "entity_id", reader)
        }
        5 -> appVersion = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("appVersion", "app_version", reader)
        6 -> osVersion = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
        7 -> {
          manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
              "manufacturer", reader)
        }
        8 -> {
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        9 -> {
          permissionStatus = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("permissionStatus", "permission_status", reader)
        }
        10 -> {
          channelStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelStatus",
              "channel_status", reader)
        }
        11 -> {
          providerTokenStatus = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("providerTokenStatus", "provider_token_status", reader)
        }
        12 -> {
          imConnectionStatus = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("imConnectionStatus", "im_connection_status", reader)
        }
        13 -> {
          // There is no null check here, so a JSON null and an absent key both leave
          // lastConnectedAt null.
          lastConnectedAt = nullableLongAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped to keep the reader on the next key, so
          // unknown keys cause no error.
          reader.skipValue()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This is true only when platform was read, since no other bit is ever cleared; then every
    // argument is known and the primary constructor is called without reflection.
    if (mask == 0xfffffffd.toInt()) {
      // The cast cannot fail here because the mask shows platform was set to a non-null value.
      return PushDeviceStatusRequest(
        installId = installId ?: throw Util.missingProperty("installId", "install_id", reader),
        platform = platform as String,
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        entityType = entityType ?: throw Util.missingProperty("entityType", "entity_type", reader),
        entityId = entityId ?: throw Util.missingProperty("entityId", "entity_id", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
        manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer",
            reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        permissionStatus = permissionStatus ?: throw Util.missingProperty("permissionStatus",
            "permission_status", reader),
        channelStatus = channelStatus ?: throw Util.missingProperty("channelStatus",
            "channel_status", reader),
        providerTokenStatus = providerTokenStatus ?:
            throw Util.missingProperty("providerTokenStatus", "provider_token_status", reader),
        imConnectionStatus = imConnectionStatus ?:
            throw Util.missingProperty("imConnectionStatus", "im_connection_status", reader),
        lastConnectedAt = lastConnectedAt,
      )
    }
    val localConstructorRef = constructorRef
    // The parameters mirror the primary constructor, followed by an Int mask and a
    // DefaultConstructorMarker, which is the shape Kotlin gives the constructor that fills in
    // default arguments.
    val constructor = localConstructorRef ?: 
        PushDeviceStatusRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    val localInstallId = installId ?: throw Util.missingProperty("installId", "install_id", reader)
    val localUserId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
    val localEntityType = entityType ?: throw Util.missingProperty("entityType", "entity_type",
        reader)
    val localEntityId = entityId ?: throw Util.missingProperty("entityId", "entity_id", reader)
    val localAppVersion = appVersion ?: throw Util.missingProperty("appVersion", "app_version",
        reader)
    val localOsVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader)
    val localManufacturer = manufacturer ?: throw Util.missingProperty("manufacturer",
        "manufacturer", reader)
    val localProvider = provider ?: throw Util.missingProperty("provider", "provider", reader)
    val localPermissionStatus = permissionStatus ?: throw Util.missingProperty("permissionStatus",
        "permission_status", reader)
    val localChannelStatus = channelStatus ?: throw Util.missingProperty("channelStatus",
        "channel_status", reader)
    val localProviderTokenStatus = providerTokenStatus ?:
        throw Util.missingProperty("providerTokenStatus", "provider_token_status", reader)
    val localImConnectionStatus = imConnectionStatus ?:
        throw Util.missingProperty("imConnectionStatus", "im_connection_status", reader)
    // platform is passed as null and mask is still -1, so bit 1 is set and tells the constructor
    // to substitute "android"; the trailing null fills the marker slot.
    return constructor.newInstance(
      localInstallId,
      platform,
      localUserId,
      localEntityType,
      localEntityId,
      localAppVersion,
      localOsVersion,
      localManufacturer,
      localProvider,
      localPermissionStatus,
      localChannelStatus,
      localProviderTokenStatus,
      localImConnectionStatus,
      lastConnectedAt,
      mask,
      null,
    )
  }

  /**
   * Every key is written, even when its value equals the default, so reading this output back sets
   * platform and takes the primary-constructor path.
   */
  public override fun toJson(writer: JsonWriter, value_: PushDeviceStatusRequest?) {
    // A null object is refused instead of being written as JSON null; a caller that needs JSON
    // null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("install_id")
    stringAdapter.toJson(writer, value_.installId)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("entity_type")
    stringAdapter.toJson(writer, value_.entityType)
    writer.name("entity_id")
    intAdapter.toJson(writer, value_.entityId)
    writer.name("app_version")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("os_version")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("permission_status")
    stringAdapter.toJson(writer, value_.permissionStatus)
    writer.name("channel_status")
    stringAdapter.toJson(writer, value_.channelStatus)
    writer.name("provider_token_status")
    stringAdapter.toJson(writer, value_.providerTokenStatus)
    writer.name("im_connection_status")
    stringAdapter.toJson(writer, value_.imConnectionStatus)
    writer.name("last_connected_at")
    // This is the only field passed to a nullable adapter, so a null value goes to the writer's
    // null handling rather than being rejected.
    nullableLongAdapter.toJson(writer, value_.lastConnectedAt)
    writer.endObject()
  }
}
