/*
 * Converts RightItem to and from JSON, reading the keys code, label, icon, left, used and total in
 * any order and skipping unknown ones. fromJson tracks which keys arrived in a bit mask. When all
 * six are present it calls the constructor directly. Otherwise it passes the mask to a reflected
 * Kotlin default-argument constructor, cached in constructorRef, so missing strings become "" and
 * missing numbers 0. toJson writes every property back under the same names.
 */
package com.solnevan.talent.domain.common.company.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RightItemJsonAdapter(moshi: Moshi) : JsonAdapter<RightItem>() {
    /**
     * List order fixes the indices selectName returns and must match the branches 0 to 5 in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "label", "icon", "left",
            "used", "total")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "code")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "left")

    @Volatile
    private var constructorRef: Constructor<RightItem>? = null

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(RightItem)": 21 plus 9 plus 1 characters.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("RightItem").append(')')
    }

    override fun fromJson(reader: JsonReader): RightItem {
        var code: String? = null
        var label: String? = null
        var icon: String? = null
        // Int locals start at 0 because the reflected constructor's Int parameters are primitives
        // and cannot take null; for an absent key the constructor ignores this placeholder and
        // applies the default.
        var left: Int? = 0
        var used: Int? = 0
        var total: Int? = 0
        // Starts with all bits set; bit 0x01 for code up to 0x20 for total is cleared when that
        // key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than using the "" default; only a
                    // missing key gets the default.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                            "code", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon",
                            "icon", reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left",
                            reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    used = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("used", "used",
                            reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                            "total", reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
            }
        }
        reader.endObject()
        // Example: {"code":"a","used":2} clears 0x01 and 0x10, giving 0xffffffee, not 0xffffffc0,
        // so the reflected constructor runs and label, icon, left and total take "", "", 0 and 0.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters present, we can call the constructor directly.
            return RightItem(
                    code!!,
                    label!!,
                    icon!!,
                    left!!,
                    used!!,
                    total!!
            )
        }
        else {
            // At least one parameter is missing, we need to use the reflected constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: RightItem::class.java.getDeclaredConstructor(
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The eight arguments are the six properties, the mask and a null marker, matching the
            // parameter types looked up above.
            return localConstructor.newInstance(
                    code,
                    label,
                    icon,
                    left,
                    used,
                    total,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RightItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written even when they hold defaults, so reading this output back
        // always takes the direct constructor path.
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("left")
        intAdapter.toJson(writer, value_.left)
        writer.name("used")
        intAdapter.toJson(writer, value_.used)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
