/*
 * Builds a tree from flat row maps by linking each row's PARENTID to another row's ID, attaching
 * child lists under the key "children" on the maps themselves.
 */
package com.melnelor.bdf.util.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 树形结构处理
 */
public class TreeUtil {

    /**
     * 转换parentId map 为树形结构
     * 
     * @param root
     * @param listMap
     * @return
     */
    public static List<Map<String, Object>> convertToTree(String root, List<Map<String, Object>> listMap) {

        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        List<Map<String, Object>> hasAdded = new ArrayList<>();

        String key = "PARENTID";

        for (Map<String, Object> map : listMap) {

            // Rows are matched with equals, so root must have the same type as the PARENTID
            // values, and a null root throws NullPointerException.
            if (!map.containsKey(key) || !root.equals(map.get(key))) {
                continue;
            }

            result.add(map);

            loadChildren(map, listMap, hasAdded);
        }

        return result;

    }

    private static void loadChildren(Map<String, Object> map, List<Map<String, Object>> listMap,
            List<Map<String, Object>> hasAdded) {

        // hasAdded stops a map from being expanded twice, which ends the recursion on cycles;
        // contains compares map contents, not identity.
        if (hasAdded.contains(map))
            return;

        hasAdded.add(map);

        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        String key = "PARENTID";

        for (Map<String, Object> cMap : listMap) {

            if (!cMap.containsKey(key) || !map.get("ID").equals(cMap.get(key))) {
                continue;
            }

            result.add(cMap);

            loadChildren(cMap, listMap, hasAdded);

            // Only set when a child matches, so leaf maps get no children key.
            map.put("children", result);
        }

    }

}
