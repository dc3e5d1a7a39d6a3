/*
 * Renders the resume profile screen as grouped rows for avatar, basic info, region and contact,
 * plus the region picker sheet. Each row reads its text from a nullable ResumeBasic. A tap is
 * turned into an edit callback or a picker-kind value that carries the field's current value, so
 * the caller decides which picker is open. RegionSheet passes the screen state's province and city
 * lists to the shared cascade picker. It converts the picker's clicks and results back into area
 * ids and a RegionResult.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.model.DictItem
import com.solnevan.talent.domain.common.region.ui.RegionCascadePickerSheet
import com.solnevan.talent.domain.common.region.ui.RegionCascadeResult
import com.solnevan.talent.domain.seeker.resume.model.ResumeBasic
import com.solnevan.talent.ui.theme.AppColor

@Composable
fun AvatarSection(basic: ResumeBasic?, isUploading: Boolean, onAvatarClick: () -> Unit) {
    ProfileSection {
        ProfileRow(
            label = "头像",
            value = "",
            onClick = onAvatarClick,
            trailing = { AvatarCell(basic?.avatar, isUploading) },
            height = 74.dp
        )
    }
}

@Composable
private fun AvatarCell(avatarUrl: String?, loading: Boolean) {
    Box(
        modifier = Modifier
            .size(52.dp)
            .clip(CircleShape)
            .background(AppColor.line),
        contentAlignment = Alignment.Center
    ) {
        // Order matters here: while loading, the spinner replaces any existing image. With no
        // upload and a null or blank URL, nothing is drawn, leaving only the line-coloured circle.
        when {
            loading -> CircularProgressIndicator(modifier = Modifier.size(22.dp), color = AppColor.primary, strokeWidth = 2.dp)
            !avatarUrl.isNullOrBlank() -> AsyncImage(
                model = avatarUrl,
                contentDescription = "头像",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun BasicInfoSection(
    basic: ResumeBasic?,
    educationOptions: List<DictItem>,
    onEditName: (String, Int?) -> Unit,
    onOptionPickerChange: (OptionPickerKind?) -> Unit,
    onDatePickerChange: (DatePickerKind?) -> Unit,
) {
    ProfileSection {
        // Keying on basic rebuilds the lambda whenever the resume changes. Without it, the click
        // would pass the name and gender captured at first composition.
        val edName = remember(onEditName, basic) { { onEditName(basic?.fullname.orEmpty(), basic?.gender) } }
        ProfileRow("姓名", basic?.fullname.orEmpty(), placeholder = "未填写", onClick = edName)
        ProfileDivider()
        // A missing gender is sent as 0, so the picker always receives a non-null starting value.
        // The same fallback applies to marital status and education below.
        val gName = remember(onOptionPickerChange, basic) { { onOptionPickerChange(OptionPickerKind.Gender(basic?.gender ?: 0)) } }
        ProfileRow("性别", genderLabel(basic?.gender), placeholder = "未填写", onClick = gName)
        ProfileDivider()
        // The birthday may be null here, so the date picker receives no starting date.
        val dBirth = remember(onDatePickerChange, basic) { { onDatePickerChange(DatePickerKind.Birthday(basic?.birthday)) } }
        ProfileRow("出生年月", birthdayText(basic?.birthday), placeholder = "未填写", onClick = dBirth)
        ProfileDivider()
        val mSt = remember(onOptionPickerChange, basic) { { onOptionPickerChange(OptionPickerKind.Marital(basic?.maritalStatus ?: 0)) } }
        ProfileRow("婚姻状况", maritalLabel(basic?.maritalStatus), placeholder = "保密", onClick = mSt)
        ProfileDivider()
        val dWork = remember(onDatePickerChange, basic) { { onDatePickerChange(DatePickerKind.WorkYear(basic?.workStartYear)) } }
        // A year of 2015 reads "2015年". A null year becomes an empty string.
        ProfileRow("参加工作时间", basic?.workStartYear?.let { "${it}年" }.orEmpty(), placeholder = "未填写", onClick = dWork)
        ProfileDivider()
        // The key includes educationOptions because the dictionary list is mapped into
        // Option(itemName, id) pairs inside the click. Without that key, a newly loaded list would
        // not reach the picker.
        val eEdu = remember(onOptionPickerChange, basic, educationOptions) {
            {
                onOptionPickerChange(
                    OptionPickerKind.Education(
                        basic?.educationId ?: 0,
                        educationOptions.map { Option(it.itemName, it.id) }
                    )
                )
            }
        }
        ProfileRow("学历", basic?.educationCn.orEmpty(), placeholder = "未填写", onClick = eEdu)
    }
}

@Composable
fun RegionInfoSection(
    basic: ResumeBasic?,
    onRegionPickerChange: (RegionPickerKind?) -> Unit,
    onLoadProvinces: (Int) -> Unit,
) {
    ProfileSection {
        // The picker kind is set first, then provinces are loaded with the stored domicile
        // province id. A missing id is sent as 0.
        val rDom = remember(onRegionPickerChange, onLoadProvinces, basic) {
            { onRegionPickerChange(RegionPickerKind.Domicile); onLoadProvinces(basic?.domicileProvinceId ?: 0) }
        }
        ProfileRow(
            "户口所在地",
            regionText(basic?.domicileProvinceName, basic?.domicileCityName),
            placeholder = "请选择户口所在地",
            onClick = rDom
        )
        ProfileDivider()
        // Same flow as the domicile row, but it uses the living-place province id rather than the
        // domicile one.
        val rLiv = remember(onRegionPickerChange, onLoadProvinces, basic) {
            { onRegionPickerChange(RegionPickerKind.Living); onLoadProvinces(basic?.provinceId ?: 0) }
        }
        ProfileRow(
            "现居地",
            regionText(basic?.provinceName, basic?.cityName),
            placeholder = "请选择现居地",
            onClick = rLiv
        )
    }
}

/**
 * Every parameter has a default, so the section can be called with no arguments and rows then do
 * nothing on tap.
 */
