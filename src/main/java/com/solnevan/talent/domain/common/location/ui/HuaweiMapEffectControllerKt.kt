/*
 * Remembers a controller bound to the given map across recompositions, creating a new one whenever
 * the map instance changes.
 */
@file:JvmName("HuaweiMapEffectControllerKt")

package com.solnevan.talent.domain.common.location.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.huawei.hms.maps.HuaweiMap

@Composable
fun rememberHuaweiMapEffectController(map: HuaweiMap?): HuaweiMapEffectController = remember(map) {
    HuaweiMapEffectController { map }
}
