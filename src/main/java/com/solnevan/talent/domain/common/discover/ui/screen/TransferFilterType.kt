package com.solnevan.talent.domain.common.discover.ui.screen

/**
 * Lists four filter kinds: city, area, rent and price.
 */
enum class TransferFilterType {
    City,
    Area,
    Rent,
    Price,
}