@Composable
fun ContactInfoSection(
    basic: ResumeBasic? = null,
    onEditWechat: () -> Unit = {},
    onEditPhone: () -> Unit = {},
) {
    ProfileSection {
        ProfileRow("手机号", basic?.mobileMasked.orEmpty(), placeholder = "未绑定", onClick = onEditPhone)
        ProfileDivider()
        ProfileRow("微信号（用于交换微信）", basic?.wechat.orEmpty(), placeholder = "请填写微信", onClick = onEditWechat)
    }
}

@Composable
fun RegionSheet(
    title: String,
    state: ResumeProfileUiState,
    onDismiss: () -> Unit,
    onProvinceClick: (Int) -> Unit,
    onConfirm: (RegionResult) -> Unit,
) {
    // The cascade picker reports a CityItem, while the caller only needs its areaId.
    val onProv = remember(onProvinceClick) { { p: CityItem -> onProvinceClick(p.areaId) } }
    // The child's cityId is preferred, and areaId is used only when cityId is null. For example, a
    // child with cityId null and areaId 12 yields 12.
    val onC = remember(onConfirm) {
        { r: RegionCascadeResult ->
            onConfirm(
                RegionResult(
                    r.province.areaId,
                    r.province.regionName,
                    r.child.cityId ?: r.child.areaId,
                    r.child.regionName
                )
            )
        }
    }
    // The state's cities list is shown as the child level. Its selectedProvinceId marks which
    // province's children are currently listed.
    RegionCascadePickerSheet(
        title = title,
        provinces = state.provinces,
        children = state.cities,
        selectedProvinceId = state.selectedProvinceId,
        onDismiss = onDismiss,
        onProvinceClick = onProv,
        onResult = onC
    )
}
