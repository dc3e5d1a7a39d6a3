/*
 * Converts RegisterFlags to and from a JSON object with eight snake_case keys, all holding
 * non-null booleans, ints or strings. fromJson reads each known key and clears that key's bit in a
 * mask. If all eight were present it builds the object with the primary constructor; otherwise it
 * uses the Kotlin defaults constructor, so missing keys take the defaults declared on
 * RegisterFlags. That constructor is found by reflection once and cached in constructorRef, and
 * toJson writes all eight keys in options order.
 */
package com.solnevan.talent.domain.recruiter.register.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterFlagsJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterFlags>() {
    /**
     * Index n from selectName clears bit n in mask0, so is_need_company_verify is bit 0 and
     * is_popup_notict_verify is bit 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_need_company_verify",
        "is_need_person_verify", "person_face_valid_hours", "person_verify_need_reason",
        "person_verify_prompt", "show_multi_company", "is_force_company_verify",
        "is_popup_notict_verify")

    /**
     * One adapter per value type is shared by every property of that type; none is nullable, since
     * no RegisterFlags property allows null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isNeedCompanyVerify")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "personFaceValidHours")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "personVerifyNeedReason")

    @Volatile
    private var constructorRef: Constructor<RegisterFlags>? = null

    /**
     * 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("RegisterFlags").append(')') }

    override fun fromJson(reader: JsonReader): RegisterFlags {
        // Placeholders stay non-null for booleans and the int so reflective newInstance can unbox
        // them, and they never reach the object when their key is absent. showMultiCompany starts
        // false here, yet comes out true when show_multi_company is missing, because its bit stays
        // set and the declared default is used.
        var isNeedCompanyVerify: Boolean? = false
        var isNeedPersonVerify: Boolean? = false
        var personFaceValidHours: Int? = 0
        var personVerifyNeedReason: String? = null
        var personVerifyPrompt: String? = null
        var showMultiCompany: Boolean? = false
        var isForceCompanyVerify: Boolean? = false
        var isPopupNotictVerify: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader on the next name, so
                    // unrecognised keys are ignored.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any key raises an exception, because every
                    // RegisterFlags property is non-null; only absence falls back to a default.
                    isNeedCompanyVerify = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isNeedCompanyVerify", "is_need_company_verify", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    isNeedPersonVerify = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isNeedPersonVerify", "is_need_person_verify", reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    personFaceValidHours = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("personFaceValidHours", "person_face_valid_hours",
                                    reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    // person_verify_need_reason may be absent and default to "required", but a
                    // present null still fails here.
                    personVerifyNeedReason = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("personVerifyNeedReason",
                                    "person_verify_need_reason", reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    personVerifyPrompt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("personVerifyPrompt", "person_verify_prompt", reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
                5 -> {
                    showMultiCompany = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("showMultiCompany", "show_multi_company", reader)
                    mask0 = mask0 and (0x00000020).inv()
                }
                6 -> {
                    isForceCompanyVerify = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isForceCompanyVerify", "is_force_company_verify",
                                    reader)
                    mask0 = mask0 and (0x00000040).inv()
                }
                7 -> {
                    isPopupNotictVerify = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isPopupNotictVerify", "is_popup_notict_verify",
                                    reader)
                    mask0 = mask0 and (0x00000080).inv()
                }
            }
        }
        reader.endObject()

        // 0xffffff00 clears only the low eight bits, which happens only when every key was read.
        // An empty object leaves mask0 at -1 and yields all declared defaults: both need-verify
        // flags false, 24 face-valid hours, showMultiCompany and isForceCompanyVerify true. JSON
        // with only is_need_person_verify true gives 0xfffffffd and the same defaults except
        // isNeedPersonVerify true.
        return if (mask0 == 0xffffff00.toInt()) {
            // All parameters have been supplied and we can call the constructor directly.
            // Suppress a warning caused by us not reading the value of a parameter.
            @Suppress("UNCHECKED_CAST")
            RegisterFlags(
                isNeedCompanyVerify!!,
                isNeedPersonVerify!!,
                personFaceValidHours!!,
                personVerifyNeedReason!!,
                personVerifyPrompt!!,
                showMultiCompany!!,
                isForceCompanyVerify!!,
                isPopupNotictVerify!!
            )
        } else {
            // At least one parameter is absent, so we need to use the constructor with
            // argument defaults.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<RegisterFlags> =
                this.constructorRef ?:
                    RegisterFlags::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            String::class.java, String::class.java,
                            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored after the first defaults-path call so later calls skip the
                        // reflective lookup.
                        this.constructorRef = it }

            // Arguments follow the looked-up signature: the eight values, then mask0 to select
            // which take defaults, then null for the DefaultConstructorMarker slot.
            localConstructor.newInstance(
                isNeedCompanyVerify,
                isNeedPersonVerify,
                personFaceValidHours,
                personVerifyNeedReason,
                personVerifyPrompt,
                showMultiCompany,
                isForceCompanyVerify,
                isPopupNotictVerify,
                mask0,
                null
            )
        }
    }

    /**
     * Field values need no null checks, since all are non-null; only a null top-level value is
     * refused, and nullSafe() wraps the adapter to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: RegisterFlags?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_need_company_verify")
        booleanAdapter.toJson(writer, value.isNeedCompanyVerify)
        writer.name("is_need_person_verify")
        booleanAdapter.toJson(writer, value.isNeedPersonVerify)
        writer.name("person_face_valid_hours")
        intAdapter.toJson(writer, value.personFaceValidHours)
        writer.name("person_verify_need_reason")
        stringAdapter.toJson(writer, value.personVerifyNeedReason)
        writer.name("person_verify_prompt")
        stringAdapter.toJson(writer, value.personVerifyPrompt)
        writer.name("show_multi_company")
        booleanAdapter.toJson(writer, value.showMultiCompany)
        writer.name("is_force_company_verify")
        booleanAdapter.toJson(writer, value.isForceCompanyVerify)
        writer.name("is_popup_notict_verify")
        booleanAdapter.toJson(writer, value.isPopupNotictVerify)
        writer.endObject()
    }
}
