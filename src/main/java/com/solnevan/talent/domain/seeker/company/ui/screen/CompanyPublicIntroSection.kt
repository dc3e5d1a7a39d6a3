/*
 * Renders three sections of a company's public page: an address panel that opens a map navigation
 * sheet, a collapsible introduction, and a horizontally scrolling strip of recruiters. Each
 * composable returns before drawing anything when its data is blank or empty, so callers can place
 * them without checking first. Each section keeps its own remembered state (whether the map sheet
 * is shown, whether the intro is expanded), and no state is shared between them. The intro and
 * recruiter sections emit loose children, so the caller's parent layout decides how they stack.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.solnevan.talent.domain.common.company.model.CompanyInfo
import com.solnevan.talent.domain.common.company.model.CompanyRecruiter
import com.solnevan.talent.ui.components.MapNavigationSheet
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun CompanyAddressCard(company: CompanyInfo) {
    // Joins the non-null parts with no separator, so "A", "B", null, "C" gives "ABC". A part that
    // is blank but not null still counts toward the join. The result is blank only when every
    // present part is blank.
    val address = listOfNotNull(
        company.provinceName,
        company.cityName,
        company.districtName,
        company.address
    ).joinToString("").ifBlank { company.address.orEmpty() }
    // Returning here means neither the panel nor the map sheet is composed when there is no usable
    // address.
    if (address.isBlank()) return

    // This flag is the only link between the 导航 label and the sheet: a tap sets it to true and the
    // sheet's onDismiss sets it back to false.
    var showMap by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(companyPublicPanel())
            .padding(22.dp)
    ) {
        Text(
            text = "公司地址",
            color = Color.White,
            fontSize = AppTypography.size20,
            fontWeight = AppTypography.weightBold
        )
        Spacer(modifier = Modifier.height(14.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the address all the width left over, so a long address wraps while
            // the 导航 label keeps its natural size on the right.
            Text(
                text = address,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = AppTypography.size15,
                lineHeight = AppTypography.size22
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The clip comes before clickable so the touch feedback follows the rounded shape. The
            // padding comes after clickable so the padded area is part of the touch target.
            Text(
                text = "导航",
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color.Transparent)
                    .clickable { showMap = true }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
                color = Color.White,
                fontSize = AppTypography.size14
            )
        }
    }
    // The sheet is a sibling of the panel, not a child, and is always composed; only its visible
    // flag changes. It receives the same joined address the card shows. A null company name
    // becomes an empty string, and the coordinates are passed through unchanged.
    MapNavigationSheet(
        visible = showMap,
        onDismiss = { showMap = false },
        destinationName = company.companyName.orEmpty(),
        address = address,
        latitude = company.latitude,
        longitude = company.longitude
    )
}

@Composable
fun CompanyIntro(introduction: String) {
    if (introduction.isBlank()) return
    // This flag only ever goes from false to true here. Once expanded, the intro stays open until
    // this composable leaves composition.
    var showAll by remember { mutableStateOf(false) }
    Text(
        text = "企业介绍",
        color = Color.White,
        fontSize = AppTypography.size21,
        fontWeight = AppTypography.weightBold
    )
    Spacer(modifier = Modifier.height(18.dp))
    // While collapsed, the text is limited to 7 lines and cut off with an ellipsis.
    Text(
        text = introduction,
        color = Color.White,
        fontSize = AppTypography.size15,
        lineHeight = AppTypography.size28,
        maxLines = if (showAll) Int.MAX_VALUE else 7,
        overflow = TextOverflow.Ellipsis
    )
    // The link appears only while collapsed and only when the intro has more than 120 characters,
    // so a text of exactly 120 characters never gets one.
    if (!showAll && introduction.length > 120) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "查看全部",
            modifier = Modifier.clickable { showAll = true },
            color = AppColor.primary,
            fontSize = AppTypography.size14
        )
    }
    // This trailing gap separates the intro from the next section and is added whether or not the
    // intro is expanded.
    Spacer(modifier = Modifier.height(28.dp))
}

@Composable
fun CompanyRecruiter(company: CompanyInfo) {
    // A null recruiter list is treated the same as an empty one, which hides the whole section,
    // heading included.
    val recruiters = company.recruiters.orEmpty()
    if (recruiters.isEmpty()) return
    Text(
        text = "招聘官",
        color = Color.White,
        fontSize = AppTypography.size21,
        fontWeight = AppTypography.weightBold
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Horizontal scrolling lets any number of recruiters run past the screen edge. Each card is
    // capped at 220dp wide, so long names and titles get an ellipsis instead of stretching the
    // card.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.Top
    ) {
        recruiters.forEach { recruiter ->
            Row(
                modifier = Modifier.widthIn(max = 220.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same circular drawable is used while loading and on failure, so a missing or
                // broken avatar URL still shows the default head.
                AsyncImage(
                    model = recruiter.avatar,
                    contentDescription = null,
                    modifier = Modifier
                        .size(58.dp)
                        .clip(CircleShape)
                        .background(companyPublicLogoSurface()),
                    placeholder = painterResource(R.drawable.legacy_img_head_load_circle),
                    error = painterResource(R.drawable.legacy_img_head_load_circle),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(14.dp))
                Column {
                    // The name and the title are each left out when blank. The 4dp spacer sits
                    // inside the title branch, so a missing title leaves no empty gap under the
                    // name.
                    if (recruiter.name.isNotBlank()) {
                        Text(
                            text = recruiter.name,
                            color = Color.White,
                            fontSize = AppTypography.size17,
                            fontWeight = AppTypography.weightBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    if (recruiter.jobTitle.isNotBlank()) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = recruiter.jobTitle,
                            color = Color.White.copy(alpha = 0.78f),
                            fontSize = AppTypography.size13,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
