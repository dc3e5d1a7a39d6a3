/*
 * Renders a skill-tag search page with a single-line input, a clear icon and a result list. It
 * hands the chosen tag back through onConfirm as a name and an id string. Each edit goes to
 * model.onKeywordChange, and the screen draws from model.uiState, so both the keyword and the
 * results come from the model. Result rows pass the trimmed keyword to workSkillSearchText for
 * highlighting. A typed keyword with no results can still be confirmed as a custom tag, sent with
 * the id "-1".
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solnevan.talent.R
import com.solnevan.talent.core.list.rememberUniqueKeyedItems
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.seeker.resume.ui.viewmodel.WorkSkillSearchViewModel
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.components.AppScreenScaffold

/**
 * onConfirm gets the tag name first and the id as text second; list rows send the tag's real id,
 * while the custom row sends "-1" in its place.
 */
@Composable
fun WorkSkillSearchScreen(
    onBack: () -> Unit,
    onConfirm: (String, String) -> Unit,
    model: WorkSkillSearchViewModel = hiltViewModel(),
) {
    // Every branch below reads this one snapshot, so the input, the clear icon, the custom row and
    // the list all show the same keyword and results.
    val state = model.uiState
    AppScreenScaffold(title = "输入技能标签", onBack = onBack, containerColor = com.solnevan.talent.ui.theme.AppColor.bgCard) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).imePadding()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the input box whatever width the clear icon leaves free, or the
                // whole row when the icon is hidden; its decorationBox draws the placeholder
                // instead of the field while the keyword is empty.
                Box(
                    modifier = Modifier.weight(1f)
                        .background(com.solnevan.talent.ui.theme.AppColor.bgPage, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Pasted or typed text is cut to its first 20 characters before it reaches the
                    // model, so state.keyword never holds more than 20; a longer input is told so.
                    BasicTextField(
                        value = state.keyword,
                        onValueChange = {
                            val limited = it.take(20)
                            if (it.length > 20) AppToast.show("技能标签不能超过20个字")
                            model.onKeywordChange(limited)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = com.solnevan.talent.ui.theme.AppColor.textMain, fontSize = com.solnevan.talent.ui.theme.AppTypography.size14),
                        singleLine = true,
                        decorationBox = { inner ->
                            if (state.keyword.isEmpty()) Text("请输入标签名称", color = com.solnevan.talent.ui.theme.AppColor.placeholder, fontSize = com.solnevan.talent.ui.theme.AppTypography.size14)
                            else inner()
                        }
                    )
                }
                // The clear icon appears only for a non-empty keyword. Tapping it sends "" through
                // the same onKeywordChange path as typing, so the model sees clearing like any
                // other edit.
                if (state.keyword.isNotEmpty()) {
                    Spacer(Modifier.width(8.dp))
                    AppAssetIcon(
                        R.drawable.legacy_ic_close_black,
                        Modifier.size(20.dp).clickable { model.onKeywordChange("") }
                    )
                }
            }

            // No match: offer the typed keyword itself as a custom tag
            if (state.keyword.isNotBlank() && state.results.isEmpty()) {
                // Because the condition uses isNotBlank, a keyword of only spaces shows no custom
                // row. A keyword like "  Kotlin " is shown and confirmed as "Kotlin", since both
                // the text and onConfirm use the trimmed value.
                Text(
                    text = state.keyword.trim(),
                    modifier = Modifier.fillMaxWidth()
                        .clickable { onConfirm(state.keyword.trim(), "-1") }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    color = com.solnevan.talent.ui.theme.AppColor.textMain,
                    fontSize = com.solnevan.talent.ui.theme.AppTypography.size14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The list is built from skillItems rather than state.results, and each row is keyed
            // by tagId below; Compose requires those keys to be unique within a LazyColumn.
            val skillItems = state.results.rememberUniqueKeyedItems(
                keySelector = { it.tagId },
                tag = "WorkSkillSearch",
            )
            LazyColumn(Modifier.fillMaxSize().padding(bottom = 12.dp)) {
                // Keying by tagId instead of by position keeps each row's identity when the
                // results change order or length.
                items(
                    count = skillItems.size,
                    key = { index -> skillItems[index].tagId },
                ) { index ->
                    val skill = skillItems[index]
                    // Tapping a row confirms the tag's own name and its id as text, so a tag with
                    // id 42 arrives as "42".
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { onConfirm(skill.tagName, skill.tagId.toString()) }
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The highlight uses the trimmed keyword so that spaces around it do not
                        // stop a match, while the tag name is shown as it is.
                        val annotated = workSkillSearchText(
                            name = skill.tagName, keyword = state.keyword.trim(),
                            matchColor = com.solnevan.talent.ui.theme.AppColor.skillSearchMatch,
                            exactColor = com.solnevan.talent.ui.theme.AppColor.skillSearchExactMatch,
                        )
                        Text(
                            text = annotated,
                            modifier = Modifier.weight(1f),
                            color = com.solnevan.talent.ui.theme.AppColor.textMain,
                            fontSize = com.solnevan.talent.ui.theme.AppTypography.size14,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

// Highlights the first occurrence of keyword in name; a full match uses exactColor.
fun workSkillSearchText(
    name: String,
    keyword: String,
    matchColor: Color,
    exactColor: Color,
): AnnotatedString {
    return buildAnnotatedString {
        // The full name is appended first, so the span added below indexes into this same text.
        append(name)
        // An empty keyword would match at index 0 with a zero-length span, so in that case the
        // name is returned unstyled.
        if (keyword.isNotEmpty()) {
            // indexOf is case-sensitive and finds only the first occurrence. For name "Java Java"
            // and keyword "Java", idx is 0 and characters 0 to 4 are styled.
            val idx = name.indexOf(keyword)
            if (idx >= 0) {
                // exactColor applies only when the whole name equals the keyword. With name "Go"
                // and keyword "Go", the span 0..2 uses exactColor; with name "Golang" and keyword
                // "Go", the same span uses matchColor.
                addStyle(
                    style = SpanStyle(color = if (name == keyword) exactColor else matchColor),
                    start = idx,
                    end = idx + keyword.length,
                )
            }
        }
    }
}
