/*
 * Edits a company's address. Local saveable fields are filled once from the view model's company
 * info. The user can open a picker screen, whose result comes back through entries in the
 * SavedStateHandle. On save, the fields go to the view model as one map. The first LaunchedEffect
 * fills the fields only until the initialized flag is set; the second runs whenever the observed
 * id entry changes, copies the other entries into the fields and clears them all. The save action
 * and its label colour both follow the view model's isSaving flag.
 */
package com.solnevan.talent.domain.recruiter.company.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.recruiter.company.ui.viewmodel.CompanyInfoViewModel
import com.solnevan.talent.ui.components.AppRightArrow
import com.solnevan.talent.ui.components.AppScreenScaffold
import com.solnevan.talent.ui.navigation.Screen
import com.solnevan.talent.ui.navigation.navigateOnce
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

/**
 * Result key passed to the picker; every SavedStateHandle entry read below is this value followed
 * by a suffix such as _id or _latitude.
 */
private const val COMPANY_WORK_ADDRESS_KEY = "company_work_address"

@Composable
fun CompanyAddressEditScreen(
    onBack: () -> Unit,
    navController: NavHostController,
    savedStateHandle: SavedStateHandle,
    viewModel: CompanyInfoViewModel
) {
    // uiState drives both the one-time seeding through info and the save-in-progress state through
    // isSaving.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val info = uiState.info

    // Each field is rememberSaveable, so a picked but unsaved address survives recreation; 0 and
    // the empty string stand for no value, matching the fallbacks used when info or the picker
    // leaves a field null.
    var provinceId by rememberSaveable { mutableStateOf(0) }
    var provinceName by rememberSaveable { mutableStateOf("") }
    var cityId by rememberSaveable { mutableStateOf(0) }
    var cityName by rememberSaveable { mutableStateOf("") }
    var districtId by rememberSaveable { mutableStateOf(0) }
    var districtName by rememberSaveable { mutableStateOf("") }
    var detail by rememberSaveable { mutableStateOf("") }
    var latitude by rememberSaveable { mutableStateOf(0.0) }
    var longitude by rememberSaveable { mutableStateOf(0.0) }
    // Set after the first seeding from info and saved as well, so later emissions of info never
    // overwrite what the user has picked.
    var initialized by rememberSaveable { mutableStateOf(false) }

    // Keyed on info, so it reruns on each new value; the check lets only the first non-null info
    // fill the fields.
    LaunchedEffect(info) {
        if (!initialized && info != null) {
            provinceId = info.provinceId ?: 0
            provinceName = info.provinceName ?: ""
            cityId = info.cityId ?: 0
            cityName = info.cityName ?: ""
            districtId = info.districtId ?: 0
            districtName = info.districtName ?: ""
            detail = info.address ?: ""
            latitude = info.latitude ?: 0.0
            longitude = info.longitude ?: 0.0
            initialized = true
        }
    }

    // Only the id entry is observed as a flow; the other entries are read once, at the moment this
    // id turns non-blank.
    val workAddressSignal by savedStateHandle.getStateFlow<String?>("company_work_address_id", null)
        .collectAsStateWithLifecycle()

    // Takes over the address returned by the picker screen, then clears the handed-over entries
    LaunchedEffect(workAddressSignal) {
        // A null or blank id means there is nothing to take over; this is also the path taken on
        // the rerun caused by clearing the id at the end of this block.
        if (workAddressSignal.isNullOrBlank()) return@LaunchedEffect

        // Values arrive as strings; a missing or unparseable number falls back to 0 or 0.0, so a
        // province id of "abc" yields 0.
        provinceId = savedStateHandle.get<String>("company_work_address_province_id")?.toIntOrNull() ?: 0
        provinceName = savedStateHandle.get<String>("company_work_address_province_name").orEmpty()
        cityId = savedStateHandle.get<String>("company_work_address_city_id")?.toIntOrNull() ?: 0
        cityName = savedStateHandle.get<String>("company_work_address_city_name").orEmpty()
        districtId = savedStateHandle.get<String>("company_work_address_district_id")?.toIntOrNull() ?: 0
        districtName = savedStateHandle.get<String>("company_work_address_district_name").orEmpty()
        detail = savedStateHandle.get<String>("company_work_address_address").orEmpty()
        latitude = savedStateHandle.get<String>("company_work_address_latitude")?.toDoubleOrNull() ?: 0.0
        longitude = savedStateHandle.get<String>("company_work_address_longitude")?.toDoubleOrNull() ?: 0.0

        // Clearing the id means a later result carrying an equal id is still seen as a change,
        // because a StateFlow does not emit a value equal to its current one; the other entries
        // are cleared so stale values are not read with a later id.
        savedStateHandle["company_work_address_id"] = null
        savedStateHandle["company_work_address_province_id"] = null
        savedStateHandle["company_work_address_province_name"] = null
        savedStateHandle["company_work_address_city_id"] = null
        savedStateHandle["company_work_address_city_name"] = null
        savedStateHandle["company_work_address_district_id"] = null
        savedStateHandle["company_work_address_district_name"] = null
        savedStateHandle["company_work_address_address"] = null
        savedStateHandle["company_work_address_latitude"] = null
        savedStateHandle["company_work_address_longitude"] = null
    }

    // Region line built from the three names: trimmed, blanks dropped, duplicates removed, joined
    // with no separator; province "A", city " A ", district "B" gives "AB".
    val regionText = listOf(provinceName, cityName, districtName)
        .map { it.trim() }
        .filter { it.isNotBlank() }
        .distinct()
        .joinToString("")

    // Read on every recomposition, so onSave and the action label both see the current flag.
    val saving = uiState.isSaving

    // Local function recreated on each recomposition, capturing that pass's field values.
    fun onSave() {
        // Ignores taps while a save is running, since the action text stays clickable.
        if (saving) return
        // Only the detail address is required; ids of 0 and empty names are sent unchanged.
        if (detail.isBlank()) {
            AppToast.show("请选择企业地址")
            return
        }

        // All nine fields go out in one call, keyed by snake_case names; longitude and latitude
        // stay Doubles and the ids stay Ints.
        viewModel.saveField(
            mapOf(
                "province_id" to provinceId,
                "province_name" to provinceName,
                "city_id" to cityId,
                "city_name" to cityName,
                "district_id" to districtId,
                "district_name" to districtName,
                "address" to detail,
                "longitude" to longitude,
                "latitude" to latitude
            )
        )
        // Leaves the screen right after handing the map over, without waiting for isSaving to
        // change.
        onBack()
    }

    AppScreenScaffold(
        title = "请选择工作地址",
        onBack = onBack,
        topBarContainerColor = AppColor.bgCard,
        actions = {
            Text(
                text = if (saving) "保存中" else "保存",
                color = if (detail.isNotBlank() && !saving) AppColor.primary else AppColor.disabled,
                fontSize = AppTypography.size16,
                fontWeight = AppTypography.weightSemiBold,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .clickable(onClick = ::onSave)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "请填写真实有效的地址，若查实造假，将受到平台的处罚。",
                color = AppColor.textSub,
                fontSize = AppTypography.size14
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The whole block is the tap target that opens the picker, with owner type recruiter.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Passing the key as resultKey ties the picker's result to the
                        // savedStateHandle entries read above.
                        navigateOnce(
                            navController = navController,
                            route = Screen.JobWorkAddressPicker.createRoute(
                                ownerType = "recruiter",
                                resultKey = COMPANY_WORK_ADDRESS_KEY
                            )
                        )
                    }
                    .padding(vertical = 18.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "企业地址",
                            color = AppColor.textSub,
                            fontSize = AppTypography.size15
                        )
                        Spacer(modifier = Modifier.height(7.dp))
                        // Shows the detail address, or the same prompt the toast uses when the
                        // address is blank.
                        Text(
                            text = detail.ifBlank { "请选择企业地址" },
                            color = if (detail.isBlank()) AppColor.placeholder else AppColor.textMain,
                            fontSize = AppTypography.size18
                        )
                    }
                    AppRightArrow()
                }
                // Hidden when all three names are blank, because regionText is then empty.
                if (regionText.isNotBlank()) {
                    Text(
                        text = regionText,
                        color = AppColor.textSub,
                        fontSize = AppTypography.size12,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }

            HorizontalDivider(color = AppColor.line, thickness = 0.5.dp)
        }
    }
}
