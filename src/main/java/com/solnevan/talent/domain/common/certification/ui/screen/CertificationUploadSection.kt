/*
 * Draws one certificate upload block: a title, a description, then a centered preview box with a
 * button under it, and both the box and the button call the same upload callback. When a picked
 * image is given, the preview shows it through Coil; otherwise it shows a local drawable. A height
 * above 180 switches to a tall layout, in which the button matches the preview width and sits
 * right under it.
 */
package com.solnevan.talent.domain.common.certification.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * The width and height values are treated as dp, and imageUrl is handed to Coil as its model
 * without any type check.
 */
@Composable
fun CertUploadBlock(
    title: String,
    desc: String,
    imageRes: Int,
    buttonText: String,
    width: Int,
    height: Int,
    imageUrl: Any?,
    onUploadClick: () -> Unit
) {
    // The two texts and the column are emitted straight into the caller's layout, so they only
    // stack if the caller places them in a vertical layout.
    Text(
        text = title,
        modifier = Modifier.padding(top = 25.dp),
        color = AppColor.textMain,
        fontSize = AppTypography.size16,
        fontWeight = AppTypography.weightBold
    )

    Text(
        text = desc,
        modifier = Modifier.padding(top = 16.dp),
        color = AppColor.textSub,
        fontSize = AppTypography.size12
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The top gap depends on the layout: a height of 200 gives 35dp, while 150 gives 23dp.
        Box(
            modifier = Modifier
                .padding(top = if (height > 180) 35.dp else 23.dp)
                .width(width.dp)
                .height(height.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(AppColor.bgBlock)
                .clickable(onClick = onUploadClick),
            contentAlignment = Alignment.Center
        ) {
            // Any non-null imageUrl replaces the placeholder and is cropped to fill the box.
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder keeps Image's default scaling rather than cropping.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // For example, width 300 and height 200 give a 300x29dp button with no gap and 2dp
        // corners; height 150 gives a fixed 190x32dp button, a 30dp gap and 5dp corners.
        Box(
            modifier = Modifier
                .padding(top = if (height > 180) 0.dp else 30.dp)
                .width(if (height > 180) width.dp else 190.dp)
                .height(if (height > 180) 29.dp else 32.dp)
                .clip(RoundedCornerShape(if (height > 180) 2.dp else 5.dp))
                .background(AppColor.primary)
                .clickable(onClick = onUploadClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = buttonText,
                color = Color.White,
                fontSize = AppTypography.size12,
                textAlign = TextAlign.Center
            )
        }
    }
}
