/*
 * Turns a possibly null company dashboard into the quota stats for the recruiter profile screen.
 * Server strip items map one to one; otherwise fixed entries are built from named quota fields,
 * with each missing value read as zero.
 */
package com.solnevan.talent.domain.recruiter.mine.ui.screen

import com.solnevan.talent.domain.common.mine.ui.screen.MineQuotaStatItem
import com.solnevan.talent.domain.recruiter.mine.model.CompanyDashboard
import com.solnevan.talent.domain.recruiter.mine.model.CompanyQuotaItem

/**
 * A null dashboard, a null quota or an empty item list all fall through to the fixed entries, so
 * the result is never empty.
 */
internal fun buildMineQuotaStatItems(dashboard: CompanyDashboard?): List<MineQuotaStatItem> {
    val stripItems = dashboard?.quota?.items.orEmpty()
    if (stripItems.isNotEmpty()) {
        return stripItems.map {
            MineQuotaStatItem(
                code = it.code,
                title = it.title,
                left = it.left,
                total = it.total,
                kind = it.kind,
            )
        }
    }
    // Without strip items, fall back to a fixed set of stats depending on the plan mode.
    if (dashboard?.membership?.planMode == "legacy_chat") {
        // Legacy chat plans show resume and direct chat counts in place of contact acquisition.
        val resume = dashboard?.quota?.resume.quotaPair()
        val job = dashboard?.quota?.job.quotaPair()
        val chat = dashboard?.quota?.chat.quotaPair()
        val refresh = dashboard?.quota?.refresh.quotaPair()
        return listOf(
            MineQuotaStatItem("resume_download", "简历", resume.first, resume.second),
            MineQuotaStatItem("job_publish", "职位", job.first, job.second, kind = "slot"),
            MineQuotaStatItem("chat_direct", "直聊", chat.first, chat.second),
            MineQuotaStatItem("job_refresh_auto", "刷新", refresh.first, refresh.second),
        )
    }
    val contact = dashboard?.quota?.contactAcquisition.quotaPair()
    val job = dashboard?.quota?.job.quotaPair()
    val refresh = dashboard?.quota?.refresh.quotaPair()
    return listOf(
        MineQuotaStatItem("contact_acquisition", "联系点", contact.first, contact.second),
        MineQuotaStatItem("job_publish", "职位", job.first, job.second, kind = "slot"),
        MineQuotaStatItem("job_refresh_auto", "刷新", refresh.first, refresh.second),
    )
}

/**
 * A null item gives (0, 0); an item with left null and total 5 gives (0, 5).
 */
private fun CompanyQuotaItem?.quotaPair(): Pair<Int, Int> =
    (this?.left ?: 0) to (this?.total ?: 0)
