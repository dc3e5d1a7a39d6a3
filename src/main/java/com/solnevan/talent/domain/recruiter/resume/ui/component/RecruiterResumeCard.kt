/*
 * Renders one candidate résumé as a tappable card in a Compose list, driven entirely by a
 * TalentCardUiModel. RecruiterResumeCard builds a header row from the private ResumeAvatar, the
 * name with either an invalid-reason chip or an active-status badge, the meta line and an optional
 * chat button. Below the header, optional rows for relation or favourited job, job intention,
 * recent work, self intro and skill tags are shown or hidden one by one by flags and blank checks
 * on the model. Taps on the card body go to onClick and taps on the chat button go to onSayHi; the
 * card holds no state of its own.
 */
package com.solnevan.talent.domain.recruiter.resume.ui.component

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.domain.common.ui.component.AppActiveStatusBadge
import com.solnevan.talent.domain.recruiter.search.model.TalentCardUiModel
import com.solnevan.talent.ui.components.AppInfoTag
import com.solnevan.talent.ui.components.AppInfoTagSpacing
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Stateless card: every visible piece comes from item. The caller owns both callbacks and decides
 * what a card tap or a chat tap does.
 */
@Composable
fun RecruiterResumeCard(
    item: TalentCardUiModel,
    onClick: () -> Unit,
    onSayHi: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cardShape = RoundedCornerShape(10.dp)
    // Invalid résumés are dimmed rather than hidden, and they stay clickable. For example,
    // isInvalid = true gives an alpha of 0.45.
    val contentAlpha = if (item.isInvalid) 0.45f else 1f
    // The modifier order matters. The outer 10dp padding acts as a margin outside the clipped
    // background, and clip comes before clickable so the ripple keeps the rounded shape. The inner
    // padding follows clickable, so the padded area also takes taps. Alpha comes after background,
    // so only the children fade and the card fill stays opaque.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .clip(cardShape)
            .background(AppColor.bgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .alpha(contentAlpha)
    ) {
        // top: left(avatar + center text), right：沟通
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Fixed 45dp avatar with a 12dp gap. The text column then takes all remaining width
            // except what the chat button needs.
            ResumeAvatar(model = item)
            Spacer(modifier = Modifier.width(12.dp))

            Column(
                modifier = Modifier.weight(1f),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets the name shrink and ellipsize only when space
                    // runs out. A short name keeps the chip or badge right beside it instead of
                    // pushing it to the row's end.
                    Text(
                        text = item.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppColor.contentStrongText,
                        fontSize = AppTypography.size18,
                        fontWeight = AppTypography.weightMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // 无效简历显示不合格原因，否则显示活跃状态
                    if (item.isInvalid && item.invalidReasonText.isNotBlank()) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(AppColor.bgInput)
                                .padding(horizontal = 5.dp, vertical = 2.dp)
                        ) {
                            Text(
                                text = item.invalidReasonText,
                                color = AppColor.textSub,
                                fontSize = AppTypography.size10,
                                maxLines = 1
                            )
                        }
                    } else if (item.activeStatusText.isNotBlank()) {
                        Spacer(modifier = Modifier.width(10.dp))
                        AppActiveStatusBadge(item.activeStatusText, item.activeStatusData)
                    }
                }
                // This 2dp gap is added even when metaText is blank, so the header height stays
                // the same.
                Spacer(modifier = Modifier.height(2.dp))
                if (item.metaText.isNotBlank()) {
                    Text(
                        text = item.metaText,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size13
                    )
                }
            }

            // chatButtonVisible only controls whether the button exists. chatButtonEnabled decides
            // whether it reacts. A disabled button is still drawn, and because it sits inside the
            // card, a tap on it does not reach onClick.
            if (item.chatButtonVisible) {
                Box(
                    modifier = Modifier
                        .height(26.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .border(1.dp, AppColor.primary, RoundedCornerShape(13.dp))
                        .clickable(enabled = item.chatButtonEnabled, onClick = onSayHi)
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A non-blank chatButtonTitle from the model wins. Otherwise isChatted picks
                    // between the two fixed labels.
                    val buttonTitle = item.chatButtonTitle.ifBlank {
                        if (item.isChatted) "继续聊" else "打招呼"
                    }
                    Text(
                        text = buttonTitle,
                        color = AppColor.primary,
                        fontSize = AppTypography.size12
                    )
                }
            }
        }

        if (item.relationLabel.isNotBlank() || item.favoritedJobName.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val relationText = item.relationLabel.ifBlank { "收藏了您的职位" }
                Text(
                    text = relationText,
                    color = AppColor.textSub,
                    fontSize = AppTypography.size12
                )
                // The job name takes the leftover width with weight(1f) and ellipsizes, so a long
                // title cannot push the relation label off screen.
                if (item.favoritedJobName.isNotBlank()) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = item.favoritedJobName,
                        modifier = Modifier.weight(1f),
                        color = AppColor.primary,
                        fontSize = AppTypography.size12,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }

        // Visibility depends on showIntentionRow alone, not on intentionText. A true flag with
        // empty text still draws the icon row.
        if (item.showIntentionRow) {
            Spacer(modifier = Modifier.height(8.dp)) // 两行间大间距
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.legacy_ic_intent_list),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Weighting the intention text pushes cityName to the right edge. The intention
                // text is truncated first when both compete for space.
                Text(
                    text = item.intentionText,
                    modifier = Modifier.weight(1f),
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size13,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                if (item.cityName.isNotBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = item.cityName,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size12,
                        maxLines = 1
                    )
                }
            }
        }

        // The work row uses a 4dp gap versus the intention row's 8dp, so the two read as a pair.
        // Like the intention row, it is gated only by its flag.
        if (item.showWorkRow) {
            Spacer(modifier = Modifier.height(4.dp)) // 两行间小间距
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.legacy_icon_resume_worked),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = item.recentWorkText,
                    modifier = Modifier.weight(1f),
                    color = AppColor.contentBodyText,
                    fontSize = AppTypography.size13,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The self intro is capped at two lines with an ellipsis, which keeps card heights bounded
        // in the list.
        if (item.showIntro) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = item.selfIntro,
                color = AppColor.textSub,
                fontSize = AppTypography.size12,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The tags are laid out in a single non-wrapping Row, separated by AppInfoTagSpacing, in
        // the order of skillTags.
        if (item.skillTags.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppInfoTagSpacing)
            ) {
                item.skillTags.forEach { skill ->
                    AppInfoTag(text = skill)
                }
            }
        }
    }
}

/**
 * Stacks the gender marker over the bottom-end corner of a circular 45dp avatar. A Box is used so
 * the two images can overlap.
 */
@Composable
private fun ResumeAvatar(model: TalentCardUiModel) {
    Box(modifier = Modifier.size(45.dp)) {
        // The check is isNotEmpty, not isNotBlank, so a whitespace-only URL still goes to
        // AsyncImage. It then shows the error painter, which is the same circle placeholder used
        // for loading and for no URL, so all cases look identical until an image loads.
        if (model.avatarUrl.isNotEmpty()) {
            AsyncImage(
                model = model.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                placeholder = painterResource(id = R.drawable.legacy_img_head_load_circle),
                error = painterResource(id = R.drawable.legacy_img_head_load_circle)
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.legacy_img_head_load_circle),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        if (model.genderIcon.isNotEmpty()) {
            // Only the exact string "♂" selects the boy drawable. Any other non-empty value,
            // including unexpected ones, gets the girl drawable.
            val iconRes = if (model.genderIcon == "♂") {
                R.drawable.legacy_ic_register_info_boy_c
            } else {
                R.drawable.legacy_ic_register_info_girl_c
            }
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(15.dp)
            )
        }
    }
}
