/*
 * Renders a full-screen text search for an education field: a header with a back button and title,
 * a single-line input bound to the view model's keyword, and a scrolling list of picks. State
 * flows one way. The view model's state supplies the keyword, results and a searching flag, typing
 * and clearing go back through its methods, and tapping a row passes that string to onPick. The
 * list puts the trimmed keyword first so free text can always be picked, then the results without
 * that duplicate, a spinner while searching, and a no-result tip only once the keyword is long
 * enough.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.education

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnevan.talent.ui.components.AppBackButton
import com.solnevan.talent.ui.components.AppCloseIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun EduTextSearchScreen(
    onBack: () -> Unit,
    onPick: (String) -> Unit,
    model: EduTextSearchViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // The raw keyword feeds the text field so spaces survive editing, while the trimmed copy
    // drives what the list shows and what can be picked.
    val keyword  = state.keyword
    val trimmed  = keyword.trim()
    val results  = state.results
    // The typed text always comes first, followed by the remaining suggestions
    val candidates = remember(trimmed, results) {
        // A blank keyword yields no candidates even if results are still present. For example, "
        // Math " trims to "Math", and results ["Math", "Applied Math"] give ["Math", "Applied
        // Math"] with no repeat.
        if (trimmed.isEmpty()) emptyList()
        else listOf(trimmed) + results.filterNot { it == trimmed }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding(),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppColor.bgCard),
        ) {
            AppBackButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart))
            Text(
                model.title,
                modifier = Modifier.align(Alignment.Center),
                color = eduText, fontSize = AppTypography.size18, fontWeight = AppTypography.weightSemiBold,
            )
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .height(48.dp)
                .background(AppColor.bgPage, RoundedCornerShape(10.dp))
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.weight(1f)) {
                // The placeholder is drawn under the field in the same Box, and whitespace-only
                // input also counts as blank here.
                if (keyword.isBlank()) {
                    Text(model.placeholder, color = eduPlaceholder, fontSize = AppTypography.size16)
                }
                BasicTextField(
                    value = keyword,
                    onValueChange = model::onKeywordChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = TextStyle(color = eduText, fontSize = AppTypography.size16),
                )
            }
            // The clear icon appears under the same isBlank rule as the placeholder, so the two
            // never show together.
            if (keyword.isNotBlank()) {
                AppCloseIcon(modifier = Modifier.size(18.dp).clickable { model.clearKeyword() })
            }
        }

        LazyColumn(Modifier.weight(1f)) {
            // Whitespace-only input shows the empty tip rather than an empty candidate list.
            if (trimmed.isEmpty()) {
                item { EduSearchTip(model.emptyTip) }
            } else {
                items(candidates) { value ->
                    EduSearchResultItem(text = value, onClick = { onPick(value) })
                }
                // The spinner is appended after the candidates, so the typed text stays pickable
                // while a search is running.
                if (state.isSearching) {
                    item {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
                // The tip needs all three conditions. If keywordMinLength were 2, typing "a" with
                // empty results shows no tip, while "ab" shows it once searching stops, below the
                // typed-text row.
                if (!state.isSearching && trimmed.length >= model.keywordMinLength && state.results.isEmpty()) {
                    item { EduSearchTip(model.noResultTip) }
                }
            }
        }
    }
}

@Composable
internal fun EduSearchTip(text: String) {
    Box(
        Modifier.fillMaxWidth().padding(36.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = eduPlaceholder, fontSize = AppTypography.size15)
    }
}

@Composable
private fun EduSearchResultItem(text: String, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 18.dp),
    ) {
        Text(text, color = eduText, fontSize = AppTypography.size17)
    }
    // The divider sits outside the clickable Column, so it is not part of the tap area.
    HorizontalDivider(color = eduLine)
}
