/*
 * Both hashes go through one helper that MD5-hashes the UTF-8 bytes into 32 lowercase hex
 * characters.
 */
package com.melderen.ieqt.kaoshi.common

import java.security.MessageDigest

/** Hashes for the account server (password) and for the one-tap check request (signature). */
object PasswordHasher {

    /** The password as the account server stores it: MD5, lowercase hex. */
    @JvmStatic
    fun hash(password: String): String = md5(password)

    /**
     * The request signature of the one-tap check: the parameters sorted by key, each key followed
     * by its value, then the secret key, all MD5-hashed.
     */
    @JvmStatic
    fun generateSignature(secretKey: String, params: Map<String, String>): String {
        val text = StringBuilder()
        // Sorting makes the result independent of map order: {b=2, a=1} with secret s hashes
        // "a1b2s".
        for (key in params.keys.sorted()) {
            text.append(key).append(params[key])
        }
        text.append(secretKey)
        return md5(text.toString())
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
}
