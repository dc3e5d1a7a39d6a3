/*
 * Reads and writes ShareData as a JSON object with five known keys. String fields go through one
 * nullable String adapter, and the mini-program field goes through an adapter taken from Moshi.
 * fromJson records in a bitmask which keys it read. If all five arrived, it calls the primary
 * constructor. Otherwise it reflectively calls the defaults constructor so that Kotlin defaults
 * fill the absent fields, caching that constructor in a volatile field across calls.
 */
package com.solnevan.talent.core.share

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ShareData 的 JSON 适配器。
 */
class ShareDataJsonAdapter(moshi: Moshi) : JsonAdapter<ShareData>() {

    /**
     * The order here fixes the indices that selectName returns in fromJson: 0 for title through 4
     * for wechat_mini_program.
     */
    private val options = JsonReader.Options.of(
        "title",
        "description",
        "image",
        "share_url",
        "wechat_mini_program",
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val nullableWechatMiniProgramShareTargetAdapter: JsonAdapter<WechatMiniProgramShareTarget?> =
        moshi.adapter(WechatMiniProgramShareTarget::class.java, emptySet(), "wechatMiniProgram")

    @Volatile private var constructorRef: Constructor<ShareData>? = null

    override fun fromJson(reader: JsonReader): ShareData {
        var title:             String?                      = null
        var description:       String?                      = null
        var image:             String?                      = null
        var shareUrl:          String?                      = null
        var wechatMiniProgram: WechatMiniProgramShareTarget? = null
        // Starts with all bits set. Reading the key at index n clears bit n, so set low bits mark
        // fields that still need their defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 0x1.inv() }
                1 -> { description = nullableStringAdapter.fromJson(reader); mask = mask and 0x2.inv() }
                2 -> { image = nullableStringAdapter.fromJson(reader); mask = mask and 0x4.inv() }
                3 -> { shareUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x8.inv() }
                4 -> { wechatMiniProgram = nullableWechatMiniProgramShareTargetAdapter.fromJson(reader); mask = mask and 0x10.inv() }
                else -> {
                    // Unknown keys are skipped along with their values, so extra JSON fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -32 is -1 with the low five bits cleared, meaning every key appeared, even with a null
        // value. If only title and share_url arrive, the mask is -1 & ~0x1 & ~0x8 = -10, and the
        // defaults constructor runs.
        if (mask == -32) {
            return ShareData(title, description, image, shareUrl, wechatMiniProgram)
        }
        // Threads that race here may each look up the constructor, and the last write to the cache
        // wins.
        val ctor = constructorRef ?: ShareData::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            WechatMiniProgramShareTarget::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }
        // The mask tells the constructor which parameters to replace with defaults, and the
        // trailing null fills the marker parameter.
        return ctor.newInstance(title, description, image, shareUrl, wechatMiniProgram, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ShareData?) {
        // toJson writes every field, including nulls, under the same key names that fromJson
        // reads.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title");               nullableStringAdapter.toJson(writer, value.title)
        writer.name("description");         nullableStringAdapter.toJson(writer, value.description)
        writer.name("image");               nullableStringAdapter.toJson(writer, value.image)
        writer.name("share_url");           nullableStringAdapter.toJson(writer, value.shareUrl)
        writer.name("wechat_mini_program"); nullableWechatMiniProgramShareTargetAdapter.toJson(writer, value.wechatMiniProgram)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ShareData)"
}
