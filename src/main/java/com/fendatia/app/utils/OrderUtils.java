/*
 * Caches order history for display. updateOrderItemLists turns server order items into
 * BusinessHistoryItem rows, each stamped with the saved mobile number, payType and orderId, and
 * stores the list under the fixed key "Orders", which getOrderItems reads back.
 */
package com.fendatia.app.utils;

import com.fendatia.app.pojo.BusinessHistoryItem;
import com.fendatia.app.pojo.response.body.OrderItem;
import com.fendatia.app.pojo.response.body.OrderItems;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class OrderUtils {
    private static final ConcurrentHashMap<String, ArrayList<BusinessHistoryItem>>
            orderLists = new ConcurrentHashMap<>();

    public static ArrayList<BusinessHistoryItem> getOrderItems(String key) {
        // Returns null for any key never stored, including "Orders" before the first update.
        return orderLists.get(key);
    }

    private static ArrayList<BusinessHistoryItem> getOrderListItems(OrderItems orderItems) {
        ArrayList<BusinessHistoryItem> items = new ArrayList<>();
        // A null response gives an empty list rather than null, so after any update the "Orders"
        // entry is non-null.
        if (orderItems != null) {
            for (OrderItem item : orderItems.list) {
                BusinessHistoryItem historyItem = new BusinessHistoryItem(
                        "",
                        item.payName,
                        item.tradeAmt,
                        item.tradeDate,
                        item.statusName,
                        "",
                        MobileInfoUtils.getMobileNo()
                );

                historyItem.payType = item.payType;
                historyItem.orderId = item.orderId;
                items.add(historyItem);
            }
        }
        return items;
    }

    public static void updateOrderItemLists(OrderItems orderItems) {
        // Each update puts a new list instance, so a list fetched earlier is not changed by later
        // updates.
        orderLists.put(
                "Orders",
                getOrderListItems(orderItems)
        );
    }
}
