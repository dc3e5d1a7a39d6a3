package com.solnevan.talent.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnevan.talent.ui.theme.AppColor

// Returns null when the company info entry is not on the back stack.
internal fun NavHostController.companyInfoParentOrNull(): NavBackStackEntry? {
    // getBackStackEntry throws instead of returning null when the route is absent, so runCatching
    // turns that failure into null.
    return runCatching { getBackStackEntry(Screen.CompanyInfo.route) }.getOrNull()
}

/**
 * Fallback for a missing company info entry; tapping pops this destination.
 */
@Composable
internal fun MissingCompanyInfoParent(controller: NavHostController) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Clickable comes before padding, so the 16dp padding is part of the tap area.
        Text(
            text = "企业信息页面已失效，点击返回后重新打开",
            color = AppColor.placeholder,
            modifier = Modifier
                .clickable { controller.popBackStack() }
                .padding(16.dp)
        )
    }
}
