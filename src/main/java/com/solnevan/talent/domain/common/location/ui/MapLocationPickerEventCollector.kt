/*
 * Routes one-shot picker events from a flow to their side effects: a toast, saving the located
 * city to history, moving the map camera, or scrolling the address list. Each effect runs inside
 * emit, so collection waits for it to finish.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import com.solnevan.talent.core.ui.AppToast
import com.solnevan.talent.domain.common.region.RegionCityHistoryStore

import kotlinx.coroutines.flow.FlowCollector

internal class MapLocationPickerEventCollector(
    private val cityHistoryStore: RegionCityHistoryStore,
    private val latestMapController: State<HuaweiMapEffectController>,
    private val addressListState: LazyListState
) : FlowCollector<MapLocationPickerEvent> {
    override suspend fun emit(event: MapLocationPickerEvent) {
      when (event) {
              is MapLocationPickerEvent.Toast -> AppToast.show(event.message)
              is MapLocationPickerEvent.SaveLocatedCity -> cityHistoryStore.saveLocatedCity(event.city)
              is MapLocationPickerEvent.MoveCamera -> latestMapController.value.moveTo(event.position, event.zoom)
              // scrollToItem suspends, so the next event is not taken until the list has jumped to
              // index 0.
              MapLocationPickerEvent.ScrollToTop -> addressListState.scrollToItem(0)
          }
    }
}
