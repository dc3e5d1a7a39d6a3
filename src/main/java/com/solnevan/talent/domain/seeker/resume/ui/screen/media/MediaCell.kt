/*
 * Sealed, so a when over a cell must handle a wrapped item and the single add entry.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.media

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

/**
 * 媒体单元：`Item` 包装一个 [ResumeMediaItem]，`Add` 表示添加入口。
 */
internal sealed interface MediaCell {
    data class Item(val item: ResumeMediaItem) : MediaCell
    object Add : MediaCell
}
