/*
 * Maps notification category strings from the wire to fixed entries, each carrying a display
 * label.
 */
package com.solnevan.talent.domain.common.messages.model

enum class SystemNotificationCategory(
    val wireValue: String,
    val label: String,
) {
    SYSTEM(
        wireValue = "system",
        label = "系统通知",
    ),
    APPLICATION(
        wireValue = "application",
        label = "申请状态",
    ),
    INTERVIEW(
        wireValue = "interview",
        label = "面试通知",
    ),
    JOB(
        wireValue = "job",
        label = "职位推荐",
    ),
    CONTACT(
        wireValue = "contact",
        label = "联系方式",
    ),
    UNKNOWN(
        wireValue = "",
        label = "系统通知",
    );

    companion object {
        /**
         * Uses an exact, case-sensitive comparison; any string matching no listed wireValue yields
         * UNKNOWN, which shows SYSTEM's label.
         */
        fun fromWireValue(value: String): SystemNotificationCategory = entries.firstOrNull { it.wireValue == value } ?: UNKNOWN
    }
}
