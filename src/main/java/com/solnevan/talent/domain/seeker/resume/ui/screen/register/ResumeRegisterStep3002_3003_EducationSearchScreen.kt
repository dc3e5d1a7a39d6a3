package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon

/**
 * Passes 1, the same argument as the education-time screen, so both screens render the same header
 * state.
 */
private val ResumeRegisterStep3002_3003_EducationSearchScreen = @Composable { RegisterStepProgressHeader(1) }



/**
 * The LazyItemScope receiver means this hint can only be invoked as an item inside a lazy list.
 */
private val ResumeRegisterStep3002_3003_EducationSearchScreen_1: @Composable LazyItemScope.() -> Unit = { Text(text = "输入名称搜索", modifier = Modifier.padding(vertical = 18.dp), color = AppColor.textSub, fontSize = AppTypography.size14) }

/*
 * Builds the search step of a resume registration flow: an icon, a title, an optional subtitle, a
 * bordered search field and a scrolling list of result strings. The caller owns both keyword and
 * results. Typing and the clear button both report through onKeyword, and tapping a row sends that
 * row's newline-free text to onSelect. The five content blocks share one animation state and are
 * addressed by indexes 0 to 4, and each result row bolds the first match of the trimmed keyword.
 */
@Composable
fun SearchTextStep(
    title: String,
    placeholder: String,
    keyword: String,
    results: List<String>,
    subtitle: String?,
    onKeyword: (String) -> Unit,
    onSelect: (String) -> Unit,
    animateEntry: Boolean = false,
    onAnimationDone: () -> Unit = {},
) {
    // The 5 equals the number of RegisterAnimatedBlock indexes used below, 0 through 4.
    val anim = rememberRegisterStepAnimation(5, animateEntry)
    // Keyed on Unit, this runs once on first composition, so onAnimationDone fires right away
    // whatever animateEntry is, not when the animation ends.
    LaunchedEffect(Unit) {
        onAnimationDone()
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
    ) {
        // weight(1f) gives this column all the height left in the outer column, which lets the
        // LazyColumn fill the rest of the screen.
        Column(
            Modifier.fillMaxWidth().weight(1f).padding(horizontal = 30.dp),
        ) {
            RegisterAnimatedBlock(anim, 0) { loadXmlImageDrawable(R.drawable.gr_xyz_icon_record03) }
            RegisterAnimatedBlock(anim, 1) {
                Text(title, fontSize = AppTypography.size24, fontWeight = AppTypography.weightBold, color = AppColor.textMain, lineHeight = 30.sp, modifier = Modifier.padding(top = 20.dp))
            }
            RegisterAnimatedBlock(anim, 2) {
                // Block 2 is always composed so the indexes stay in step, but it draws nothing
                // when subtitle is null or blank.
                if (!subtitle.isNullOrBlank()) {
                    Text(subtitle, fontSize = AppTypography.size14, color = AppColor.placeholder, modifier = Modifier.padding(top = 4.dp))
                }
            }
            RegisterAnimatedBlock(anim, 3) {
                EducationSearchInput(
                    value = keyword,
                    placeholder = placeholder,
                    onChange = onKeyword,
                    modifier = Modifier.padding(top = 16.dp),
                )
            }
            RegisterAnimatedBlock(anim, 4) {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Trimmed once here to decide the trailing spacer; each row trims the keyword
                    // again for highlighting.
                    val q = keyword.trim()
                    // Newlines are removed before display and selection, so "北京\n大学" shows as
                    // "北京大学" and onSelect receives "北京大学", not the raw entry.
                    items(results) { raw ->
                        val item = raw.replace("\n", "")
                        EducationSearchResultRow(item, q) { onSelect(item) }
                    }
                    // The bottom 24dp spacer is added only when the trimmed keyword is empty.
                    if (q.isEmpty()) {
                        item { Spacer(Modifier.height(24.dp)) }
                    }
                }
            }
        }
    }
}

