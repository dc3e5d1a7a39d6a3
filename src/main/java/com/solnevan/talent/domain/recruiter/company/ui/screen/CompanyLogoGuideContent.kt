/*
 * Places CompanyLogoStandardPanel in a column by calling it with ColumnScope as receiver.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Composable
private fun ColumnScope.CompanyLogoGuideContent() {
    CompanyLogoStandardPanel()
}
