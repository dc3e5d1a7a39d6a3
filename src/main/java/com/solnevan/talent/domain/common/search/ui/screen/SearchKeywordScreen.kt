/*
 * Renders a keyword search screen: a header with a back button, a search input and a search text
 * button, above landing content listing history and hot tags. The keyboard search action, the text
 * button and tag taps all go through one remembered submit lambda. It asks the view model to turn
 * the text into a result and, only when that result is non-null, marks the screen submitted, hides
 * the keyboard and passes the result to onSubmit. View model errors are shown as a toast and then
 * cleared, and focus is requested once when the screen first enters composition.
 */
package com.solnevan.talent.domain.common.search.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.search.model.SearchKeywordResult
import com.solnevan.talent.domain.common.search.ui.component.SearchHeaderBackButton
import com.solnevan.talent.domain.common.search.ui.component.SearchLandingContent
import com.solnevan.talent.domain.common.search.ui.viewmodel.SearchKeywordViewModel
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun SearchKeywordScreen(
    onBack: () -> Unit,
    onSubmit: (SearchKeywordResult) -> Unit,
    viewModel: SearchKeywordViewModel
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Guards against submitting more than once from this screen
    var submitted by remember { mutableStateOf(false) }
    // The lambda is rebuilt only when one of these keys changes; submitted is read through its
    // state holder at call time, so each call sees the current value.
    val submit: (String) -> Unit = remember(viewModel, keyboardController, onSubmit) {
        { value ->
            if (!submitted) {
                val result = viewModel.submit(value)
                // A null result leaves submitted false, so the user can edit the text and try
                // again.
                if (result != null) {
                    // Set before onSubmit so a second tap while the screen is leaving is ignored.
                    submitted = true
                    keyboardController?.hide()
                    onSubmit(result)
                }
            }
        }
    }

    // The Unit key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Keyed on the error value; clearing it sets the key back to null, so the same message raised
    // again restarts the effect.
    LaunchedEffect(viewModel.error) {
        viewModel.error?.let {
            AppToast.show(it)
            viewModel.clearError()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard)
            .statusBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(58.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SearchHeaderBackButton(onBack = onBack)
            // Any kind other than "job" gets the broader placeholder.
            AppSearchInput(
                value = viewModel.keyword,
                onValueChange = viewModel::updateKeyword,
                modifier = Modifier.weight(1f),
                placeholder = if (viewModel.kind == "job") {
                    "搜索职位/公司"
                } else {
                    "职位/公司/学校等"
                },
                focusRequester = focusRequester,
                onSearch = { submit(viewModel.keyword) }
            )
            Text(
                text = "搜索",
                color = AppColor.primary,
                fontSize = AppTypography.size14,
                modifier = Modifier
                    .clickable { submit(viewModel.keyword) }
                    .padding(12.dp)
            )
        }

        // Tag taps send the tag's own text to submit, not the keyword typed in the input.
        SearchLandingContent(
            historyTags = viewModel.history,
            hotTags = viewModel.hotTags,
            onClearHistory = viewModel::clearHistory,
            onTagClick = submit
        )
    }
}
