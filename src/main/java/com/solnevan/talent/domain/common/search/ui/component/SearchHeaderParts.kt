/*
 * Stateless Compose pieces for a search header: a tab label, a back button and a scrolling row of
 * category chips. None of them holds state. The caller passes in which tab or chip is selected,
 * through `selected` or `selectedCategoryId`, and gets clicks back through callbacks. The
 * highlight only moves when the caller changes those inputs and recomposes.
 */
package com.solnevan.talent.domain.common.search.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.domain.common.search.model.SearchCategoryChip
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun SearchHeaderTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. Clipping before `clickable` keeps the ripple inside the rounded
    // corners, and padding after `clickable` makes the padded area part of the touch target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Selection changes both the colour and the weight. A long label is cut to one line and
        // ends in an ellipsis.
        Text(
            text = text,
            color = if (selected) AppColor.primary else AppColor.textSub,
            fontSize = AppTypography.size15,
            fontWeight = if (selected) AppTypography.weightSemiBold else AppTypography.weightRegular,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(Modifier.width(4.dp))
        // The icon is drawn whether or not the tab is selected, and its null description hides it
        // from accessibility services.
        Image(
            painter = painterResource(R.drawable.legacy_icon_to_select),
            contentDescription = null,
            modifier = Modifier.size(width = 22.dp, height = 13.dp),
        )
    }
}

@Composable
fun SearchHeaderBackButton(onBack: () -> Unit) {
    // The end padding comes after `clickable`, so the 10dp gap is still tappable. The row is 44dp
    // high.
    Box(
        modifier = Modifier
            .height(44.dp)
            .clickable(onClick = onBack)
            .padding(end = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.legacy_icon_statusbar_back),
            contentDescription = null,
        )
    }
}

@Composable
fun SearchCategoryChipRow(
    chips: List<SearchCategoryChip>,
    selectedCategoryId: Int,
    onClick: (SearchCategoryChip) -> Unit,
) {
    // The row is fixed at 58dp high, and the 10dp top and bottom padding leave 38dp for the chips.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .background(AppColor.bgCard),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Items are keyed by `chip.id`, so ids must be unique within `chips`, because LazyRow
        // rejects duplicate keys. The key also keeps each item tied to its chip when the list is
        // reordered.
        items(
            count = chips.size,
            key = { chips[it].id },
        ) { index ->
            val chip = chips[index]
            // Selection is matched by id: with `selectedCategoryId` 3, only the chip whose id is 3
            // is highlighted. If no chip has that id, none is highlighted.
            val selected = selectedCategoryId == chip.id
            Text(
                text = chip.name,
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(if (selected) AppColor.primarySoft else AppColor.bgInput)
                    .clickable { onClick(chip) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (selected) AppColor.primary else AppColor.textSub,
                fontSize = AppTypography.size14,
                maxLines = 1,
            )
        }
    }
}
