/*
 * Turns picker searches into MapRepository calls: keyword search within a city, nearby search
 * around a map position, and city lookup.
 */
package com.solnevan.talent.domain.common.location.ui

import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.domain.common.location.repository.MapRepository
import javax.inject.Inject

class MapSearchCoordinator @Inject constructor(
    private val mapRepository: MapRepository
) {
    suspend fun searchByKeyword(keyword: String, cityName: String): List<MapAddressCandidate> {
        return mapRepository.keywords(keyword, cityName)
    }

    suspend fun searchAround(position: LatLng): List<MapAddressCandidate> {
        return mapRepository.around(position.latitude, position.longitude)
    }

    /**
     * Searches for the city's own name within that city and keeps the first hit, or returns null
     * if there is none.
     */
    suspend fun locateCity(cityName: String): MapAddressCandidate? {
        return searchByKeyword(cityName, cityName).firstOrNull()
    }
}
