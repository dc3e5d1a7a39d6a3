/*
 * Converts HomeIntentionTabsData to and from a JSON object with Moshi. fromJson matches keys
 * through the options table, hands each value to a list or Int adapter and clears one mask bit per
 * key seen. It then builds the object directly or, when a key was absent, through a cached
 * reflective constructor that fills absent fields with their declared defaults. toJson writes all
 * six keys back with the same two adapters.
 */
package com.solnevan.talent.domain.seeker.job.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Brief: 首页意向 Tab 数据的 JSON 适配器。
class HomeIntentionTabsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HomeIntentionTabsData>() {
    /**
     * Key order here fixes the indices selectName returns, so index 0 is list and also bit 0 of
     * the mask; reordering means renumbering the when branches and mask bits together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "visible_list", "display_limit", "show_more", "more_count",
            "has_user_intention")

    private val listOfHomeIntentionTabItemAdapter: JsonAdapter<List<HomeIntentionTabItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, HomeIntentionTabItem::class.java),
            emptySet(), "list")

    /**
     * Shared by all four Int fields; a null it returns is turned into an error, not a default.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "displayLimit")

    /**
     * Default-arguments constructor, looked up on the first incomplete object and reused; racing
     * first calls may each look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<HomeIntentionTabsData>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("HomeIntentionTabsData").append(')')
    }

    override fun fromJson(reader: JsonReader): HomeIntentionTabsData {
        var list: List<HomeIntentionTabItem>? = null
        var visibleList: List<HomeIntentionTabItem>? = null
        var displayLimit: Int? = 0
        var showMore: Int? = 0
        var moreCount: Int? = 0
        var hasUserIntention: Int? = 0
        // Starts with every bit set; each key read clears its bit, so a bit still set at the end
        // marks a parameter the constructor must default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with a JSON null value throws instead of falling back to the
                    // default.
                    list = listOfHomeIntentionTabItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("list", "list", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    visibleList = listOfHomeIntentionTabItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("visibleList", "visible_list", reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    displayLimit = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("displayLimit", "display_limit", reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    showMore = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("showMore", "show_more", reader)
                    mask = mask and (1 shl 3).inv()
                }

                4 -> {
                    moreCount = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("moreCount", "more_count", reader)
                    mask = mask and (1 shl 4).inv()
                }

                5 -> {
                    hasUserIntention = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("hasUserIntention", "has_user_intention", reader)
                    mask = mask and (1 shl 5).inv()
                }

                -1 -> {
                    // Keys outside options are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All six fields were present: the low six mask bits are cleared.
        if (mask == -64) {
            return HomeIntentionTabsData(
                list = list!!,
                visibleList = visibleList!!,
                displayLimit = displayLimit!!,
                showMore = showMore!!,
                moreCount = moreCount!!,
                hasUserIntention = hasUserIntention!!,
            )
        } else {
            // Example: {"list":[],"display_limit":3} clears bits 0 and 2, giving mask -6; bits 1,
            // 3, 4 and 5 stay set, so visibleList becomes emptyList and the other three Ints
            // become 0, while displayLimit keeps 3. Had display_limit been absent, its set bit
            // would make it 5, not the local's placeholder 0.
            val localConstructor = constructorRef ?: HomeIntentionTabsData::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Argument order must match the parameter types above: six fields, then the mask, then
            // null for the marker.
            return localConstructor.newInstance(list, visibleList, displayLimit, showMore, moreCount,
                hasUserIntention, mask, null)
        }
    }

    /**
     * Writes every field under its JSON name in options order; a null value throws unless the
     * adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HomeIntentionTabsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listOfHomeIntentionTabItemAdapter.toJson(writer, value_.list)
        writer.name("visible_list")
        listOfHomeIntentionTabItemAdapter.toJson(writer, value_.visibleList)
        writer.name("display_limit")
        intAdapter.toJson(writer, value_.displayLimit)
        writer.name("show_more")
        intAdapter.toJson(writer, value_.showMore)
        writer.name("more_count")
        intAdapter.toJson(writer, value_.moreCount)
        writer.name("has_user_intention")
        intAdapter.toJson(writer, value_.hasUserIntention)
        writer.endObject()
    }
}
