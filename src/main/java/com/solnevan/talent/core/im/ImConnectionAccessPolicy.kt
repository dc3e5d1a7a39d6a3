/*
 * Both checks give the same answer. The scope's own invalid reason wins; otherwise connecting is
 * blocked unless the admitted scope equals the current one field by field, and a null admitted
 * scope always blocks.
 */
package com.solnevan.talent.core.im

object ImConnectionAccessPolicy {
    fun autoConnectBlockReason(
        identityScope: ImConnectionIdentityScope,
        admittedScope: ImConnectionIdentityScope?,
    ): String? = identityScope.invalidReason()
        ?: if (admittedScope == identityScope) null else "IM 等待当前业务身份完成准入校验"

    fun connectNowBlockReason(
        identityScope: ImConnectionIdentityScope,
        admittedScope: ImConnectionIdentityScope?,
    ): String? = identityScope.invalidReason()
        ?: if (admittedScope == identityScope) null else "IM 等待当前业务身份完成准入校验"
}
