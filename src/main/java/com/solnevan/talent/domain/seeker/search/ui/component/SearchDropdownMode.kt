/*
 * Dropdown modes; List matches neither container in SearchDropdownHost.
 */
package com.solnevan.talent.domain.seeker.search.ui.component

enum class SearchDropdownMode { List, Filter, Nearby }
