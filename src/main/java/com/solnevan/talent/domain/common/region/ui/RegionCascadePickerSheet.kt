/*
 * Shows a bottom sheet with two columns: provinces on the left and the child regions of the chosen
 * province on the right. The caller owns the selected province through selectedProvinceId and
 * sends a new children list after each province tap. RegionCascadePickerSheet holds only the child
 * selection, which resets whenever that list changes. It wraps the shared columns in a plain menu
 * panel, or in a panel with a confirm action when onResult is given. Clicks travel down through
 * RegionCascadePickerContent into the two column composables.
 */
package com.solnevan.talent.domain.common.region.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.ui.components.AppBottomPanel
import com.solnevan.talent.ui.components.AppMenuBottomPanel
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Both panel variants share the same content lambda. onResult decides whether a confirm step
 * exists; without it, a choice is only reported through onChildClick.
 */
@Composable
fun RegionCascadePickerSheet(
    title: String,
    provinces: List<CityItem>,
    children: List<CityItem>,
    selectedProvinceId: Int,
    visible: Boolean = true,
    panelHeight: Dp = 430.dp,
    contentHeight: Dp = 330.dp,
    onDismiss: () -> Unit,
    onProvinceClick: (CityItem) -> Unit,
    onResult: ((RegionCascadeResult) -> Unit)? = null,
    onChildClick: ((CityItem) -> Unit)? = null
) {
    // The state is keyed on children, so a new list resets the selection to its first entry. For
    // example, when the caller replaces [A, B] with [C, D], the highlight moves from A to C.
    val selectedChildState = remember(children) {
        mutableStateOf(children.firstOrNull())
    }
    // An unknown id falls back to the first province. An empty province list gives null, and
    // confirm then does nothing.
    val currentProvince =
        provinces.firstOrNull { it.areaId == selectedProvinceId } ?: provinces.firstOrNull()

    // Kept as a lambda so both panels render identical columns with the same click wiring.
    val content: @Composable () -> Unit = {
        val selectedChild = selectedChildState.value ?: children.firstOrNull()
        val provinceClick = remember(selectedChildState, onProvinceClick) {
            { province: CityItem ->
                selectedChildState.value = null
                // The child state is cleared before notifying the caller. Until the new children
                // arrive and the remember key changes, the highlight falls back to the first row
                // of the list still on screen.
                onProvinceClick(province)
            }
        }
        val childClick: (CityItem) -> Unit = remember(selectedChildState, onChildClick) {
            { child: CityItem ->
                selectedChildState.value = child
                // Local state updates first, so the highlight follows the tap even when
                // onChildClick is null.
                onChildClick?.invoke(child)
            }
        }
        RegionCascadePickerContent(
            provinces = provinces,
            children = children,
            selectedProvinceId = selectedProvinceId,
            selectedChild = selectedChild,
            contentHeight = contentHeight,
            onProvinceClick = provinceClick,
            onChildClick = childClick
        )
    }

    // Menu mode has no confirm button; the sheet simply shows the content and closes through
    // onDismiss.
    if (onResult == null) {
        AppMenuBottomPanel(
            visible = visible,
            title = title,
            onCancel = onDismiss,
            height = panelHeight
        ) {
            content()
        }
        // Returning here keeps the confirm handler from being built in menu mode.
        return
    }

    // The handler is rebuilt when the province, list or callback changes, so it never confirms a
    // stale pairing.
    val confirmClick = remember(currentProvince, selectedChildState, children, onResult) {
        {
            val province = currentProvince
            // A result needs both a province and a child. It uses the same first-child fallback as
            // the highlight, so confirm matches what is shown. While children is still empty, no
            // result can be formed.
            val result = province
                ?.let { city ->
                    (selectedChildState.value ?: children.firstOrNull())?.let { child ->
                        RegionCascadeResult(city, child)
                    }
                }
            // When there is no complete pair, nothing is reported and the callback is not invoked.
            if (result != null) {
                onResult(result)
            }
        }
    }

    AppBottomPanel(
        visible = visible,
        title = title,
        onCancel = onDismiss,
        onSave = confirmClick,
        height = panelHeight
    ) {
        content()
    }
}

@Composable
private fun RegionCascadePickerContent(
    provinces: List<CityItem>,
    children: List<CityItem>,
    selectedProvinceId: Int,
    selectedChild: CityItem?,
    contentHeight: Dp,
    onProvinceClick: (CityItem) -> Unit,
    onChildClick: (CityItem) -> Unit
) {
    // The fixed height bounds the row, so each column scrolls on its own within contentHeight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(contentHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        RegionProvinceColumn(
            provinces = provinces,
            selectedProvinceId = selectedProvinceId,
            onProvinceClick = onProvinceClick
        )
        RegionChildColumn(
            children = children,
            selectedChild = selectedChild,
            onChildClick = onChildClick
        )
    }
}

@Composable
private fun RegionProvinceColumn(
    provinces: List<CityItem>,
    selectedProvinceId: Int,
    onProvinceClick: (CityItem) -> Unit
) {
    // Width is fixed at 132dp first; fillMaxSize then only stretches the height to fill the row.
    Column(
        modifier = Modifier
            .width(132.dp)
            .fillMaxSize()
            .background(AppColor.bgPage)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        provinces.forEach { province ->
            val selected = province.areaId == selectedProvinceId
            // The selected row takes the card colour so it stands out against the page-coloured
            // column.
            val bgCard = if (selected) AppColor.bgCard else AppColor.bgPage
            // Keyed by province so each row keeps a stable click lambda across recompositions.
            val provinceClick = remember(onProvinceClick, province) {
                { onProvinceClick(province) }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(bgCard)
                    .clickable(onClick = provinceClick)
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // One line with an ellipsis keeps long names inside the narrow column.
                Text(
                    text = province.regionName,
                    color = if (selected) AppColor.primary else AppColor.textMain,
                    fontSize = AppTypography.size14,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
private fun RegionChildColumn(
    children: List<CityItem>,
    selectedChild: CityItem?,
    onChildClick: (CityItem) -> Unit
) {
    // Placed after the fixed-width province column, this fills the remaining width of the row.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list is treated as still loading, so a spinner is shown rather than an empty
        // message.
        if (children.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(22.dp)
                        .height(22.dp),
                    color = AppColor.primary,
                    strokeWidth = 2.dp
                )
            }
        } else {
            children.forEach { child ->
                val isSelected = selectedChild?.areaId == child.areaId
                // The colours are the reverse of the left column: the selected child gets the page
                // colour and the others stay transparent.
                val bg = if (isSelected) AppColor.bgPage else Color.Transparent
                // Keyed by child so each row's click handler stays stable until its item or
                // callback changes.
                val childClick = remember(onChildClick, child) {
                    { onChildClick(child) }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(bg)
                        .clickable(onClick = childClick)
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Text(
                        text = child.regionName,
                        color = if (isSelected) AppColor.primary else AppColor.textMain,
                        fontSize = AppTypography.size15
                    )
                }
            }
        }
    }
}
