/*
 * Models the rows of a timeline list, where each row is either a text header or one interview
 * item.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import com.solnevan.talent.domain.seeker.activity.model.SeekerInterviewItem

sealed class TimelineEntry {
    data class Header(val label: String) : TimelineEntry()
    data class Item(val item: SeekerInterviewItem) : TimelineEntry()
}
