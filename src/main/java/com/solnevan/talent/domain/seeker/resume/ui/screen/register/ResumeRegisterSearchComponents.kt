/*
 * Renders tappable search-result rows for the job and company searches used in resume
 * registration. Both public composables pass their arguments to one private row that shows the
 * title with the trimmed keyword marked in red, an optional parent name under it, and a divider at
 * the end. Job rows add a parent name, while company rows set a 22sp title line height instead.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun JobSearchResultRow(
    title: String,
    parentName: String,
    keyword: String,
    onClick: () -> Unit
) {
    ResumeSearchResultRow(
        title = title,
        keyword = keyword,
        onClick = onClick,
        parentName = parentName
    )
}

@Composable
fun CompanySearchResultRow(
    title: String,
    keyword: String,
    onClick: () -> Unit
) {
    // Leaves parentName at its empty default, so company rows never show a subtitle.
    ResumeSearchResultRow(
        title = title,
        keyword = keyword,
        onClick = onClick,
        titleLineHeight = 22.sp
    )
}

// Highlights the first occurrence of the keyword inside the title.
private fun highlightedSearchTitle(title: String, keyword: String): AnnotatedString {
    // An empty keyword gives -1, so nothing is styled. The match is case-sensitive: for example,
    // "Android Developer" with "Dev" styles indices 8 to 11.
    val start = if (keyword.isNotEmpty()) title.indexOf(keyword) else -1
    return buildAnnotatedString {
        append(title)
        if (start >= 0) {
            addStyle(
                SpanStyle(color = registerRed),
                start,
                start + keyword.length
            )
        }
    }
}

@Composable
private fun ResumeSearchResultRow(
    title: String,
    keyword: String,
    onClick: () -> Unit,
    parentName: String = "",
    titleLineHeight: androidx.compose.ui.unit.TextUnit = androidx.compose.ui.unit.TextUnit.Unspecified
) {
    // Because clickable comes before padding, the 18dp top gap is part of the touch area.
    val rowModifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(top = 18.dp)

    Column(
        modifier = rowModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Trimming lets an input such as " Dev " still match, for both the highlight and the
        // exact-title check below.
        val normalizedKeyword = keyword.trim()
        // When the title equals the whole keyword, the entire text is colored red, not just the
        // span.
        Text(
            text = highlightedSearchTitle(title = title, keyword = normalizedKeyword),
            color = if (title == normalizedKeyword) registerRed else AppColor.textMain,
            fontSize = AppTypography.size15,
            lineHeight = titleLineHeight
        )
        // A blank name, including the default "", leaves out the second line.
        if (parentName.isNotBlank()) {
            Text(
                text = parentName,
                modifier = Modifier.padding(top = 4.dp),
                color = AppColor.placeholder,
                fontSize = AppTypography.size12
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = 20.dp),
            color = registerLine
        )
    }
}