@Composable
fun EducationSearchResultRow(title: String, keyword: String, onClick: () -> Unit) {
    // Trimming matters because a keyword with spaces around it would otherwise never be found in
    // the title.
    val q = keyword.trim()
    val annotated = buildAnnotatedString {
        append(title)
        if (q.isNotEmpty()) {
            // indexOf finds only the first exact occurrence, so later repeats stay plain. For
            // example, title "北京大学" with keyword " 大学 " gives q = "大学" and start = 2, which styles
            // characters 2 to 4. With no match (-1), no style is added.
            val start = title.indexOf(q)
            if (start >= 0) {
                addStyle(
                    SpanStyle(color = registerRed, fontWeight = AppTypography.weightBold),
                    start,
                    start + q.length,
                )
            }
        }
    }
    // clickable is applied before padding, so the whole row, including the divider area, is the
    // tap target.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 3.dp),
    ) {
        Text(
            annotated,
            fontSize = AppTypography.size15,
            fontWeight = AppTypography.weightBold,
            lineHeight = 22.sp,
            color = AppColor.textMain,
            modifier = Modifier.padding(top = 15.dp, bottom = 15.dp),
        )
        HorizontalDivider(color = AppColor.line)
    }
}

@Composable
fun EducationChoiceChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(6.dp)
    // A selected chip gets a tinted background, a 1dp registerRed border and registerRed text. An
    // unselected chip keeps the page background and main text colour.
    val bg = if (selected) Color(0x1AFC5743) else AppColor.bgPage
    // then(borderMod) adds the border after the background, so the stroke draws over the fill.
    // Unselected chips get an empty Modifier and show no border.
    val borderMod = if (selected) Modifier.border(BorderStroke(1.dp, registerRed), shape) else Modifier
    Box(
        modifier = Modifier
            .width(145.dp)
            .height(55.dp)
            .clip(shape)
            .background(bg)
            .then(borderMod)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            fontSize = AppTypography.size16,
            color = if (selected) registerRed else AppColor.textMain,
            fontWeight = AppTypography.weightRegular,
            textAlign = TextAlign.Center,
        )
    }
}

/** 「学历不限」展示为「初中及以下」 */
fun educationDisplayName(name: String): String =
    when (name) {
        "学历不限" -> "初中及以下"
        else -> name
    }

/** 搜索输入框：高 55dp、1dp 描边、左内边距 16dp、放大镜 16dp、文案左边距 11dp */
@Composable
fun EducationSearchInput(
    value: String,
    placeholder: String,
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(6.dp)
    // clip comes before border and background so both follow the 6dp rounded corners. The 16dp
    // start padding sits inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(55.dp)
            .clip(shape)
            .border(BorderStroke(1.dp, AppColor.line), shape)
            .background(AppColor.bgCard)
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        //放大镜图标
        AppAssetIcon(
            resId = R.drawable.legacy_gr_home_ss,
            modifier = Modifier.size(16.dp),
        )
        // weight(1f) lets the text field take all the width between the magnifier icon and the
        // trailing clear icon or spacer.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier
                .weight(1f)
                .height(55.dp)
                .padding(start = 11.dp),
            textStyle = TextStyle(
                fontSize = AppTypography.size16,
                color = AppColor.textMain,
                fontWeight = AppTypography.weightRegular,
            ),
            singleLine = true,
            decorationBox = { inner ->
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder and the field share one Box and both align CenterStart. The
                    // placeholder is drawn first and is visible only while value is empty.
                    if (value.isEmpty()) {
                        Text(placeholder, fontSize = AppTypography.size16, color = AppColor.disabled)
                    }
                    inner()
                }
            },
        )
        // The clear icon calls onChange with an empty string, the same path as typing, so the
        // caller must store it for the field to empty.
        if (value.isNotEmpty()) {
            AppAssetIcon(
                resId = R.drawable.legacy_icon_close_search,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(18.dp)
                    .clickable { onChange("") },
            )
        } else {
            // With no clear icon, this spacer keeps a 12dp gap at the end, matching the icon's end
            // padding.
            Spacer(Modifier.width(12.dp))
        }
    }
}
