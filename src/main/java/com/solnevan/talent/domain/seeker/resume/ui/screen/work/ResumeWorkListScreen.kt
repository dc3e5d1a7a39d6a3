/*
 * Shows the seeker's resume work experiences as a list, taken from the view model's works and
 * loading state flows, and asks the view model to load data when the screen enters composition.
 * When the list is empty and loading has finished, a centered empty-state message replaces the
 * list. Each row shows the company, the job name and a date range, and tapping a row passes that
 * item to onEdit. The add action in the top bar calls onAdd. The date range comes from
 * formatWorkMonth, which returns blank text for missing dates so the row can drop them.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.core.util.DateFormatter
import com.solnevan.talent.domain.seeker.resume.model.MyResumeWorkExp
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.ResumeWorkListViewModel
import com.solnevan.talent.ui.components.AppAddIcon
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ResumeWorkListScreen(
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (MyResumeWorkExp) -> Unit,
    vm: ResumeWorkListViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new list or loading
    // flag.
    val works by vm.works.collectAsState()
    val loading by vm.loading.collectAsState()

    // With Unit as its key, this effect runs when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        vm.loadData()
    }

    AppScreenScaffold(
        title = "工作经历",
        onBack = onBack,
        containerColor = AppColor.bgPage,
        actions = {
            Box(
                modifier = androidx.compose.ui.Modifier
                    .size(48.dp)
                    .clickable(onClick = onAdd),
                contentAlignment = Alignment.Center
            ) {
                AppAddIcon()
            }
        }
    ) { padding ->
        if (works.isEmpty() && !loading) {
            // This branch requires both an empty list and a finished load, so the message does not
            // show while the first load is still running.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text(
                    text = "暂无工作经历",
                    color = AppColor.textSub,
                    fontSize = AppTypography.size14
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(works) { exp ->
                    WorkExperienceRow(
                        exp = exp,
                        onClick = { onEdit(exp) }
                    )
                }
            }
        }
    }
}

@Composable
private fun WorkExperienceRow(
    exp: MyResumeWorkExp,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        Text(
            text = exp.companyName ?: "",
            color = AppColor.contentStrongText,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightBold
        )
        Text(
            text = exp.jobName ?: "",
            color = AppColor.textSub,
            fontSize = AppTypography.size13,
            modifier = Modifier.padding(top = 4.dp)
        )
        // If isCurrent is 1, the end value is the fixed current-job label and endDate is never
        // read.
        val periods = listOf(
            formatWorkMonth(exp.startDate),
            if (exp.isCurrent == 1) "至今" else formatWorkMonth(exp.endDate)
        )
        // Blank parts are filtered out before joining. A start date with no end date and no
        // current flag gives just "2020-03", with no trailing dash. If both dates are missing, the
        // text is empty.
        Text(
            text = periods.filter { it.isNotBlank() }.joinToString(" - "),
            color = AppColor.placeholder,
            fontSize = AppTypography.size12,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}

private fun formatWorkMonth(ts: Long?): String {
    // A null, zero or negative timestamp returns an empty string, so the isNotBlank filter in
    // WorkExperienceRow removes it from the range.
    if (ts == null || ts <= 0) return ""
    return DateFormatter.formatSeconds("yyyy-MM", ts)
}
