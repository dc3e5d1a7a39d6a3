/*
 * Builds the first resume-registration step: a scrolling column of ten animated blocks holding
 * header text, a legal notice, and name, gender and birthday inputs. Each input reads its value
 * from RegisterUiState and writes back through vm.update with a copied state, so the screen
 * redraws from the new state. The name field also calls vm.saveFullname when confirmed. Whether
 * the entry animation plays depends on the view model's skipEntryAnimation flag, which is cleared
 * once the step has been shown.
 */
package com.solnevan.talent.domain.seeker.resume.ui.screen.register

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon
import com.solnevan.talent.ui.theme.AppColor
import com.solnevan.talent.ui.theme.AppTypography

@Composable
fun BasicStep(
    state: RegisterUiState,
    vm: ResumeRegisterViewModel,
    onPickAvatar: () -> Unit,
    onPickCity: () -> Unit
) {
    // Equals the number of block indices used below, 0 through 9; adding or removing a
    // RegisterAnimatedBlock means changing this count to match.
    val totalItems = 10
    // The flag is read here during the first composition, before the LaunchedEffect below clears
    // it, so the value set before arriving decides this entry.
    val animation = rememberRegisterStepAnimation(totalItems, vm.skipEntryAnimation)
    
    // 进入后重置标记
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition, not on every recomposition, so
        // later state updates do not touch the flag.
        vm.skipEntryAnimation = false
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left inside the outer column, and verticalScroll
        // lets the ten blocks grow past that height and scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 30.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RegisterAnimatedBlock(animation, 0) { BasicInfoHeaderIcon() }
            RegisterAnimatedBlock(animation, 1) { BasicInfoHeaderTitle() }
            RegisterAnimatedBlock(animation, 2) { BasicInfoHeaderDesc() }
            RegisterAnimatedBlock(animation, 3) { BasicInfoLegalText() }
            
            RegisterAnimatedBlock(animation, 4) { 
                // onChange copies every edit into the state, but saving is left to onConfirm,
                // which passes the value to vm.saveFullname.
                BasicInfoNameSection(
                    value = state.fullname,
                    onChange = { v -> vm.update { it.copy(fullname = v) } },
                    onConfirm = vm::saveFullname
                )
            }
            
            RegisterAnimatedBlock(animation, 5) { BasicInfoSectionTitle("性别") }
            RegisterAnimatedBlock(animation, 6) {
                // Selecting a gender replaces only that field of the state; all other fields carry
                // over through copy.
                BasicInfoGenderSection(
                    gender = state.gender,
                    onSelect = { g -> vm.update { it.copy(gender = g) } }
                )
            }
            
            RegisterAnimatedBlock(animation, 7) { BasicInfoSectionTitle("生日") }
            RegisterAnimatedBlock(animation, 8) {
                // Year and month are updated independently, so the state can hold one without the
                // other.
                BasicInfoBirthdayPicker(
                    birthdayYear = state.birthYear,
                    birthdayMonth = state.birthMonth,
                    onYear = { y -> vm.update { it.copy(birthYear = y) } },
                    onMonth = { m -> vm.update { it.copy(birthMonth = m) } }
                )
            }
            
            // This block has empty content but still uses animation index 9, the last slot counted
            // by totalItems.
            RegisterAnimatedBlock(animation, 9) {}
        }
    }
}

@Composable
private fun BasicInfoHeaderIcon() {
    AppAssetIcon(
        resId = R.drawable.legacy_ic_b_register_info,
        modifier = Modifier
            .padding(top = 10.dp)
            .size(33.dp)
    )
}

@Composable
private fun BasicInfoHeaderTitle() {
    Text(
        text = "3分钟快速创建简历",
        modifier = Modifier.padding(top = 16.dp),
        color = AppColor.textMain,
        fontSize = AppTypography.size28,
        fontWeight = AppTypography.weightBold
    )
}

@Composable
private fun BasicInfoHeaderDesc() {
    Text(
        text = "在线简历将会向企业展示，我们会妥善保护你的隐私，后续你也可以在设置中将简历隐藏~",
        modifier = Modifier.padding(top = 12.dp),
        color = AppColor.placeholder,
        fontSize = AppTypography.size14,
        lineHeight = AppTypography.size21
    )
}

@Composable
private fun BasicInfoLegalText() {
    Text(
        text = "根据《劳动法》《未成年人保护法》等相关法律规定申请注册示例应用，请选择与你身份证一致的真实年龄并确保你已年满16周岁。",
        modifier = Modifier.padding(top = 5.dp, bottom = 20.dp),
        color = AppColor.placeholder,
        fontSize = AppTypography.size14,
        lineHeight = AppTypography.size20
    )
}

/**
 * The spacers add 20 dp above and 10 dp below the fixed 34 dp title, so each section title takes
 * 64 dp of height in total.
 */
@Composable
private fun BasicInfoSectionTitle(title: String) {
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        color = AppColor.textMain,
        fontSize = AppTypography.size24,
        fontWeight = AppTypography.weightBold,
        textAlign = TextAlign.Start,
        lineHeight = 30.sp
    )
    Spacer(modifier = Modifier.height(10.dp))
}
