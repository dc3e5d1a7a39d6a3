/*
 * Renders a tappable interview-tip card from a HomeInterviewTip, with a title whose highlight
 * terms are coloured. HomeInterviewTipCard lays out a header row (badge, highlighted title,
 * optional "more" link) above a row holding an optional company logo and name plus one line of
 * content. highlightedTitle builds the title's AnnotatedString by scanning the title from left to
 * right for the tip's highlight terms. Taps on the card go to onDetailClick. The nested "more" row
 * has its own clickable, so taps there go to onMoreClick instead.
 */
package com.solnevan.talent.domain.common.interview.ui.component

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.interview.model.HomeInterviewTip
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun HomeInterviewTipCard(
    tip: HomeInterviewTip,
    onDetailClick: () -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
    showCompany: Boolean = true
) {
    // The horizontal 10dp padding sits outside the clipped card, so the caller's modifier applies
    // to a box that includes this margin.
    Box(modifier = modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
        // Modifier order matters here: clip comes before background so the fill gets rounded
        // corners, and clickable comes before padding so the whole card, including its 14dp inset,
        // is the touch target and the ripple is clipped to the rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(AppColor.bgCard)
                .clickable(onClick = onDetailClick)
                .padding(14.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                InterviewStatusBadge(text = "面试", tone = InterviewVisualTone.BRAND)
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the title only the width left over after the badge and the
                // "more" link, so a long title is cut with an ellipsis rather than pushing the
                // link out.
                Text(
                    text = highlightedTitle(tip.title, tip.highlight, AppColor.primary),
                    modifier = Modifier.weight(1f),
                    color = AppColor.textMain,
                    fontSize = AppTypography.size14,
                    fontWeight = AppTypography.weightMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (tip.hasMore) {
                    Row(
                        modifier = Modifier
                            .clickable(onClick = onMoreClick)
                            .padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("更多", color = AppColor.textSub, fontSize = AppTypography.size13)
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.NavigateNext,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppColor.placeholder
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The logo shows only when showCompany is true and the URL is non-blank; the
                // spacer sits inside the same check, so no gap is left when the logo is missing.
                if (showCompany) {
                    if (!tip.companyLogo.isNullOrBlank()) {
                        AsyncImage(
                            model = tip.companyLogo,
                            contentDescription = null,
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColor.bgPage)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }

                // weight(1f) makes the text column fill the rest of the row; with no logo it
                // starts right at the card's inner padding.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    if (showCompany) {
                        if (!tip.companyName.isNullOrBlank()) {
                            Text(
                                text = tip.companyName,
                                color = AppColor.textMain,
                                fontSize = AppTypography.size16,
                                fontWeight = AppTypography.weightSemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                    Text(
                        text = tip.content,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size13,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

// Styles each occurrence of the non-blank highlight terms, taking the earliest match from the cursor each time.
private fun highlightedTitle(title: String, highlights: List<String>, highlightColor: Color): AnnotatedString = buildAnnotatedString {
    // With no highlight terms or a blank title, the title is appended as is, without styling.
    if (highlights.isEmpty() || title.isBlank()) {
        append(title)
        return@buildAnnotatedString
    }
    var cursor = 0
    while (cursor < title.length) {
        var earliest = -1
        var matchedHighlight = ""
        // Blank terms are skipped because indexOf of an empty string matches at the cursor with
        // length zero, which would never move the cursor forward.
        highlights.filter { it.isNotBlank() }.forEach { highlight ->
            val index = title.indexOf(highlight, startIndex = cursor)
            // The strict comparison means a tie at the same index goes to the earlier term in the
            // list: with ["Java", "JavaScript"] and "JavaScript dev", only "Java" is styled and
            // "Script dev" stays plain.
            if (index >= 0 && (earliest < 0 || index < earliest)) {
                earliest = index
                matchedHighlight = highlight
            }
        }
        // When no term occurs at or after the cursor, the rest of the title is appended unstyled
        // and the scan ends.
        if (earliest < 0) {
            append(title.substring(cursor))
            break
        }
        if (earliest > cursor) append(title.substring(cursor, earliest))
        withStyle(SpanStyle(color = highlightColor, fontWeight = FontWeight.Medium)) {
            append(matchedHighlight)
        }
        // Moving the cursor past the match keeps matches from overlapping: for "Kotlin and Kotlin"
        // with ["Kotlin"], the first pass styles 0..6 and sets cursor to 6, and the second appends
        // " and ", styles from 11 and sets cursor to 17, which ends the loop.
        cursor = earliest + matchedHighlight.length
    }
}
