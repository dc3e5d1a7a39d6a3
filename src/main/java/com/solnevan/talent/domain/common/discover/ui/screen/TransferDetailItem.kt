/*
 * Renders a transfer listing's details as one lazy-list item: a padded column of titled sections
 * filled from a TransferDetailModel, followed by the publisher row. A row or section is left out
 * when its nullable source data is missing, so the layout shrinks to fit the model instead of
 * showing empty fields.
 */
package com.solnevan.talent.domain.common.discover.ui.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.common.discover.model.TransferDetailModel
import com.solnevan.talent.ui.components.AppModuleColumn
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppSpacing
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Holds the model given at construction. Content is an extension on LazyItemScope, so it must be
 * called from inside a lazy list item.
 */
internal class TransferDetailItem(
    private val item: TransferDetailModel
) {



    @Composable
    fun LazyItemScope.Content() {
        AppModuleColumn(modifier = Modifier.padding(top = AppSpacing.moduleGap)) {
            DetailSection("基本信息") {
                // listOfNotNull drops each pair whose optional text is null, while the store type
                // pair is always kept. For example, if only the area is missing, three rows
                // render.
                listOfNotNull(
                    "店铺类型" to item.storeTypeName,
                    item.transferFeeText?.let { "转让费" to it },
                    item.monthlyRentText?.let { "月租金" to it },
                    item.areaText?.let { "店铺面积" to it },
                ).forEach { (k, v) -> KVRow(k, v) }
            }

            DetailSection("店铺位置") {
                LocationText(item.locationText)
            }

            val icons = item.facilityIconList
            // A null or an empty icon list both skip the section.
            if (!icons.isNullOrEmpty()) {
                DetailSection("配套设施") {
                    FacilityIconGrid(icons)
                }
            }

            // Comma-separated feature names, trimmed, blank entries dropped
            val features = item.featureNames?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
            val description = item.description
            // The section appears if either part has content. For example, a featureNames value of
            // " , " yields an empty list, so only a non-empty description keeps the section.
            if (!features.isNullOrEmpty() || !description.isNullOrEmpty()) {
                DetailSection("店铺介绍") {
                    if (!features.isNullOrEmpty()) {
                        TagChipRow(features)
                        // The spacer only follows the chips, so a description on its own has no
                        // top gap.
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    if (!description.isNullOrEmpty()) {
                        Text(
                            text = description,
                            fontSize = AppTypography.size14,
                            lineHeight = AppTypography.size22,
                            color = AppColor.contentBodyText
                        )
                    }
                }
            }

            // The publisher row sits outside every section and always renders.
            PublisherRow(
                avatar = item.userAvatar,
                name = item.userName,
                viewCount = item.viewCount
            )
        }
    }
}
