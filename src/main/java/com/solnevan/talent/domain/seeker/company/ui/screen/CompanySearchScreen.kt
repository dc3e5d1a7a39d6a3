/*
 * Shows a company-name search screen whose input text, loading flag and results all come from the
 * injected CompanySearchViewModel, so each keystroke goes to updateKeyword and the list below
 * redraws from whatever state the view model exposes. The input is focused once on entry. Choosing
 * a row or going back first clears focus and then calls the matching callback. Each result row
 * bolds the parts of the company name that match the trimmed keyword.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.seeker.company.ui.viewmodel.CompanySearchViewModel
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.components.AppSearchInput
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanySearchScreen(
    onBack: () -> Unit,
    onCompanySelected: (companyId: Int, companyName: String) -> Unit,
    viewModel: CompanySearchViewModel = hiltViewModel(),
) {
    // Remembered so the same requester stays attached to the search input across recompositions.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    LaunchedEffect(Unit) {
        // Wait one frame so the input is attached before requesting focus
        withFrameNanos { }
        // requestFocus throws if the requester is not yet attached to a focusable node, so a
        // failure here is swallowed rather than crashing the first composition.
        runCatching { focusRequester.requestFocus() }
    }
    // Focus is cleared before onBack runs, so the input gives up focus before the screen is left;
    // the lambda is rebuilt only when focusManager or onBack changes.
    val onBackClick = remember(focusManager, onBack) {
        { focusManager.clearFocus(); onBack() }
    }

    AppScreenScaffold(title = "公司名称", onBack = onBackClick, containerColor = AppColor.bgCard) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColor.bgCard),
        ) {
            AppSearchInput(
                value = viewModel.keyword,
                onValueChange = viewModel::updateKeyword,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                placeholder = "请输入公司名称",
                height = 44.dp,
                startPadding = 16.dp,
                iconSpacing = 8.dp,
                textSize = AppTypography.size15,
                textColor = AppColor.textDark,
                placeholderColor = AppColor.placeholder,
                cornerRadius = 10.dp,
                clearIconSize = 20.dp,
                onClear = viewModel::clearKeyword,
                focusRequester = focusRequester,
                leadingIcon = {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null, tint = AppColor.placeholder)
                },
            )

            // Branch order matters: loading wins over everything, then a blank keyword shows
            // nothing at all. Only after that does an empty result list show the not-found text.
            // So that text never appears for a blank query.
            when {
                viewModel.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColor.primary)
                }
                // A keyword of only spaces counts as empty here, so no stale results or message
                // are shown while the user has typed nothing meaningful.
                viewModel.keyword.trim().isEmpty() -> Unit
                viewModel.results.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("未找到相关公司", color = AppColor.textSub, fontSize = AppTypography.size14)
                }
                else -> {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        items(viewModel.results) { item ->
                            val query = viewModel.keyword.trim()
                            // Keyed on item as well, so each row keeps its own click lambda, and a
                            // new one is made only when that row's item or the callbacks change.
                            val onSelected = remember(focusManager, onCompanySelected, item) {
                                {
                                    focusManager.clearFocus()
                                    onCompanySelected(item.companyId, item.companyName)
                                }
                            }
                            CompanySearchResultRow(item = item, keyword = query, onClick = onSelected)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CompanySearchResultRow(item: CompanySearchItem, keyword: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null or blank logo skips the image entirely, but the 12dp spacer below is still
            // added.
            if (!item.logo.isNullOrBlank()) {
                AsyncImage(model = item.logo, contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(6.dp)),
                    placeholder = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                    error = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                    contentScale = ContentScale.Crop)
            }
            Spacer(Modifier.width(12.dp))
            val companyName = item.companyName
            Text(
                text = buildAnnotatedString {
                    // Highlighting only runs when the keyword is non-blank and appears in the name
                    // ignoring case; otherwise the name is appended unchanged.
                    if (keyword.isNotBlank() && companyName.contains(keyword, ignoreCase = true)) {
                        // Highlight every case-insensitive occurrence of the keyword
                        var start = 0
                        val lowerName = companyName.lowercase()
                        val lowerKw = keyword.lowercase()
                        // Matches are searched in lowercased copies, but the text is cut from the
                        // original name so its casing is kept. For example, with name "Acme acme"
                        // and keyword "acme", the first match bolds "Acme" at 0..4 and sets start
                        // to 4. The next match appends " " and bolds "acme" at 5..9, after which
                        // indexOf returns -1.
                        var idx = lowerName.indexOf(lowerKw, startIndex = start)
                        while (idx >= 0) {
                            append(companyName.substring(start, idx))
                            withStyle(SpanStyle(color = AppColor.primary, fontWeight = AppTypography.weightBold)) {
                                append(companyName.substring(idx, idx + keyword.length))
                            }
                            // Resuming after the full match means overlapping occurrences are not
                            // highlighted twice.
                            start = idx + keyword.length
                            idx = lowerName.indexOf(lowerKw, startIndex = start)
                        }
                        // Appends any text after the last match; when the name ends in a match,
                        // start equals the length and nothing is added.
                        if (start < companyName.length) append(companyName.substring(start))
                    } else {
                        append(companyName)
                    }
                },
                color = AppColor.textMain, fontSize = AppTypography.size15,
                fontWeight = AppTypography.weightMedium, maxLines = 1,
                overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f),
            )
        }
    }
    // Sits outside the padded Column, so the divider spans the full width under each row rather
    // than being inset by the row's padding.
    HorizontalDivider(thickness = 0.5.dp, color = AppColor.line)
}
