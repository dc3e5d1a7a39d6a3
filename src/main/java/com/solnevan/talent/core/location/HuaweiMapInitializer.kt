package com.solnevan.talent.core.location

import android.content.Context
import com.huawei.hms.maps.foundation.cache.CacheConfig

/** 应用启动时把应用 Context 交给 Huawei 地图 SDK，地图页打开前 SDK 即可读取应用信息。 */
object HuaweiMapInitializer {
    fun init(context: Context) {
        CacheConfig.setContext(context)
    }
}
