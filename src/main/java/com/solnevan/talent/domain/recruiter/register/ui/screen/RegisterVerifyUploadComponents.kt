/*
 * Builds parts of the recruiter registration verification screen in Compose: an upload box that
 * stacks a card frame, the chosen or placeholder image and up to two dark capsule labels; a bottom
 * bar with three text links and an optional primary button; and a numbered tips list with colored
 * keywords. The upload box routes taps in one of two ways. Without secondary text the whole box is
 * clickable and the capsule ignores taps. With secondary text the box ignores taps and each
 * capsule handles its own. Each tip line is passed through appendHighlighted, which walks the text
 * with a cursor.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * compact swaps the frame to portrait (207 by 284 dp instead of 284 by 207), and the card drawable
 * and image shrink to fit inside it. imageUrl is handed straight to Coil, so it can be any model
 * Coil accepts, not only a string.
 */
@Composable
internal fun RegisterAuthImageUploadBox(
    imageUrl: Any?,
    placeholderImage: Any,
    buttonText: String,
    compact: Boolean = false,
    showCapsule: Boolean = true,
    secondaryText: String? = null,
    onSecondaryClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // A blank image url falls back to the placeholder
    val model = imageUrl?.takeIf { !(it is String && it.isBlank()) } ?: placeholderImage
    val hasSecondary = secondaryText != null
    // The clickable modifier is added only when there is no secondary text, so the box and the
    // capsules never both react to one tap.
    Box(
        modifier = Modifier
            .width(if (compact) 207.dp else 284.dp)
            .height(if (compact) 284.dp else 207.dp)
            .background(AppColor.bgPage)
            .then(if (hasSecondary) Modifier else Modifier.clickable(onClick = onClick)),
        contentAlignment = Alignment.Center
    ) {
        AppAssetIcon(
            resId = if (compact) R.drawable.legacy_ic_identity_face_card_v else R.drawable.legacy_ic_identity_face_card,
            modifier = Modifier
                .width(if (compact) 193.dp else 250.dp)
                .height(if (compact) 264.dp else 180.dp)
        )
        // Box draws children in order, so the image sits on top of the card frame drawable.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier
                .width(if (compact) 163.dp else 224.dp)
                .height(if (compact) 234.dp else 163.5.dp),
            contentScale = ContentScale.Fit
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With showCapsule false and no secondary text, the box stays clickable even though no
            // label is shown.
            if (showCapsule) {
                // The capsule gets onClick only when a secondary capsule exists. Otherwise it gets
                // null, so its taps fall through to the box. The 35 dp bottom padding separates
                // the two stacked capsules.
                RegisterAuthUploadCapsule(
                    text = buttonText,
                    onClick = if (hasSecondary) onClick else null,
                    modifier = if (hasSecondary) Modifier.padding(bottom = 35.dp) else Modifier
                )
            }
            // If onSecondaryClick is null, this capsule shows but does not react to taps.
            secondaryText?.let { value ->
                RegisterAuthUploadCapsule(
                    text = value,
                    onClick = onSecondaryClick
                )
            }
        }
    }
}

@Composable
private fun RegisterAuthUploadCapsule(
    text: String,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded corners. padding comes last, so the touch area includes the padding.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(7.dp))
            .background(Color(0xB3000000))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppAssetIcon(
            resId = R.drawable.legacy_ic_identity_face_phone_white,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            fontSize = AppTypography.size14,
            color = AppColor.bgPage
        )
    }
}

@Composable
internal fun RegisterAuthBottomArea(
    modifier: Modifier = Modifier,
    primaryText: String,
    primaryEnabled: Boolean,
    primaryVisible: Boolean = true,
    loading: Boolean = false,
    onOtherVerify: () -> Unit,
    onSwitchIdentity: () -> Unit,
    onSubmit: () -> Unit
) {
    val contactService = rememberRecruiterContactServiceAction()
    // navigationBarsPadding keeps the links and button above the system navigation bar, and the
    // extra 10 dp is added under that inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.bgCard)
            .navigationBarsPadding()
            .padding(bottom = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AuthTextLink(text = "其他认证方式", onClick = onOtherVerify)
            AuthLinkDivider()
            AuthTextLink(text = "联系客服", onClick = contactService)
            AuthLinkDivider()
            AuthTextLink(text = "切换身份", onClick = onSwitchIdentity)
        }
        // When primaryVisible is false, only the row of links is shown.
        if (primaryVisible) RegisterPrimaryAction(
            text = primaryText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 10.dp)
                .height(40.dp),
            enabled = primaryEnabled,
            loading = loading,
            onClick = onSubmit
        )
    }
}

@Composable
internal fun RegisterAuthTips(
    items: List<String>,
    highlights: List<String> = emptyList()
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "注意事项",
            fontSize = AppTypography.size12,
            color = AppColor.textMain
        )
        // Numbering starts at 1 and has no space after the dot, for example "1.item".
        items.forEachIndexed { index, item ->
            val line = "${index + 1}.$item"
            val annotated = buildAnnotatedString {
                appendHighlighted(line, highlights)
            }
            Text(
                text = annotated,
                fontSize = AppTypography.size12,
                lineHeight = AppTypography.size18,
                color = AppColor.textSub,
                modifier = Modifier.padding(top = if (index == 0) 3.dp else 4.dp)
            )
        }
    }
}

// Appends text, coloring each highlighted word found in it, in order of first occurrence
private fun AnnotatedString.Builder.appendHighlighted(
    text: String,
    highlighted: List<String>
) {
    // cursor marks the end of the text already appended.
    var cursor = 0
    // Blank words and words missing from the text are dropped, and the rest are sorted by first
    // occurrence. For "1.upload license copy" with ["copy", "license"], the order becomes license
    // (index 9), then copy (index 17).
    val ranges = highlighted
        .filter { it.isNotBlank() && text.contains(it) }
        .sortedBy { text.indexOf(it) }
    ranges.forEach { item ->
        val start = text.indexOf(item, startIndex = cursor)
        if (start >= 0) {
            if (start > cursor) append(text.substring(cursor, start))
            withStyle(SpanStyle(color = Color(0xFFFF9900))) {
                append(item)
            }
            // In the example, license appends "1.upload " and moves cursor to 16, then copy
            // appends " " and moves it to 21.
            cursor = start + item.length
        }
    }
    // Appends any plain text left after the last highlight. In the example, cursor equals the
    // length 21, so nothing is added.
    if (cursor < text.length) append(text.substring(cursor))
}
