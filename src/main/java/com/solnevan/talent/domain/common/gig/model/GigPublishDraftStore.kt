/*
 * Holds one in-memory gig publish draft shared by all callers, who read it, replace it or derive
 * the next one from the current one. On first use and on each clear it falls back to a fresh
 * default built from GigScheduleRules.
 */
package com.solnevan.talent.domain.common.gig.model

/**
 * 临时工发布草稿存储。
 *
 * - 全局单例；仅保存在内存中（进程重启失效）。
 */
object GigPublishDraftStore {
    @Volatile
    private var draft: GigPublishDraft = defaultDraft()

    fun read(): GigPublishDraft = draft

    fun update(transform: (GigPublishDraft) -> GigPublishDraft): GigPublishDraft {
        val next = transform(draft)
        draft = next
        return next
    }

    fun replace(full: GigPublishDraft): GigPublishDraft {
        draft = full
        return full
    }

    fun clear() {
        draft = defaultDraft()
    }

    /**
     * This runs on every reset, so workDate and the start and end times follow the clock at that
     * moment, not at first load.
     */
    private fun defaultDraft(): GigPublishDraft {
        val start = GigScheduleRules.defaultStartHm()
        return GigPublishDraft(
            workDate = GigScheduleRules.todayIso(),
            startHm = start,
            endHm = GigScheduleRules.defaultEndHm(start),
            peopleCount = 1,
            takeHomeYuan = "",
        )
    }
}
