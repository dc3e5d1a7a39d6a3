/*
 * Maps PersonalCertRequest to and from a JSON object with the keys real_name, id_number,
 * idcard_image, cert_scene and cert_type. real_name and id_number are required, and their absence
 * is checked only after the whole object is read. The other three have defaults and are tracked by
 * mask bits 2 to 4. A JSON null for any key throws at once. When all three optional keys appear,
 * the ordinary constructor runs. Otherwise the reflective default-argument constructor, looked up
 * once into constructorRef, supplies the missing defaults. toJson writes all five keys in
 * declaration order.
 */
package com.solnevan.talent.domain.common.certification.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PersonalCertRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonalCertRequest>() {
    /**
     * The index order of these names is the contract with the when branches in fromJson; an
     * unknown key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("real_name", "id_number", "idcard_image",
        "cert_scene", "cert_type")

    /**
     * One adapter handles all five properties, since each is a String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "realName")

    @Volatile
    private var constructorRef: Constructor<PersonalCertRequest>? = null

    /**
     * 41 = 21 for the prefix + 19 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PersonalCertRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): PersonalCertRequest {
        var realName: String? = null
        var idNumber: String? = null
        var idcardImage: String? = null
        var certScene: String? = null
        var certType: String? = null
        // Bits 0 and 1 stay set throughout; they belong to the required properties, which are
        // checked by null instead.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    realName = stringAdapter.fromJson(reader)
                    if (realName == null) {
                        throw Util.unexpectedNull("realName", "real_name", reader)
                    }
                }
                1 -> {
                    idNumber = stringAdapter.fromJson(reader)
                    if (idNumber == null) {
                        throw Util.unexpectedNull("idNumber", "id_number", reader)
                    }
                }
                // From here on, each branch clears the bit matching its parameter position: 2, 3
                // or 4.
                2 -> {
                    idcardImage = stringAdapter.fromJson(reader)
                    if (idcardImage == null) {
                        throw Util.unexpectedNull("idcardImage", "idcard_image", reader)
                    }
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    certScene = stringAdapter.fromJson(reader)
                    if (certScene == null) {
                        throw Util.unexpectedNull("certScene", "cert_scene", reader)
                    }
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    certType = stringAdapter.fromJson(reader)
                    if (certType == null) {
                        throw Util.unexpectedNull("certType", "cert_type", reader)
                    }
                    mask = mask and (1 shl 4).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared. Example: if only cert_scene is missing,
        // bits 2 and 4 are cleared and the mask ends as 0xffffffeb. Bit 3 is still set, so
        // cert_scene takes its declared default through the reflective branch.
        if (mask == 0xffffffe3.toInt()) {
            if (realName == null) {
                throw Util.missingProperty("realName", "real_name", reader)
            }
            if (idNumber == null) {
                throw Util.missingProperty("idNumber", "id_number", reader)
            }
            return PersonalCertRequest(
                realName,
                idNumber,
                idcardImage!!,
                certScene!!,
                certType!!
            )
        } else {
            // The parameter list of five Strings, the int mask and the marker matches the
            // synthetic default-argument constructor's signature; the result is cached after the
            // first lookup.
            val localConstructor: Constructor<PersonalCertRequest> = this.constructorRef ?:
                    PersonalCertRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            if (realName == null) {
                throw Util.missingProperty("realName", "real_name", reader)
            }
            if (idNumber == null) {
                throw Util.missingProperty("idNumber", "id_number", reader)
            }
            // Null optional values are placeholders: their set mask bits make the constructor use
            // the declared defaults instead.
            return localConstructor.newInstance(
                realName,
                idNumber,
                idcardImage,
                certScene,
                certType,
                mask,
                null
            )
        }
    }

    /**
     * Writes every property, defaults included, so an empty default idcard_image still appears in
     * the output.
     */
    override fun toJson(writer: JsonWriter, value_: PersonalCertRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("real_name")
        stringAdapter.toJson(writer, value_.realName)
        writer.name("id_number")
        stringAdapter.toJson(writer, value_.idNumber)
        writer.name("idcard_image")
        stringAdapter.toJson(writer, value_.idcardImage)
        writer.name("cert_scene")
        stringAdapter.toJson(writer, value_.certScene)
        writer.name("cert_type")
        stringAdapter.toJson(writer, value_.certType)
        writer.endObject()
    }
}
