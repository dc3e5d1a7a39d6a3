package com.solnevan.talent.domain.common.location.ui

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

object HuaweiMapLocationModule {
    /** Hands the point to whichever map app handles geo: links; nothing opens when none is installed. */
    fun openThirdPartyMap(context: Context, latitude: Double, longitude: Double) {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, "geo:$latitude,$longitude".toUri()))
        }
    }
}
