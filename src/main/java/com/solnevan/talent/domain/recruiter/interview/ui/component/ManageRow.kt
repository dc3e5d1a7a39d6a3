/*
 * Models rows of a sectioned list: either a titled header or one interview item.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.component

import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem

sealed interface ManageRow {
    data class Header(val title: String) : ManageRow
    data class Entry(val item: InterviewItem) : ManageRow
}
