/*
 * Encrypts outgoing field values and decrypts listed sensitive fields in JSON responses with RSA
 * and PKCS#1 padding. Each call builds a new Cipher and parses the public key again. Response JSON
 * is walked recursively, and each string under a listed key goes to decryptFromResponse. Any
 * failure on the response side returns the input unchanged.
 */
package com.solnevan.talent.core.security

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.json.JSONArray
import org.json.JSONObject

object RsaFieldCrypto {
    /**
     * Keys are matched after lowercasing, so entries must be lowercase; a JSON key "Mobile"
     * matches "mobile".
     */
    private val sensitiveResponseFields: Set<String> = setOf(
        "mobile", "mobile_raw",
        "phone", "telephone", "contact_mobile", "contact_phone",
        "recruiter_mobile", "candidate_mobile", "sender_mobile",
        "reporter_mobile", "creator_mobile", "helper_mobile",
        "id_number", "idcard_number",
    )

    fun encryptForRequest(value: String): String {
        // Blank input is returned unencrypted. There is a single doFinal, so the UTF-8 bytes must
        // fit one PKCS#1 block, which is the key length in bytes minus 11; a longer value throws
        // to the caller.
        if (value.isBlank()) return value
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey())
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun encrypt(value: String): String = encryptForRequest(value)

    fun decryptFromResponse(value: String): String {
        if (value.isBlank()) return value
        // Any failure, such as invalid Base64 or a padding error, returns the original string, so
        // plain values pass through.
        return runCatching {
            val input = Base64.decode(value, Base64.DEFAULT)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, publicKey())
            val output = ByteArrayOutputStream()
            var offset = 0
            // Ciphertext is split into DECRYPT_BLOCK_SIZE chunks that are decrypted separately and
            // joined; 256 input bytes mean doFinal runs at offsets 0 and 128.
            while (offset < input.size) {
                val length = minOf(DECRYPT_BLOCK_SIZE, input.size - offset)
                output.write(cipher.doFinal(input, offset, length))
                offset += length
            }
            output.toString(Charsets.UTF_8.name())
        }.getOrDefault(value)
    }

    fun decryptSensitiveResponseFields(json: String): String {
        // Text that starts with neither { nor [ after leading whitespace, or fails to parse, comes
        // back unchanged.
        return runCatching {
            when {
                json.trimStart().startsWith("{") -> {
                    val root = JSONObject(json)
                    decryptJsonObject(root)
                    root.toString()
                }

                json.trimStart().startsWith("[") -> {
                    val root = JSONArray(json)
                    decryptJsonArray(root)
                    root.toString()
                }

                else -> json
            }
        }.getOrDefault(json)
    }

    private fun decryptJsonObject(objectValue: JSONObject) {
        // Copying the keys to a list first lets put replace values while the keys are walked.
        objectValue.keys().asSequence().toList().forEach { key ->
            when (val value = objectValue.opt(key)) {
                is JSONObject -> decryptJsonObject(value)
                is JSONArray -> decryptJsonArray(value)
                is String -> {
                    if (key.lowercase() in sensitiveResponseFields) {
                        objectValue.put(key, decryptFromResponse(value))
                    }
                }
            }
        }
    }

    private fun decryptJsonArray(arrayValue: JSONArray) {
        for (index in 0 until arrayValue.length()) {
            // Bare strings inside arrays are not decrypted, because only a field name marks a
            // value as sensitive.
            when (val value = arrayValue.opt(index)) {
                is JSONObject -> decryptJsonObject(value)
                is JSONArray -> decryptJsonArray(value)
            }
        }
    }

    private fun publicKey(): PublicKey {
        // A system property of this name replaces the embedded key when set.
        val bytes = Base64.decode(System.getProperty("talent.rsa.public_key") ?: PUBLIC_KEY, Base64.DEFAULT)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(bytes))
    }

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val DECRYPT_BLOCK_SIZE = 128
    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYFxooLM8shlWdXD1iTzf8HWYIcrPKCmTUR1/C9EXgtGj3nCpc0IC14JvIr+h9bZwlWcWqmLTby0/Ii2fdCsTUtdpLmT4iW8ElE/zU7/HyivX3NLuwinRONtvcE6FUj/wkdGJ0z0qtYFsoozbJly07F5qpShOZ8Prl8nn2HoPFBQIDAQAB"
}
