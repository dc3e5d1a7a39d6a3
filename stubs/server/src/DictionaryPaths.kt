// Stand-in for the backend's dictionaries: dict categories, regions, job categories, schools and majors, from stubs/server/data.json.
package stubs.server

object DictionaryPaths : Paths {
    private val levels = listOf("province", "city", "district", "street")

    override fun Routes.register() {
        post("common/dict", auth = false) {
            val dict = store.data["dict"] as Map<String, Any?>
            list("categories").associate { it.toString() to (dict[it] ?: emptyList<Any>()) }
        }
        post("common/job-category", auth = false) {
            val tree = store.data["job_categories"] as List<Map<String, Any?>>
            when (str("view")) {
                "children" -> mapOf("list" to if (int("parent_id") == 0) tree else
                    (tree.firstOrNull { it["id"] == int("parent_id") }?.get("children") ?: emptyList<Any>()))
                else -> mapOf("tree" to tree)
            }
        }
        // 学校与专业联想：名称含关键词的前 limit 条。
        post("common/search-school", auth = false) {
            mapOf("list" to (store.data["schools"] as List<Map<String, Any?>>).filter { it["school_name"].toString().contains(str("keyword").trim()) }.take(limit()))
        }
        post("common/search-major", auth = false) {
            mapOf("list" to (store.data["majors"] as List<String>).filter { it.contains(str("keyword").trim()) }.take(limit()))
        }
        post("common/region", auth = false) {
            val regions = regions(store.data["regions"] as List<Map<String, Any?>>, emptyList())
            val cities = regions.filter { it["area_level"] == "city" }
            when (str("view")) {
                "node" -> mapOf("node" to (regions.firstOrNull { it["id"] == int("id") } ?: fail(40400, "未找到地区")))
                "children" -> mapOf("list" to regions.filter {
                    it["parent_id"] == int("parent_id") && levels.indexOf(it["area_level"]) < (int("max_level").takeIf { it > 0 } ?: levels.size)
                })
                "search" -> mapOf("list" to regions.filter {
                    it["name"].toString().contains(str("keyword")) &&
                        (str("selectable_level").isBlank() || it["area_level"] == str("selectable_level"))
                })
                else -> mapOf<String, Any?>(
                    "groups" to cities.groupBy { it["first_char"] }.toSortedMap(compareBy { it.toString() })
                        .map { (char, list) -> mapOf("char" to char, "list" to list) },
                    "hot" to if (bool("include_hot")) cities.filter { it["hot"] == 1 } else emptyList(),
                    "provinces" to if (bool("include_province")) regions.filter { it["area_level"] == "province" } else null,
                    "list" to if (bool("include_all")) cities else null,
                )
            }
        }
    }

    private fun Call.limit(): Int = int("limit").takeIf { it > 0 } ?: 10

    /** The region tree as flat CityItem maps, each with its level, parent and the ids of its ancestors. */
    private fun regions(nodes: List<Map<String, Any?>>, ancestors: List<Int>): List<Map<String, Any?>> = nodes.flatMap { node ->
        val path = ancestors + (node["id"] as Int)
        val item = mapOf(
            "id" to node["id"], "area_id" to node["id"], "name" to node["name"], "region_name" to node["name"],
            "first_char" to node["first_char"], "area_level" to levels[ancestors.size], "parent_id" to (ancestors.lastOrNull() ?: 0),
            "hot" to node["hot"], "province_id" to path.getOrNull(0), "city_id" to path.getOrNull(1),
            "district_id" to path.getOrNull(2),
        )
        listOf(item) + regions(node["children"] as? List<Map<String, Any?>> ?: emptyList(), path)
    }
}
