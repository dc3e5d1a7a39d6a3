/*
 * Renders the recruiter registration step where the user types the full name of their current
 * company. CompanySelectStep reads the query and suggestions from the view model's companySelect
 * state, and sends every edit to onCompanyQueryChange. While suggestions exist it shows a tappable
 * list whose taps go to selectCompanySuggestion; otherwise it shows notes and a business-license
 * image. Each suggestion row colours the first match of the trimmed query with regRed through
 * companyNameHighlightText. The search field asks for focus once, when the step enters
 * composition.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.model.CompanySearchItem
import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanySelectStep(vm: RecruiterRegisterViewModel) {
    // remember keeps one FocusRequester across recompositions, so the launched effect and the
    // input field share the same instance.
    val companyInputFocus = remember { FocusRequester() }
    // The Unit key runs this once per entry into composition. runCatching swallows any exception
    // from requestFocus, such as when the requester is not yet attached to the field.
    LaunchedEffect(Unit) { runCatching { companyInputFocus.requestFocus() } }
    // Horizontal padding is zero so the suggestion list can span the full width, while the other
    // children add their own 16dp side padding.
    PageColumn(horizontalPadding = 0.dp, bottomPadding = 110.dp) {
        Text(
            "公司全称",
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size24,
        )
        Text(
            "当前就职公司",
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 4.dp),
            color = regMuted,
            fontSize = AppTypography.size14,
        )
        Spacer(Modifier.height(20.dp))
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The field is controlled: its text changes only when onCompanyQueryChange updates
            // companyQuery and this step recomposes with the new value.
            RecruiterCompanySearchInput(
                value = vm.companySelect.companyQuery,
                placeholder = "请输入营业执照上的公司名称（全称）",
                onChange = vm::onCompanyQueryChange,
                requester = companyInputFocus,
            )
        }
        // The branch depends only on the suggestion list, so a typed query with no suggestions
        // still shows the notes and the image.
        val companySuggestions = vm.companySelect.companySuggestions
        if (companySuggestions.isNotEmpty()) {
            CompanySuggestionList(
                query = vm.companySelect.companyQuery,
                list = companySuggestions,
                onSelect = vm::selectCompanySuggestion,
            )
        } else {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(
                    "注意事项",
                    modifier = Modifier.padding(top = 40.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size13,
                )
                Text(
                    "1.请输入您所属公司营业执照上的公司名称\n" +
                        "2.请注意区分总公司和分公司\n" +
                        "3.公司名称将用于后续的企业认证使用，请确保准确性",
                    modifier = Modifier.padding(top = 2.dp),
                    color = regMuted,
                    fontSize = AppTypography.size13,
                    lineHeight = AppTypography.size20,
                )
                Image(
                    painter = painterResource(R.mipmap.legacy_ic_business_license),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 40.dp),
                )
            }
        }
    }
}

@Composable
private fun CompanySuggestionList(
    query: String,
    list: List<CompanySearchItem>,
    onSelect: (CompanySearchItem) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().background(AppColor.bgCard)) {
        // clickable comes before padding in each row's modifier, so the tap area includes the 16dp
        // side insets. The row passes its own item to onSelect.
        list.forEach { item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(item) }
                    .padding(horizontal = 16.dp),
            ) {
                Text(
                    companyNameHighlightText(item.companyName, query),
                    modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size15,
                    lineHeight = AppTypography.size20,
                )
                DividerLine()
            }
        }
    }
}

/**
 * Builds the text by splitting the name around the first match of the trimmed query. For example,
 * name "ABCD Ltd" and query " BC " gives q = "BC" and i = 1, producing "A" in textMain, "BC" in
 * regRed and "D Ltd" in textMain. A blank query or no match appends the name without any span, so
 * the Text's own color applies.
 */
@Composable
private fun companyNameHighlightText(name: String, query: String): AnnotatedString = buildAnnotatedString {
    val q = query.trim()
    if (q.isEmpty()) {
        append(name)
        return@buildAnnotatedString
    }
    // indexOf is case-sensitive and finds only the first occurrence, so later repeats of the query
    // stay unhighlighted.
    val i = name.indexOf(q)
    if (i < 0) {
        append(name)
    } else {
        withStyle(SpanStyle(color = AppColor.textMain)) {
            // When the match is at index 0 this appends an empty prefix, which adds nothing
            // visible.
            append(name.substring(0, i))
        }
        withStyle(SpanStyle(color = regRed)) {
            append(name.substring(i, i + q.length))
        }
        withStyle(SpanStyle(color = AppColor.textMain)) {
            // A match was found, so i + q.length is at most name.length, and this suffix is empty
            // when the match ends the name.
            append(name.substring(i + q.length))
        }
    }
}

/** 单行公司搜索输入框，有内容时显示清除按钮 */
@Composable
private fun RecruiterCompanySearchInput(
    value: String,
    placeholder: String,
    onChange: (String) -> Unit,
    requester: FocusRequester? = null,
) {
    val inputTextStyle = TextStyle(color = AppColor.textMain, fontSize = AppTypography.size15)
    // The height is fixed at 42dp. focusRequester is attached only when a requester is supplied,
    // so callers that pass none get no focus hook.
    val rowModifier = Modifier
        .fillMaxWidth()
        .height(42.dp)
        .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = rowModifier,
        singleLine = true,
        textStyle = inputTextStyle,
        decorationBox = { inner ->
            Column {
                // weight(1f) gives the row all of the column's height left after the divider, and
                // the text and button are centred vertically in it.
                Row(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // The placeholder sits under the inner field in the same Box. Because the
                        // check uses isBlank, a value of only spaces still shows the placeholder
                        // behind those spaces.
                        if (value.isBlank()) {
                            Text(
                                placeholder,
                                color = AppColor.disabled,
                                fontSize = AppTypography.size15,
                            )
                        }
                        inner()
                    }
                    // The clear button appears only for non-blank text. Tapping it sends ""
                    // through the same onChange callback used for typing, so the view model
                    // handles it as an ordinary edit.
                    if (value.isNotBlank()) {
                        Box(
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .width(18.dp)
                                .height(18.dp)
                                .clip(CircleShape)
                                .background(AppColor.disabled)
                                .clickable { onChange("") },
                            contentAlignment = Alignment.Center,
                        ) {
                            // The "×" glyph is drawn as text, centred in the 18dp grey circle.
                            Text(
                                text = "\u00D7",
                                color = Color.White,
                                fontSize = AppTypography.size12,
                            )
                        }
                    }
                }
                // The divider below the row serves as the field's underline.
                DividerLine()
            }
        },
    )
}
