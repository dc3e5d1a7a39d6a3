/*
 * Renders the company basics step of recruiter registration, reading and writing the view model's
 * companyBasic state and showing the company name from companySelect. Whether the three info rows
 * respond to taps is decided once per composition from readOnly. Industry and scale rows open a
 * DictPicker through local flags. A pick writes the id and name back, closes the picker, then
 * saves the draft. The intro row hands off to the caller's onCompanyIntroClick.
 */
package com.solnevan.talent.domain.recruiter.register.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnevan.talent.domain.recruiter.register.ui.viewmodel.RecruiterRegisterViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Takes the view model directly and reads its state on every recomposition; only the intro editor
 * is delegated outward.
 */
@Composable
fun CompanyBasicStep(
    vm: RecruiterRegisterViewModel,
    onCompanyIntroClick: () -> Unit
) {
    // Held with remember, so both flags reset to false whenever this step leaves composition.
    var industryPicker by remember { mutableStateOf(false) }
    var scalePicker by remember { mutableStateOf(false) }
    // Editing is locked if the info is marked read-only or the user is not the company creator, so
    // a joining user always sees a locked form.
    val readOnly = vm.companyBasic.companyInfoReadOnly || !vm.companyBasic.isCompanyCreator
    PageColumn(0.dp, 110.dp) {
        // An empty page title falls back to a create or join heading chosen by isCompanyCreator.
        Text(
            vm.companyBasic.companyPageTitle.ifBlank { if (vm.companyBasic.isCompanyCreator) "新建公司" else "加入公司" },
            modifier = Modifier.padding(start = 16.dp),
            color = AppColor.textMain,
            fontSize = AppTypography.size24
        )
        Text("公司信息将被审核，请确保输入的信息真实有效", color = regMuted, fontSize = AppTypography.size14, modifier = Modifier.padding(start = 16.dp, top = 4.dp))
        Spacer(Modifier.height(20.dp))
        Text("公司全称：", color = AppColor.textMain, fontSize = AppTypography.size14, modifier = Modifier.padding(start = 16.dp))
        Text(vm.companySelect.companyName, color = AppColor.textMain, fontSize = AppTypography.size14, modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 10.dp))
        // A blank value shows a placeholder hint: an incomplete marker when locked, or a prompt to
        // choose when editable.
        val industryHint = vm.companyBasic.industryName.ifBlank { if (readOnly) "未完善" else "请选择所属行业" }
        // Taps still reach the row when locked, but the lambda ignores them, so no picker opens.
        RecruiterCompanyInfoRow("所属行业", industryHint, vm.companyBasic.industryName.isBlank(), infoValueColor(readOnly, vm.companyBasic.industryName)) {
            if (!readOnly) industryPicker = true
        }
        val scaleHint = vm.companyBasic.scaleName.ifBlank { if (readOnly) "未完善" else "请选择企业规模" }
        RecruiterCompanyInfoRow("企业规模", scaleHint, vm.companyBasic.scaleName.isBlank(), infoValueColor(readOnly, vm.companyBasic.scaleName)) {
            if (!readOnly) scalePicker = true
        }
        val intro = vm.companyBasic.companyIntroduction.ifBlank { if (readOnly) "未完善" else "请简单介绍你的公司" }
        RecruiterCompanyInfoRow("公司介绍", intro, vm.companyBasic.companyIntroduction.isBlank(), infoValueColor(readOnly, vm.companyBasic.companyIntroduction)) {
            if (!readOnly) onCompanyIntroClick()
        }
        // Stays clickable regardless of readOnly, so even a locked user can go back to choosing a
        // company.
        Text("更换公司", modifier = Modifier.padding(start = 16.dp, top = 30.dp).clickable { vm.openCompanySelectFromCompanyBasic() }, color = regRed, fontSize = AppTypography.size14)
    }
    if (industryPicker) {
        DictPicker(
            "请选择公司行业",
            vm.companyBasic.industryList,
            vm.companyBasic.industryId.takeIf { id -> id > 0 } ?: (vm.companyBasic.industryList.getOrNull(1)?.id ?: 0),
            { item -> vm.companyBasic.industryId = item.id; vm.companyBasic.industryName = item.itemName; industryPicker = false; vm.saveCompanyBasicDraft() },
            { industryPicker = false }
        )
    }
    if (scalePicker) {
        DictPicker(
            "请选择企业规模",
            vm.companyBasic.scaleList,
            vm.companyBasic.scaleId.takeIf { id -> id > 0 } ?: (vm.companyBasic.scaleList.getOrNull(2)?.id ?: 0),
            { item -> vm.companyBasic.scaleId = item.id; vm.companyBasic.scaleName = item.itemName; scalePicker = false; vm.saveCompanyBasicDraft() },
            { scalePicker = false }
        )
    }
}

/**
 * Main text color only when editable and non-blank; every locked value, even a filled one, uses
 * the placeholder color.
 */
@Composable
private fun infoValueColor(readOnly: Boolean, value: String): Color {
    return if (!readOnly && value.isNotBlank()) AppColor.textMain else AppColor.placeholder
}

@Composable
private fun RecruiterCompanyInfoRow(
    label: String,
    value: String,
    isBlank: Boolean,
    valueColor: Color = if (isBlank) AppColor.placeholder else AppColor.textMain,
    onClick: () -> Unit
) {
    // The same height is applied to the row, the text column and the arrow box, so the arrow stays
    // centred against the 78dp row.
    val rowHeight = 78.dp
    Row(
        Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .clickable(onClick = onClick)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .height(rowHeight)
                .padding(bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                color = AppColor.textMain,
                fontSize = AppTypography.size14,
                modifier = Modifier.padding(top = 15.dp)
            )
            Text(
                text = value,
                color = valueColor,
                fontSize = AppTypography.size16,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        Box(
            modifier = Modifier
                .height(rowHeight)
                .padding(end = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            AppRightArrow()
        }
    }
    // Drawn after the Row rather than inside it, so the divider sits below the clickable area with
    // a 16dp inset on both sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        DividerLine()
    }
}
