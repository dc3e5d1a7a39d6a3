/*
 * Registers four picker destinations on a navigation graph: an industry picker, a job category
 * picker and two region pickers. Each destination decodes its JSON "args" route argument into
 * typed route args, falling back to the args type's defaults. It then shows its screen and, on
 * confirm, writes the result as strings into the previous back stack entry's savedStateHandle
 * before popping. The values are set before popBackStack, so the caller screen finds them when it
 * returns to the top of the stack.
 */
package com.solnevan.talent.ui.navigation

import android.net.Uri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnevan.talent.core.navigation.IntentionIndustryRouteArgs
import com.solnevan.talent.core.navigation.JobCategorySelectRouteArgs
import com.solnevan.talent.core.navigation.RegionCitySelectRouteArgs
import com.solnevan.talent.core.navigation.RouteArgCodec
import com.solnevan.talent.domain.common.jobcategory.ui.JobCategorySelectScreen
import com.solnevan.talent.domain.common.model.CityItem
import com.solnevan.talent.domain.common.region.RegionListParamsBuffer
import com.solnevan.talent.domain.common.region.ui.RegionCityQuery
import com.solnevan.talent.domain.common.region.ui.RegionCitySelectScreen
import com.solnevan.talent.domain.common.region.ui.RegionTwoColumnCitySelectScreen
import com.solnevan.talent.domain.seeker.resume.ui.screen.intention.IntentionIndustryScreen
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer

/**
 * Decodes the route args JSON; if that fails, retries with the URI-decoded text.
 * Falls back to [default] when the text is blank or cannot be decoded.
 */
private inline fun <reified T : Any> String?.decodeRouteArgsOrDefault(default: T): T {
    // A null argument becomes empty text, so the blank check below covers null, empty and
    // whitespace-only input alike.
    val raw = this ?: ""
    if (raw.isBlank()) return default
    // With the nullable serializer, a JSON literal null decodes to null instead of failing. That
    // null then falls through to the retry, the same as a parse error caught by runCatching.
    val direct = runCatching { RouteArgCodec.json.decodeFromString(serializer<T>().nullable, raw) }.getOrNull()
    if (direct != null) return direct
    // Covers args text that is still percent-encoded. For example, "%7B%7D" becomes "{}" before
    // the second decode attempt.
    val decoded = Uri.decode(raw)
    // If the decoded text also fails, or is JSON null, the caller's default instance is returned.
    return runCatching { RouteArgCodec.json.decodeFromString(serializer<T>().nullable, decoded) }.getOrNull()
        ?: default
}

/**
 * Every result write uses previousBackStackEntry?.savedStateHandle?. If no previous entry exists,
 * the writes are skipped and only the pop happens.
 */
