/*
 * Builds the top bar of the job search screen as a stateless Compose header. The caller supplies
 * every value, and each user action goes back out through a callback. The first row always holds
 * the back button and the search input. showTabs switches between a compact bar with its own
 * search button and an expanded bar that adds a city tab, a three-tab filter row, a divider and a
 * chip row. Tab highlights are worked out from the passed values, either against fixed labels or
 * from counts above zero.
 */
package com.solnevan.talent.domain.seeker.search.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.domain.common.search.ui.component.SearchCategoryChipRow
import com.solnevan.talent.domain.common.search.ui.component.SearchHeaderBackButton
import com.solnevan.talent.domain.common.search.ui.component.SearchHeaderTab
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun JobSearchHeader(
    keyword: String,
    showTabs: Boolean,
    cityName: String,
    categoryName: String,
    requirementCount: Int,
    nearbyName: String,
    chips: List<SearchCategoryChip>,
    categoryCount: Int,
    onBack: () -> Unit,
    onKeywordChange: (String) -> Unit,
    onSearch: () -> Unit,
    onCityClick: () -> Unit,
    onCategoryClick: () -> Unit,
    onFilterClick: () -> Unit,
    onNearbyClick: () -> Unit,
    onCategoryChipClick: (SearchCategoryChip) -> Unit,
    onKeywordClick: (() -> Unit)? = null
) {
    // background comes before statusBarsPadding, so the card colour also fills the status bar area
    // while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .statusBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchHeaderBackButton(onBack = onBack)

            // The city tab appears only in expanded mode. It is highlighted whenever cityName
            // differs from the literal 全国 label.
            if (showTabs) {
                SearchHeaderTab(
                    text = cityName,
                    selected = cityName != "全国",
                    onClick = onCityClick,
                    modifier = Modifier.widthIn(min = 56.dp, max = 82.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            // weight(1f) lets the input take whatever width is left after the back button and
            // either the city tab or the search button. onKeywordClick is passed through
            // unchanged, including when it is null.
            AppSearchInput(
                value = keyword,
                onValueChange = onKeywordChange,
                placeholder = "搜索职位/公司",
                onSearch = onSearch,
                onClick = onKeywordClick,
                modifier = Modifier.weight(1f)
            )

            // In compact mode this text acts as a button and calls the same onSearch handed to the
            // input. clip comes before background so the fill is rounded. The top padding comes
            // after clickable, so the text sits lower inside the fixed 32dp box while the whole
            // box stays tappable.
            if (!showTabs) {
                Text(
                    text = "搜索",
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(width = 55.dp, height = 32.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(AppColor.primary)
                        .clickable(onClick = onSearch)
                        .padding(top = 6.dp),
                    color = Color.White,
                    fontSize = AppTypography.size14,
                    textAlign = TextAlign.Center
                )
            }
        }

        if (showTabs) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of the three tabs has weight 1f, so each gets an equal third of the row
                // inside the 14dp side padding. The category tab is highlighted only while
                // categoryCount is above zero.
                SearchHeaderTab(
                    text = categoryName,
                    selected = categoryCount > 0,
                    onClick = onCategoryClick,
                    modifier = Modifier.weight(1f)
                )
                // A count of 3 gives the label 要求(3) and a highlighted tab. A count of 0 gives the
                // plain label and no highlight.
                SearchHeaderTab(
                    text = if (requirementCount > 0) "要求($requirementCount)" else "要求",
                    selected = requirementCount > 0,
                    onClick = onFilterClick,
                    modifier = Modifier.weight(1f)
                )
                // The nearby tab is highlighted whenever its label differs from the literal 附近
                // text.
                SearchHeaderTab(
                    text = nearbyName,
                    selected = nearbyName != "附近",
                    onClick = onNearbyClick,
                    modifier = Modifier.weight(1f)
                )
            }
            // The divider and the chip row are drawn only in expanded mode, below the filter tabs.
            HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
            // selectedCategoryId receives categoryCount, the same integer that decides the
            // category tab highlight above.
            SearchCategoryChipRow(
                chips = chips,
                selectedCategoryId = categoryCount,
                onClick = onCategoryChipClick
            )
        }
    }
}
