/*
 * Keeps one shared list of home-screen entries rebuilt from server items. updateMainItems sorts
 * the items by ascending sortId, builds a MainItem for each with an image and class looked up by
 * productId in StaticParam, stores it in StaticParam.allMainItems, and appends it to the list in
 * that order. getMainItems returns the same list instance that each update clears and refills.
 */
package com.fendatia.app.utils;

import com.fendatia.app.common.StaticParam;
import com.fendatia.app.pojo.MainItem;
import com.fendatia.app.pojo.response.body.HomeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainItemUtils {
    private static final ArrayList<MainItem> mainItems = new ArrayList();

    public static ArrayList<MainItem> getMainItems() {
        return mainItems;
    }

    public static ArrayList<MainItem> updateMainItems(ArrayList<HomeItem> items) {
        if (items == null) {
            // A null input returns null and leaves the previous list in place.
            return null;
        }
        // The shared list is emptied before sorting, so anyone holding it sees it empty until the
        // loop below refills it.
        mainItems.clear();
        // 按优先级排序
        Collections.sort(items, new Comparator<HomeItem>() {

            @Override
            public int compare(HomeItem o1, HomeItem o2) {
                // Compares explicitly instead of subtracting; equal sortIds keep their input order
                // because Collections.sort is stable.
                return o1.sortId > o2.sortId ? 1 : (o1.sortId < o2.sortId ? -1 : 0);
            }
        });
        for (HomeItem item : items) {
            StaticParam.allMainItems.put(item.productId,
                    new MainItem(
                            item.productId,
                            StaticParam.itemImage.get(item.productId),
                            item.productName, item.isShow, item.isAble, StaticParam.itemClass.get(item.productId)
                    ));
            MainItem mainItem = StaticParam.allMainItems.get(item.productId);
            if(mainItem != null) {
                mainItems.add(mainItem);
            }
        }

        return mainItems;
    }
}
