/*
 * Offers two search inputs built on AppSearchInput: a general field whose cursor and icon share
 * one accent colour, and a 34dp compact bar that reports the keyboard search action and gives its
 * icon an accessibility description.
 */
package com.solnevan.talent.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor

/** 带搜索图标的输入框，光标与图标取 [accent] 色。 */
@Composable
fun AppSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    accent: Color = AppColor.primary,
) {
    AppSearchInput(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = placeholder,
        cursorColor = accent,
        leadingIcon = { AppSearchIcon(color = accent) },
    )
}

/**
 * 小号搜索栏：输入法“搜索”键以当前文字回调 [onSearch]。
 * [leadingIconPlaceholder] 为搜索图标的无障碍描述。
 */
@Composable
fun SearchBarSmall(
    placeholder: String,
    value: String,
    leadingIconPlaceholder: String,
    onValueChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // onSearch reads value as passed into this composition, so the search reports the text the
    // caller is currently holding, not a separate copy.
    AppSearchInput(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = placeholder,
        height = 34.dp,
        onSearch = { onSearch(value) },
        leadingIcon = { AppSearchIcon(modifier = Modifier.semantics { contentDescription = leadingIconPlaceholder }) },
    )
}