fun NavGraphBuilder.selectionGraph(navController: NavHostController) {
    composable(
        route = Screen.IntentionIndustry.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val args =
            entry.arguments?.getString("args").decodeRouteArgsOrDefault(IntentionIndustryRouteArgs())
        // Pieces that are not integers are dropped. "3,,x,7" gives [3, 7], and an empty string
        // gives an empty list.
        val selectedIds = args.selectedIds.split(",").mapNotNull { it.toIntOrNull() }
        // Results go under the fixed keys "industry_names" and "industry_ids", not under a key
        // taken from the args.
        IntentionIndustryScreen(
            initialIds = selectedIds,
            onBack = { navController.popBackStack() },
            onConfirm = { ids: String, names: String ->
                navController.previousBackStackEntry?.savedStateHandle?.set("industry_names", names)
                navController.previousBackStackEntry?.savedStateHandle?.set("industry_ids", ids)
                navController.popBackStack()
            },
        )
    }

    // Every result key for this destination is prefixed with args.resultKey.
    composable(
        route = Screen.JobCategorySelect.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val args = entry.arguments?.getString("args")
            .decodeRouteArgsOrDefault(JobCategorySelectRouteArgs())
        // Both the full lists and their first entries are written. With resultKey "job", ids
        // "12,15" and names "A,B", the keys are job_ids="12,15", job_names="A,B", job_id="12" and
        // job_name="A". Empty ids give "" for job_id.
        JobCategorySelectScreen(
            args = args,
            onBack = { navController.popBackStack() },
            onConfirm = { ids: String, names: String ->
                val firstId = ids.split(",").firstOrNull().orEmpty()
                val firstName = names.split(",").firstOrNull().orEmpty()
                navController.previousBackStackEntry?.savedStateHandle?.set("${args.resultKey}_ids", ids)
                navController.previousBackStackEntry?.savedStateHandle?.set("${args.resultKey}_names", names)
                navController.previousBackStackEntry?.savedStateHandle?.set("${args.resultKey}_id", firstId)
                navController.previousBackStackEntry?.savedStateHandle?.set("${args.resultKey}_name", firstName)
                navController.popBackStack()
            },
        )
    }

    // This destination has two result paths: onPick for a single item and onPickCodes for a
    // comma-separated set of codes.
    composable(
        route = Screen.RegionCitySelect.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val args = entry.arguments?.getString("args").decodeRouteArgsOrDefault(RegionCitySelectRouteArgs())
        // onPick strips a trailing "_id" from resultKey to form the prefix for the detail keys.
        // "work_city_id" gives work_city_name, work_city_city_id and so on, while the full key
        // gets the item's id. An area level of "all" stores id 0, and missing province, city,
        // district or street ids store "0". onPickCodes strips "_ids" instead, so "cities_ids"
        // also writes "cities_names". A key without the suffix is used unchanged as the prefix.
        RegionCitySelectScreen(
            selectType = args.mode,
            selectCodeList = args.selectedIds.split(",").mapNotNull { it.toIntOrNull() },
            maxLevel = args.max,
            query =
                RegionCityQuery(
                    includeProvince = args.includeProvince,
                    includeAll = args.includeAll,
                    includeSelectableLevel = args.includeSelectableLevel,
                    showProvinceTitle = args.showProvinceTitle,
                ),
            title = args.title,
            onBack = { navController.popBackStack() },
            onPick = { item: CityItem ->
                val baseKey = args.resultKey.removeSuffix("_id")
                val currentId = if (item.areaLevel == "all") 0 else item.areaId
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_name", item.regionName)
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_area_level", item.areaLevel.orEmpty())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_province_id", (item.provinceId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_city_id", (item.cityId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_district_id", (item.districtId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_street_id", (item.streetId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set(args.resultKey, currentId.toString())
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "${baseKey}_list_params",
                    item.listParams
                        ?.requestValues()
                        ?.let { RegionListParamsBuffer.encode(it) },
                )
                navController.popBackStack()
            },
            onPickCodes = { ids: String, names: String ->
                navController.previousBackStackEntry?.savedStateHandle?.set("${args.resultKey.removeSuffix("_ids")}_names", names)
                navController.previousBackStackEntry?.savedStateHandle?.set(args.resultKey, ids)
                navController.popBackStack()
            },
        )
    }

    // This variant reuses RegionCitySelectRouteArgs but reads only title, currentCityName and
    // resultKey.
    composable(
        route = Screen.RegionTwoColumnCitySelect.route,
        arguments = listOf(routeArgsArgument),
    ) { entry ->
        val args = entry.arguments?.getString("args").decodeRouteArgsOrDefault(RegionCitySelectRouteArgs())
        // cityId falls back to areaId when the item has no city id, and that value goes under both
        // the city_id key and resultKey itself. A null or blank area level is stored as "city".
        // The province and district name keys are always written as empty text, and
        // resolved_city_name repeats regionName. list_params is written as null when the item has
        // no list params.
        RegionTwoColumnCitySelectScreen(
            title = args.title,
            cityName = args.currentCityName,
            onBack = { navController.popBackStack() },
            onSelect = { item: CityItem ->
                val baseKey = args.resultKey.removeSuffix("_id")
                val cityId = item.cityId ?: item.areaId
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_name", item.regionName)
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "${baseKey}_area_level",
                    item.areaLevel?.ifBlank { "city" } ?: "city",
                )
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_province_id", (item.provinceId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_province_name", "")
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_city_id", cityId.toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_resolved_city_name", item.regionName)
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_district_id", (item.districtId ?: 0).toString())
                navController.previousBackStackEntry?.savedStateHandle?.set("${baseKey}_district_name", "")
                navController.previousBackStackEntry?.savedStateHandle?.set(args.resultKey, cityId.toString())
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "${baseKey}_list_params",
                    item.listParams
                        ?.requestValues()
                        ?.let { values -> RegionListParamsBuffer.encode(values) },
                )
                navController.popBackStack()
            },
        )
    }
}
