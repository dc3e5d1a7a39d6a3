/*
 * Implements MapRepository over MapApi: each search builds a request object, turns it into a body
 * map, calls the endpoint, checks the response code and converts the returned items to candidates.
 */
package com.solnevan.talent.domain.common.location.repository

import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.domain.common.location.model.MapAroundSearchRequest
import com.solnevan.talent.domain.common.location.model.MapKeywordSearchRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapRepositoryImpl @Inject constructor(
    private val api: MapApi
) : MapRepository {
    override suspend fun keywords(
        keyword: String,
        region: String,
        pageSize: Int
    ): List<MapAddressCandidate> {
        // A blank keyword returns an empty list without making a network call.
        if (keyword.isBlank()) return emptyList()
        val response = api.keywords(
            MapKeywordSearchRequest(
                keyword = keyword,
                region = region,
                pageSize = pageSize
            ).toBody()
        )
        // Any code other than 200 throws with the server's message instead of returning partial
        // data.
        if (response.code != 200) throw Exception(response.message)
        // Null data gives an empty list, and items whose toCandidate returns null are dropped.
        return response.data.orEmpty().mapNotNull { it.toCandidate() }
    }

    override suspend fun around(
        latitude: Double,
        longitude: Double,
        pageSize: Int
    ): List<MapAddressCandidate> {
        // Coordinates are sent as given, without range checks.
        val response = api.around(
            MapAroundSearchRequest(
                latitude = latitude,
                longitude = longitude,
                pageSize = pageSize
            ).toBody()
        )
        if (response.code != 200) throw Exception(response.message)
        return response.data.orEmpty().mapNotNull { it.toCandidate() }
    }
}
