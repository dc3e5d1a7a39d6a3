/*
 * Renders the company-search step of resume registration: a padded header with a prompt, a title
 * and a search input, above a results list that fills the remaining height. Edits go to
 * vm.searchCompany, results come back in state.companyResults, and tapping a row passes its name
 * and id to vm.selectCompany.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnevan.talent.ui.theme.AppColor

@Composable
fun CompanyStepAligned(state: RegisterUiState, vm: ResumeRegisterViewModel) {
    // Computed on each recomposition and passed to every result row, so "  Acme " reaches the rows
    // as "Acme".
    val trimmed = state.companyKeyword.trim()
    // The four animated blocks below use indices 0 through 3.
    val content = rememberRegisterStepAnimation(4, vm.skipEntryAnimation)
    
    LaunchedEffect(Unit) { vm.skipEntryAnimation = false }

    Column(
        Modifier.fillMaxSize().background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RegisterAnimatedBlock(content, 0) { Text("你的下一份工作可能要从这里开始", color = AppColor.txtMuted, fontSize = 16.sp, fontFamily = FontFamily.SansSerif) }
            RegisterAnimatedBlock(content, 1) { Text("\u516c\u53f8\u5168\u79f0？", color = AppColor.txtPrimary, fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif) }
            RegisterAnimatedBlock(content, 2) {
                EducationSearchInput(
                    state.companyKeyword,
                    "\u641c\u7d22\u516c\u53f8\uff0c\u4e5f\u53ef\u4ee5\u624b\u52a8\u8f93\u5165",
                    vm::searchCompany,
                    Modifier.padding(top = 16.dp)
                )
            }
        }

        // weight(1f) gives the list all the height left below the header column.
        RegisterAnimatedBlock(content, 3, Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize().padding(horizontal = 30.dp)) {
                // Rows are keyed by position, one per result.
                items(state.companyResults) { item ->
                    CompanySearchResultRow(item.companyName, trimmed) { vm.selectCompany(item.companyName, item.companyId) }
                }
            }
        }
    }
}
