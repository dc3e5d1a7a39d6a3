/*
 * Lists the three modes a talent search page can be in.
 */
package com.solnevan.talent.domain.recruiter.search.ui.screen

internal enum class TalentSearchPageMode { List, Category, Filter }
