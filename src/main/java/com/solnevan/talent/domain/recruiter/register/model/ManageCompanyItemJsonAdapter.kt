/*
 * Converts ManageCompanyItem to and from a JSON object with nine snake_case keys, passing values
 * to Int, String and Boolean adapters taken from the Moshi instance at construction. fromJson
 * reads keys in any order and clears one mask bit per key seen. When all nine keys appeared, it
 * builds the item with the primary constructor; otherwise it uses the default-arguments
 * constructor, looked up by reflection and cached in constructorRef. toJson writes every key in
 * declaration order and rejects a null item.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ManageCompanyItemJsonAdapter(moshi: Moshi) : JsonAdapter<ManageCompanyItem>() {
    /**
     * Positions in this list are the indexes that selectName returns and the when branches match,
     * and they also decide each property's mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_id", "company_name",
            "status", "status_cn", "is_current", "login_time_cn", "left_button",
            "right_button", "right_disable")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "companyId")

    /**
     * Used only for companyName; a JSON null it returns is rejected in fromJson because the
     * property is non-null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "companyName")

    /**
     * Serves the six nullable text fields, whose results are assigned as they are, so a JSON null
     * becomes a null property rather than an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isCurrent")

    @Volatile
    private var constructorRef: Constructor<ManageCompanyItem>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ManageCompanyItem {
        // The Int and Boolean holders start at 0 and false, not null, because their constructor
        // slots are primitives; when the key is absent, the mask makes the constructor use its own
        // default instead.
        var _companyId: Int? = 0
        var _isCurrent: Boolean? = false
        reader.beginObject()
        // Each bit still set marks a property that was absent and takes its default value.
        var mask0 = -1
        var _companyName: String? = null
        var _status: String? = null
        var _statusCn: String? = null
        var _loginTimeCn: String? = null
        var _leftButton: String? = null
        var _rightButton: String? = null
        var _rightDisable: String? = null
        // A key that occurs twice keeps its last value; its bit is already clear, so the mask is
        // unaffected.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _companyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "companyId", "company_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    _companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "companyName", "company_name", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    _status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    _statusCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    _isCurrent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isCurrent", "is_current", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    _loginTimeCn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    _leftButton = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    _rightButton = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    _rightDisable = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing nine low bits turns -1 into -512 (0xFFFFFE00), so only an object that carries
        // all nine keys takes this direct path.
        if (mask0 == -512) {
            return ManageCompanyItem(
                companyId = _companyId as Int,
                companyName = _companyName as String,
                status = _status,
                statusCn = _statusCn,
                isCurrent = _isCurrent as Boolean,
                loginTimeCn = _loginTimeCn,
                leftButton = _leftButton,
                rightButton = _rightButton,
                rightDisable = _rightDisable
            )
        }
        // Example: {"company_id":7,"company_name":"A"} clears bits 0 and 1, giving mask0 = -4.
        // Bits 2 to 8 stay set, so status and the other absent fields take their declared
        // defaults, and isCurrent becomes false. The parameter types must match the nine
        // properties in order, followed by the mask and the marker.
        val localConstructor: Constructor<ManageCompanyItem> = this.constructorRef
                ?: ManageCompanyItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // Values for absent keys are passed too but ignored wherever their bit is set; the final
        // null fills the marker parameter.
        return localConstructor.newInstance(_companyId, _companyName, _status, _statusCn, _isCurrent,
                _loginTimeCn, _leftButton, _rightButton, _rightDisable, mask0, null)
    }

    /**
     * A null item throws at once, while null property values are handed to the nullable adapter
     * unchanged.
     */
    override fun toJson(writer: JsonWriter, value_: ManageCompanyItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_id")
        intAdapter.toJson(writer, value_.companyId)
        writer.name("company_name")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("status_cn")
        nullableStringAdapter.toJson(writer, value_.statusCn)
        writer.name("is_current")
        booleanAdapter.toJson(writer, value_.isCurrent)
        writer.name("login_time_cn")
        nullableStringAdapter.toJson(writer, value_.loginTimeCn)
        writer.name("left_button")
        nullableStringAdapter.toJson(writer, value_.leftButton)
        writer.name("right_button")
        nullableStringAdapter.toJson(writer, value_.rightButton)
        writer.name("right_disable")
        nullableStringAdapter.toJson(writer, value_.rightDisable)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the result: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ManageCompanyItem").append(')')
    }
}
