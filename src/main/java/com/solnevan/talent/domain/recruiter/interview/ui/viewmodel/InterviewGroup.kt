/*
 * Pairs a date string with the interview items grouped under it.
 */
package com.solnevan.talent.domain.recruiter.interview.ui.viewmodel

import com.solnevan.talent.domain.recruiter.interview.model.InterviewItem

data class InterviewGroup(val dateString: String, val items: List<InterviewItem>)
