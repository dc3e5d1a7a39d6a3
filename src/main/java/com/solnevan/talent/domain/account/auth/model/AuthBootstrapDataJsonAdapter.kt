/*
 * Converts AuthBootstrapData to and from JSON for Moshi. fromJson matches each key to an index
 * through options and hands its value to the nested adapter for that type. It also clears one bit
 * of a mask per key seen, and the mask then picks either the plain constructor or a reflective
 * defaults constructor cached in constructorRef. toJson writes the three keys in a fixed order
 * through the same adapters.
 */
package com.solnevan.talent.domain.account.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthBootstrapDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthBootstrapData>() {
    /**
     * Key order here fixes the indexes selectName returns, so branches 0, 1 and 2 in fromJson must
     * stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("me", "home_tabs", "register_gate")

    private val authBootstrapMeAdapter: JsonAdapter<AuthBootstrapMe> = moshi.adapter<AuthBootstrapMe>(
        AuthBootstrapMe::class.java, emptySet(), "me")

    private val nullableAuthBootstrapHomeTabsAdapter: JsonAdapter<AuthBootstrapHomeTabs?> =
        moshi.adapter(AuthBootstrapHomeTabs::class.java, emptySet(),
      "homeTabs")

    private val nullableAuthRegisterGateAdapter: JsonAdapter<AuthRegisterGate?> =
        moshi.adapter(AuthRegisterGate::class.java, emptySet(),
      "registerGate")

    @Volatile
    private var constructorRef: Constructor<AuthBootstrapData>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AuthBootstrapData").append(')')
        }

    override fun fromJson(reader: JsonReader): AuthBootstrapData {
        // Each bit cleared here marks a field present in the JSON
        var i = -1
        // The mask i starts with all bits set: bit 0 is me, bit 1 homeTabs, bit 2 registerGate;
        // JSON with only me gives -1 and ~1 = -2.
        var tmpMe: AuthBootstrapMe? = null
        var tmpHomeTabs: AuthBootstrapHomeTabs? = null
        var tmpRegisterGate: AuthRegisterGate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tmpMe = authBootstrapMeAdapter.fromJson(reader)
                    // An explicit JSON null for me throws rather than falling back to the default
                    // AuthBootstrapMe.
                    if (tmpMe == null) {
                        throw Util.unexpectedNull("me", "me", reader)
                    }
                    i = i and 1.inv()
                }
                1 -> {
                    tmpHomeTabs = nullableAuthBootstrapHomeTabsAdapter.fromJson(reader)
                    i = i and 2.inv()
                }
                2 -> {
                    tmpRegisterGate = nullableAuthRegisterGateAdapter.fromJson(reader)
                    i = i and 4.inv()
                }
            }
        }
        reader.endObject()
        // All fields present: call the primary constructor directly
        if (i == -8) {
            return AuthBootstrapData(
                    me = tmpMe!!,
                    homeTabs = tmpHomeTabs,
                    registerGate = tmpRegisterGate
                )
        } else {
            // Missing fields: use the synthetic defaults constructor with the bit mask
            var localConstructor: Constructor<AuthBootstrapData>? = this.constructorRef
            if (localConstructor == null) {
                // The parameters are the three property types, an int mask and the marker,
                // matching Kotlin's synthetic default-argument constructor.
                localConstructor = AuthBootstrapData::class.java.getDeclaredConstructor(
                    AuthBootstrapMe::class.java, AuthBootstrapHomeTabs::class.java,
                            AuthRegisterGate::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Set bits select defaults: with i = -2, tmpMe is kept while homeTabs and registerGate
            // become null; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                tmpMe,
                tmpHomeTabs,
                tmpRegisterGate,
                i,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthBootstrapData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written every time, null sections included; whether nulls reach the
        // output depends on the writer's settings.
        writer.beginObject()
        writer.name("me")
        authBootstrapMeAdapter.toJson(writer, value_.me)
        writer.name("home_tabs")
        nullableAuthBootstrapHomeTabsAdapter.toJson(writer, value_.homeTabs)
        writer.name("register_gate")
        nullableAuthRegisterGateAdapter.toJson(writer, value_.registerGate)
        writer.endObject()
    }
}
