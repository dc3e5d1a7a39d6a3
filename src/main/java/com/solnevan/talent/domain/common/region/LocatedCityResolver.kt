/*
 * Resolves the user's current city, preferring reverse geocoding of a permitted GPS point over the
 * network-located city. Every path answers with the history store's display city after saving any
 * new result.
 */
package com.solnevan.talent.domain.common.region

import com.solnevan.talent.core.location.LocationReporter
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.repository.CommonRepository
import com.solnevan.talent.domain.common.search.model.RegionFilterState

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 定位自动更新：
 * - 拿到坐标且过去半小时内已做过 GPS 逆地址解析时，直接返回已入库定位（不再重复逆地址）；
 * - 否则优先 [LocationReporter.currentPointIfPermitted] + [CommonRepository.cityFromCoordinate]；
 * - GPS 不可用且已入库定位属于精确地区时，不再用 [CommonRepository.getLocatedCity] 覆盖。
 */
@Singleton
class LocatedCityResolver @Inject constructor(
    private val repository: CommonRepository,
    private val locationReporter: LocationReporter,
    private val history: RegionCityHistoryStore,
) {
    /**
     * Serializes refresh so overlapping callers cannot both geocode or save at once.
     */
    private val gate = Mutex()

    /**
     * Held in memory and starting at 0, so the first refresh with a point always geocodes; it
     * resets when the process restarts.
     */
    @Volatile
    private var lastGpsAtMs: Long = 0L

    suspend fun refresh(): CityItem? = gate.withLock {
        val point = locationReporter.currentPointIfPermitted()
        val gpsFresh = System.currentTimeMillis() - lastGpsAtMs < THROTTLE_MS
        if (point != null && gpsFresh) {
            return@withLock history.displayCity()
        }
        // The point destructures as (lng, lat) while the repository takes latitude first; a failed
        // lookup becomes null.
        val fromPoint = point?.let { (lng, lat) ->
            runCatching { repository.cityFromCoordinate(lat.toDouble(), lng.toDouble()) }.getOrNull()
        }
        if (fromPoint != null) {
            history.saveLocatedCity(fromPoint)
            // Stamped only after a successful lookup, so a failed one is retried on the next call.
            lastGpsAtMs = System.currentTimeMillis()
            return@withLock history.displayCity()
        }
        if (history.locatedCity()?.areaLevel in RegionFilterState.EXPLICIT_AREA_LEVELS) {
            return@withLock history.displayCity()
        }
        // A failing network lookup leaves the stored city unchanged.
        runCatching { repository.getLocatedCity() }.getOrNull()?.let { history.saveLocatedCity(it) }
        history.displayCity()
    }

    private companion object {
        const val THROTTLE_MS = 30 * 60 * 1000L // 半小时
    }
}
