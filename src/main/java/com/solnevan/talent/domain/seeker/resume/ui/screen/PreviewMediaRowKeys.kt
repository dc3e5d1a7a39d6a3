/*
 * Turns a per-item key function into an index-based one by passing items[index] to it, so the
 * index must lie within items.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen

import com.solnevan.talent.domain.seeker.resume.model.ResumeMediaItem

private class PreviewMediaRowKeys(
    private val key: (Any) -> Any,
    private val items: List<ResumeMediaItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = key(items[index])
}
