/*
 * Picks which interview statuses one interview list keeps.
 */
package com.solnevan.talent.domain.seeker.activity.ui.viewmodel

enum class SeekerInterviewTabScope { MINE, RECORD }
