/*
 * Renders a full-screen failure placeholder: an illustration, a title, a hint and a retry button,
 * stacked in a centered column. The composable holds no state of its own. Only its parameters and
 * the system dark-theme flag drive recomposition. A tap on the button calls the caller's onRetry.
 */
package com.solnevan.talent.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The title, hint and button label below are public top-level constants, so code outside this file
 * can read the same wording.
 */
const val APP_PAGE_ERROR_TITLE = "呃～数据没有加载出来"
const val APP_PAGE_ERROR_HINT = "别紧张，试试重新加载页面～"
const val APP_PAGE_RETRY_TITLE = "重新加载"

@Composable
fun AppPageErrorState(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // In dark theme the illustration is drawn at 60% opacity, otherwise at full opacity. Reading
    // isSystemInDarkTheme here means a system theme change recomposes this placeholder.
    val imageAlpha = if (isSystemInDarkTheme()) 0.6f else 1f

    // The caller's modifier goes on this outer Box. The Box fills the space it is given and
    // centers the column inside it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The offset lifts the centered column 36dp above the true middle. The offset moves
        // drawing only and does not change the measured size.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-36).dp)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // A null contentDescription marks the image as decorative for accessibility services.
            // ContentScale.Fit fits the image inside the 214x149dp box without cropping.
            Image(
                painter = painterResource(id = R.mipmap.ic_box_empty),
                contentDescription = null,
                modifier = Modifier
                    .width(214.dp)
                    .height(149.dp)
                    .alpha(imageAlpha),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(40.dp))

            Text(
                text = APP_PAGE_ERROR_TITLE,
                color = AppColor.textSub,
                fontSize = AppTypography.size14,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = APP_PAGE_ERROR_HINT,
                color = AppColor.textSub,
                fontSize = AppTypography.size13,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(20.dp))

            // heightIn keeps the button at least 36dp tall but lets it grow with larger text.
            // onRetry is passed straight through, so each tap calls it once.
            Button(
                onClick = onRetry,
                modifier = Modifier.heightIn(min = 36.dp),
                shape = RoundedCornerShape(7.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColor.primary,
                    contentColor = AppColor.onPrimary
                ),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
            ) {
                Text(APP_PAGE_RETRY_TITLE)
            }
        }
    }
}
