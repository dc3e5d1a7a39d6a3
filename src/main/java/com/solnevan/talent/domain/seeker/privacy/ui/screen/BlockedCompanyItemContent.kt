/*
 * Draws one row of a lazy list of blocked companies: a logo or initial letter, the name, an
 * optional block time and a delete label. The class holds the shared list, the id of the focused
 * company and a mutable slot, and the list calls invoke with the item scope and a row index.
 * Tapping the delete label does not unblock anything here; it only writes the row's company into
 * pendingUnblock for whatever code observes that state.
 */
package com.solnevan.talent.domain.seeker.privacy.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.solnevan.talent.R
import com.solnevan.talent.domain.seeker.company.ui.screen.companyPublicLogoSurface
import com.solnevan.talent.domain.seeker.privacy.model.BlockedCompany
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * focusCompanyId is compared against each row's companyId, so at most the rows sharing that id are
 * highlighted.
 */
private class BlockedCompanyItemContent(
    private val items: List<BlockedCompany>,
    private val focusCompanyId: Int,
    private val pendingUnblock: MutableState<BlockedCompany?>,
) {
    /**
     * The index must lie within items, or the lookup below throws; the row and its divider are
     * emitted together for each index.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        scope.apply {
            // The focused company gets a highlighted background
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (item.companyId == focusCompanyId) AppColor.primarySoft else AppColor.bgCard)
                    .padding(vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 40dp rounded tile keeps the text column aligned whether a logo image or
                // a letter is shown.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(companyPublicLogoSurface()),
                ) {
                    // Both a null and a blank logo fall back to the letter branch, so an empty URL
                    // is never handed to the image loader.
                    if (!item.companyLogo.isNullOrBlank()) {
                        // The same drawable serves as placeholder and error image, so a failed
                        // load looks the same as one still in progress.
                        AsyncImage(
                            model = item.companyLogo,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                            error = painterResource(R.drawable.legacy_img_business_logo_load_corner),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Shows the first character of the name, e.g. "Acme" gives "A"; an empty
                        // name leaves the tile blank.
                        Text(
                            text = item.companyName.take(1),
                            color = Color.White,
                            fontSize = AppTypography.size16,
                            fontWeight = AppTypography.weightBold,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Weight 1f gives the column all width left over, keeping the delete label pinned
                // to the end while long names are cut with an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.companyName,
                        color = AppColor.textMain,
                        fontSize = AppTypography.size15,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The block time line is skipped when the string is blank, so the name then
                    // sits alone.
                    if (item.blockTime.isNotBlank()) {
                        Text(
                            text = "屏蔽于 ${item.blockTime}",
                            color = AppColor.placeholder,
                            fontSize = AppTypography.size12,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
                // remember keyed on item reuses the click lambda until the row's company changes;
                // clickable comes before padding, so the 12dp start gap is part of the tap area.
                Text(
                    text = "删除",
                    color = AppColor.placeholder,
                    fontSize = AppTypography.size13,
                    modifier = Modifier
                        .clickable(onClick = remember(item) { { pendingUnblock.value = item } })
                        .padding(start = 12.dp)
                )
            }
            // A divider follows every row, including the last one.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = AppColor.line
            )
        }
    }

}
