/*
 * Shows a help screen listing categories of help articles, where each category can be collapsed
 * and each article can be opened to show its content. HelpCenterScreen collects the view model's
 * state and passes its categories into a refreshable list, and pull-to-refresh calls the model's
 * load. Each category block and each article keeps its own expanded flag in remember, not in the
 * view model. Those flags therefore reset whenever the item leaves composition, for example after
 * being scrolled away in the lazy list.
 */
package com.solnevan.talent.domain.settings.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnevan.talent.R
import com.solnevan.talent.domain.settings.model.HelpArticle
import com.solnevan.talent.domain.settings.model.HelpCategory
import com.solnevan.talent.domain.settings.ui.viewmodel.HelpCenterViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppRefreshLoadList
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun HelpCenterScreen(
    onBack: () -> Unit,
    model: HelpCenterViewModel = hiltViewModel(),
) {
    // Every new state the model emits triggers recomposition with the latest categories, loading
    // flag and error message.
    val uiState by model.state.collectAsState()
    // Kept outside the list call so the scroll position survives recomposition.
    val listState = rememberLazyListState()
    // The single isLoading flag is split by whether data exists: loading with no categories sets
    // isLoading, while loading with, say, 3 categories sets isLoadingMore instead. hasMore is
    // false and onLoadMore does nothing, so the whole list comes from one load.
    AppScreenScaffold(title = "帮助中心", onBack = onBack, containerColor = AppColor.bgPage) { padding ->
        AppRefreshLoadList(
            items = uiState.categories,
            isLoadingMore = uiState.isLoading && uiState.categories.isNotEmpty(),
            isLoading = uiState.isLoading && uiState.categories.isEmpty(),
            hasMore = false,
            isRefreshing = false,
            modifier = Modifier.padding(padding),
            lazyListState = listState,
            backgroundColor = AppColor.bgPage,
            contentPadding = PaddingValues(top = 8.dp, bottom = 12.dp),
            emptyText = "暂无帮助内容",
            errorMessage = uiState.errorMessage,
            onRefresh = model::load,
            onLoadMore = {},
        ) { category ->
            HelpCategoryBlock(category)
        }
    }
}

@Composable
private fun HelpCategoryBlock(category: HelpCategory) {
    // Starts true, so every category opens expanded; the flag is local to this block.
    var expanded by remember { mutableStateOf(true) }
    Column(Modifier.fillMaxWidth().background(AppColor.bgCard)) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable {
                    // Flips only this category's flag; other blocks and their articles keep their
                    // own state.
                    expanded = !expanded
                }
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                category.categoryName,
                modifier = Modifier.weight(1f),
                color = AppColor.textMain,
                fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightBold,
            )
            // The arrow points up while the block is open and down while it is closed.
            AppAssetIcon(
                if (expanded) R.drawable.legacy_ic_base_uparrow else R.drawable.legacy_arrow_down,
                modifier = Modifier.size(16.dp),
            )
        }
        // The header's bottom divider and all article rows are hidden together when the block is
        // collapsed.
        AnimatedVisibility(visible = expanded) {
            Column {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 15.dp),
                    thickness = 0.5.dp,
                    color = AppColor.line,
                )
                category.items.forEachIndexed { index, article ->
                    HelpArticleItem(article)
                    // Dividers go only between articles. With 3 items, indices 0 and 1 get one and
                    // index 2 does not. With no items, lastIndex is -1, so only the top divider
                    // shows.
                    if (index < category.items.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 15.dp),
                            thickness = 0.5.dp,
                            color = AppColor.line,
                        )
                    }
                }
            }
        }
        // Painted in the page colour, not the card colour, so it reads as a gap between category
        // cards.
        Spacer(Modifier.fillMaxWidth().height(8.dp).background(AppColor.bgPage))
    }
}

@Composable
private fun HelpArticleItem(article: HelpArticle) {
    // Articles start collapsed, so only titles show until tapped.
    var expanded by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxWidth()
            .clickable {
                expanded = !expanded
            }
            .padding(horizontal = 15.dp, vertical = 12.dp),
    ) {
        Text(
            article.title,
            color = AppColor.textMain,
            fontSize = AppTypography.size14,
        )
        // The content text is composed and animated in only while this article's flag is true.
        AnimatedVisibility(visible = expanded) {
            Text(
                article.content,
                modifier = Modifier.padding(top = 8.dp),
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
                lineHeight = AppTypography.size20,
            )
        }
    }
}
