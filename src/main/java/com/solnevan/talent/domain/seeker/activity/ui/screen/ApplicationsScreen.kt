/*
 * Shows the job seeker's application history as a list that supports refresh and paging.
 * ApplicationsScreen collects the view model's uiState, binds the "all" filter once, and passes
 * the items, loading flags and callbacks to AppRefreshLoadList. Refresh and load-more go straight
 * to the view model. Each item is drawn by ApplicationRow, which uses StatusBadge for its status
 * label. Tapping a row reports the job, and the company line is enabled only for a positive
 * companyId.
 */
package com.solnevan.talent.domain.seeker.activity.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.domain.seeker.activity.model.ApplicationItem
import com.solnevan.talent.domain.seeker.activity.ui.viewmodel.ApplicationsViewModel
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun ApplicationsScreen(
    onBack: () -> Unit,
    onJobClick: (ApplicationItem) -> Unit = {},
    onCompanyClick: (ApplicationItem) -> Unit = {},
    model: ApplicationsViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever the view model emits a new uiState.
    val uiState by model.uiState.collectAsState()
    val listState = rememberLazyListState()
    // LaunchedEffect keyed on Unit runs once when the screen enters composition, so recompositions
    // do not call bindFilter again.
    LaunchedEffect(Unit) {
        model.bindFilter("all")
    }

    // The single isRefreshing flag drives two states depending on whether items exist. With 3
    // items and refreshing, the list shows its refresh indicator. With 0 items and refreshing,
    // isLoading is true and isRefreshing is false. The view model's isLoading is shown as
    // load-more progress, and applicationId keys each item.
    AppScreenScaffold(
        title = "投递记录",
        onBack = onBack,
        containerColor = AppColor.bgPage,
    ) { padding ->
        AppRefreshLoadList(
            items = uiState.items,
            isRefreshing = uiState.isRefreshing && uiState.items.isNotEmpty(),
            isLoading = uiState.isRefreshing && uiState.items.isEmpty(),
            isLoadingMore = uiState.isLoading,
            hasMore = uiState.hasMore,
            key = { it.applicationId },
            onRefresh = model::refresh,
            onLoadMore = model::loadMore,
            lazyListState = listState,
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(bottom = 12.dp),
            backgroundColor = AppColor.bgPage,
            emptyText = "暂无投递记录",
            errorMessage = uiState.errorMessage,
        ) { item ->
            ApplicationRow(item, onJobClick = { onJobClick(item) }, onCompanyClick = { onCompanyClick(item) })
        }
    }
}

@Composable
private fun ApplicationRow(
    item: ApplicationItem,
    onJobClick: () -> Unit,
    onCompanyClick: () -> Unit,
) {
    // The whole card, including the top gap strip, calls onJobClick when tapped.
    Column(
        Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .clickable(onClick = onJobClick)
    ) {
        // The 8dp strip in the page colour is drawn inside every row, so it separates cards and
        // also appears above the first one.
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(AppColor.bgPage)
        )
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 12.dp, end = 15.dp, bottom = 0.dp)
        ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only jobType 2 gets the badge before the name; any other value shows none.
            if (item.jobType == 2) {
                PartTimeJobBadge()
            }
            // weight(1f) gives the name whatever width the badge and salary leave, and ellipsizes
            // it so the salary stays visible. A null jobName falls back to a fixed label.
            Text(
                text = item.jobName ?: "职位",
                modifier = Modifier.weight(1f),
                color = AppColor.contentStrongText,
                fontSize = AppTypography.size17,
                fontWeight = AppTypography.weightBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank salaryText leaves out the salary entirely, so the name takes the full width.
            if (item.salaryText.isNotBlank()) {
                Text(
                    text = item.salaryText,
                    color = AppColor.primary,
                    fontSize = AppTypography.size17,
                    fontWeight = AppTypography.weightBold,
                    maxLines = 1,
                )
            }
        }
        Spacer(Modifier.height(5.dp))
        // Null city or company names become empty strings. A null companyId counts as 0, which
        // disables the company link, as does any id of zero or below.
        ActivityCompanyMetaLine(
            cityName = item.cityName.orEmpty(),
            companyName = item.companyName.orEmpty(),
            clickable = (item.companyId ?: 0) > 0,
            onCompanyClick = onCompanyClick,
        )
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or blank createdAt shows the prefix followed by "--", so the row never loses
            // its date line.
            Text(
                text = item.createdAt
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "发起时间：$it" }
                    ?: "发起时间：--",
                modifier = Modifier.weight(1f),
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null statusText becomes empty, and StatusBadge then draws nothing.
            StatusBadge(item.statusText.orEmpty(), Color(item.statusColor))
        }
        }
    }
}

@Composable
private fun StatusBadge(text: String, color: Color) {
    // A blank status composes no badge, so the date text fills the row.
    if (text.isBlank()) return
    // The clip comes before the background so the fill follows the rounded corners. The border and
    // the text share the status colour.
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(AppColor.bgCard)
            .border(0.5.dp, color, RoundedCornerShape(2.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        color = color,
        fontSize = AppTypography.size11,
    )
}
