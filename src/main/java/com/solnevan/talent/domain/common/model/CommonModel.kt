package com.solnevan.talent.domain.common.model

fun TagItem.normalized(): TagItem = copy(
    tagId = tagId.takeIf { it > 0 } ?: id ?: 0,
    tagName = tagName.takeIf { !it.isNullOrBlank() } ?: name.orEmpty()
)

fun DictItem.normalized(): DictItem = copy(
    itemName = itemName.takeIf { !it.isNullOrBlank() } ?: label ?: name.orEmpty(),
    itemValue = itemValue ?: value
)

fun JobCategory.normalized(): JobCategory = copy(
    categoryName = categoryName.takeIf { !it.isNullOrBlank() } ?: name.orEmpty(),
    children = children?.map { it.normalized() }
)

/**
 * A non-positive areaId falls back to id, then 0: areaId 0 with id 12 gives 12. A blank regionName
 * falls back to name.
 */
fun CityItem.normalized(): CityItem = copy(
    areaId = areaId.takeIf { it > 0 } ?: id ?: 0,
    regionName = regionName.takeIf { it.isNotBlank() } ?: name.orEmpty()
)

/**
 * copy arguments read the receiver's original fields, so provinceAreas comes from the original
 * provinces, then the original provinceAreas. hot falls back to hotAreas, then list. areas and hotAreas, which the pickers read,
 * then carry the same lists as groups and hot.
 */
fun InitialAreaData.normalized(): InitialAreaData = copy(
    groups = (groups ?: areas)?.map { group -> group.copy(list = group.list.map { it.normalized() }) },
    hot = (hot ?: hotAreas ?: list)?.map { it.normalized() },
    provinceAreas = (provinces ?: provinceAreas)?.map { it.normalized() },
    provinces = (provinces ?: provinceAreas)?.map { it.normalized() },
    list = list?.map { it.normalized() }
).let { it.copy(areas = it.groups, hotAreas = it.hot) }
