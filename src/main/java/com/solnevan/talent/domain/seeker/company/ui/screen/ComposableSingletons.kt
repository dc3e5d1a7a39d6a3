/*
 * Keeps one stored composable lambda that draws the legacy_gr_home_ss asset icon at 18 dp, nested
 * under an object named for the company search screen.
 */
package com.solnevan.talent.domain.seeker.company.ui.screen

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnevan.talent.R
import com.solnevan.talent.ui.components.AppAssetIcon

internal object ComposableSingletonsCompany {
    object CompanySearchScreenKt {
        val lambda_1: @Composable (() -> Unit) = {
            AppAssetIcon(R.drawable.legacy_gr_home_ss, Modifier.size(18.dp))
        }
    }
}
