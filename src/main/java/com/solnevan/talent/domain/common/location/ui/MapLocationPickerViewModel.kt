/*
 * Holds the UI state for a map location picker and turns map movement, keyword input and city
 * choice into debounced searches through MapSearchCoordinator. Position-based (around) searches
 * and keyword searches each run in their own job, and starting one cancels the pending one of the
 * same kind. A non-blank keyword blocks around searches so they cannot overwrite typed results.
 * Results go into a single StateFlow, while one-off actions (camera moves, scroll to top, toasts,
 * saving the located city) go out on the events SharedFlow.
 */
package com.solnevan.talent.domain.common.location.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.huawei.hms.maps.model.LatLng
import com.solnevan.talent.domain.common.location.model.MapAddressCandidate
import com.solnevan.talent.domain.common.repository.CommonRepository
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MapLocationPickerViewModel @Inject constructor(
    private val searchCoordinator: MapSearchCoordinator,
    private val commonRepository: CommonRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(MapLocationPickerUiState())
    val state: StateFlow<MapLocationPickerUiState> = _state.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, not
     * queued for a later collector.
     */
    private val _events = MutableSharedFlow<MapLocationPickerEvent>()
    val events: SharedFlow<MapLocationPickerEvent> = _events.asSharedFlow()

    /**
     * Makes initialize a one-time call for this ViewModel instance.
     */
    private var initialized = false
    private var aroundSearchJob: Job? = null
    private var keywordSearchJob: Job? = null

    /**
     * Returns true only on the first call and false afterwards. The first call sets the selected
     * position and starts an around search only when hasRoutePosition is true.
     */
    fun initialize(initialPosition: LatLng, hasRoutePosition: Boolean): Boolean {
        if (initialized) return false
        initialized = true
        _state.update { current ->
            current.copy(selection = current.selection.copy(selectedPosition = initialPosition))
        }
        if (hasRoutePosition) requestAroundSearch(initialPosition)
        return true
    }

    fun applyCachedPosition(position: LatLng) {
        _state.update { current ->
            current.copy(selection = current.selection.copy(selectedPosition = position))
        }
        requestAroundSearch(position)
    }

    /**
     * The keyword is cleared in the same update so that requestAroundSearch's blank-keyword check
     * lets the search run.
     */
    fun onLocated(position: LatLng) {
        _state.update { current ->
            current.copy(selection = current.selection.copy(selectedPosition = position), keyword = "")
        }
        keywordSearchJob?.cancel()
        requestAroundSearch(position)
    }

    /**
     * Ignored while a keyword is entered, because requestAroundSearch returns early in that case.
     */
    fun onMapCenterChanged(position: LatLng) {
        requestAroundSearch(position)
    }

    fun onKeywordChange(value: String) {
        // Typing cancels a pending around search, but clearing the keyword does not.
        if (value.isNotBlank()) aroundSearchJob?.cancel()
        _state.update { current ->
            val keepCandidates = if (value.isBlank()) emptyList() else current.searchCandidates
            current.copy(
                keyword = value,
                searchCandidates = keepCandidates,
                selection = current.selection.copy(selectedIndex = 0),
                isSearching = false,
            )
        }
        // Passes the trimmed query, so whitespace-only input takes the blank path that clears the
        // results.
        startKeywordSearch(value.trim())
    }

    /**
     * Replaces the whole selection with the tapped index and position, then asks the view to move
     * the camera there.
     */
    fun onAddressCandidateSelected(index: Int, item: MapAddressCandidate) {
        val position = LatLng(item.latitude, item.longitude)
        _state.update { current ->
            current.copy(selection = MapSelectionState(selectedPosition = position, selectedIndex = index))
        }
        viewModelScope.launch {
            _events.emit(MapLocationPickerEvent.MoveCamera(position))
        }
    }

    fun onSearchCandidateSelected(index: Int, item: MapAddressCandidate) {
        val position = LatLng(item.latitude, item.longitude)
        _state.update { current ->
            // The chosen search result goes first, followed by the remaining search results.
            val reordered = listOf(item) + current.searchCandidates.filterIndexed { currentIndex, _ ->
                currentIndex != index
            }
            current.copy(
                keyword = "",
                candidates = reordered,
                selection = MapSelectionState(selectedPosition = position, selectedIndex = 0),
            )
        }
        keywordSearchJob?.cancel()
        viewModelScope.launch {
            _events.emit(MapLocationPickerEvent.ScrollToTop)
            _events.emit(MapLocationPickerEvent.MoveCamera(position))
        }
    }

    fun onCitySelected(cityName: String) {
        // For example, " 杭州市 " becomes "杭州". Input that is blank after this step is ignored.
        val normalizedCityName = cityName.trim().removeSuffix("市")
        if (normalizedCityName.isBlank()) return
        keywordSearchJob?.cancel()
        _state.update { current ->
            current.copy(cityName = normalizedCityName, keyword = "", searchCandidates = emptyList())
        }
        viewModelScope.launch {
            // If locateCity returns null, nothing else happens: there is no camera move, no search
            // and no toast.
            runCatching { searchCoordinator.locateCity(normalizedCityName) }
                .onSuccess { candidate ->
                    if (candidate != null) {
                        val position = LatLng(candidate.latitude, candidate.longitude)
                        _events.emit(MapLocationPickerEvent.MoveCamera(position, zoom = 12f))
                        // Runs only if the keyword is still blank, since the user may have typed
                        // while locateCity was pending.
                        requestAroundSearch(position)
                    }
                }
                .onFailure { e ->
                    _events.emit(MapLocationPickerEvent.Toast(e.message ?: "城市定位失败"))
                }
        }
    }

    /**
     * Stores the position even when the search is skipped, so the selection follows the map while
     * a keyword is active.
     */
    private fun requestAroundSearch(position: LatLng) {
        _state.update { current ->
            current.copy(selection = current.selection.copy(selectedPosition = position))
        }
        if (_state.value.keyword.isNotBlank()) return
        aroundSearchJob?.cancel()
        aroundSearchJob = viewModelScope.launch {
            // Debounce rapid map movements before searching.
            delay(250L)
            // Checked again after the 250 ms wait, because a keyword typed during the wait must
            // win over the map search.
            if (_state.value.keyword.isNotBlank()) return@launch
            _state.update { it.copy(isSearching = true) }
            runCatching { searchCoordinator.searchAround(position) }
                .onSuccess { candidates ->
                    if (candidates.isNotEmpty()) {
                        val searchedCityName = candidates.first().cityName.removeSuffix("市")
                        // Takes the city from the first result without its 市 suffix, and keeps the
                        // current city if that name is blank.
                        val resolvedCityName = searchedCityName.ifBlank { _state.value.cityName }
                        _state.update {
                            it.copy(
                                cityName = resolvedCityName,
                                candidates = candidates,
                                selection = MapSelectionState(position, 0),
                            )
                        }
                        _events.emit(MapLocationPickerEvent.ScrollToTop)
                        // Runs in a separate coroutine, so a slow or failing city lookup does not
                        // delay resetting isSearching.
                        rememberCoordinateCity(position)
                    }
                }
                .onFailure { e ->
                    if (e !is CancellationException) {
                        _events.emit(MapLocationPickerEvent.Toast(e.message ?: "地图周边搜索失败"))
                    }
                }
            // Reached after either success or a caught failure, so the spinner clears in both
            // cases.
            _state.update { it.copy(isSearching = false) }
        }
    }

    private fun rememberCoordinateCity(position: LatLng) {
        viewModelScope.launch {
            // Any failure or a null result is silently ignored, and then no SaveLocatedCity event
            // is sent.
            val item = runCatching {
                commonRepository.cityFromCoordinate(
                    position.latitude,
                    position.longitude,
                    "gcj02",
                )
            }.getOrNull() ?: return@launch
            _events.emit(MapLocationPickerEvent.SaveLocatedCity(item))
        }
    }

    private fun startKeywordSearch(query: String) {
        // The pending search is cancelled before the blank check, so clearing the text also stops
        // a search that was waiting.
        keywordSearchJob?.cancel()
        if (query.isBlank()) {
            _state.update { it.copy(searchCandidates = emptyList(), isSearching = false) }
            return
        }
        keywordSearchJob = viewModelScope.launch {
            // Debounce typing before searching.
            delay(350L)
            _state.update { it.copy(isSearching = true) }
            // Reads cityName when the search runs, after the debounce, so a city picked during the
            // wait is used.
            runCatching { searchCoordinator.searchByKeyword(query, _state.value.cityName) }
                .onSuccess { candidates ->
                    _state.update {
                        it.copy(
                            searchCandidates = candidates,
                            selection = it.selection.copy(selectedIndex = 0),
                        )
                    }
                }
                .onFailure { e ->
                    if (e !is CancellationException) {
                        _events.emit(MapLocationPickerEvent.Toast(e.message ?: "地图关键字搜索失败"))
                    }
                }
            _state.update { it.copy(isSearching = false) }
        }
    }
}
