/*
 * Contract for finding address candidates by keyword within a region or near a coordinate, each
 * requesting pageSize results, 30 by default.
 */
package com.solnevan.talent.domain.common.location.repository

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate

interface MapRepository {
    suspend fun keywords(
        keyword: String,
        region: String,
        pageSize: Int = 30
    ): List<MapAddressCandidate>

    suspend fun around(
        latitude: Double,
        longitude: Double,
        pageSize: Int = 30
    ): List<MapAddressCandidate>
}
