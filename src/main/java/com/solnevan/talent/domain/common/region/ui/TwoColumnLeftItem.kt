/*
 * Models left-column entries: two fixed singleton entries plus a wrapper per province, each
 * exposing a string key.
 */
package com.solnevan.talent.domain.common.region.ui

import com.solnevan.talent.domain.common.model.CityItem

sealed interface TwoColumnLeftItem {
    val key: String

    data object Hot : TwoColumnLeftItem {
        override val key: String = "hot"
    }

    data object Other : TwoColumnLeftItem {
        override val key: String = "other"
    }

    data class Province(val value: CityItem) : TwoColumnLeftItem {
        /**
         * The prefix keeps province keys apart from the two fixed keys.
         */
        override val key: String = "province:${value.areaId}"
    }
}
