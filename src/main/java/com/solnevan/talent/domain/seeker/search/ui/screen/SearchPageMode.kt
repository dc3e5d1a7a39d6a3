package com.solnevan.talent.domain.seeker.search.ui.screen

/**
 * 三种页面视图
 * List：列表
 * Filter：筛选面板
 * Nearby：附近
 */
internal enum class SearchPageMode { List, Filter, Nearby }
