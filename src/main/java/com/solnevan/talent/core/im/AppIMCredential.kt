/*
 * Carries the login data passed to AppIMProvider.connect, with constants for the one provider and
 * credential type named here.
 */
package com.solnevan.talent.core.im

data class AppIMCredential(
    val provider: String,
    val credentialType: String,
    val credential: String,
    val sdkUserId: String,
) {
    companion object {
        const val PROVIDER_RONGCLOUD = "rongcloud"
        const val CREDENTIAL_TYPE_USER_TOKEN = "user_token"
    }
}
