/*
 * Maps a raw owner string to an owner type; both types share one screen title, and from() falls
 * back to RECRUITER on no match.
 */
package com.solnevan.talent.domain.common.address.model

/**
 * 地址所有者类型
 */
enum class AddressOwnerType(val value: String, val title: String) {
    SEEKER("seeker", "地址管理"),       // 求职者
    RECRUITER("recruiter", "地址管理"); // 招聘者

    companion object {
        fun from(value: String): AddressOwnerType {
            return entries.firstOrNull { it.value == value } ?: RECRUITER
        }
    }
}
