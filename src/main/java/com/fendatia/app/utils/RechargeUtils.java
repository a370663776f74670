/*
 * Fills one shared list with five fixed recharge options, each an id and two amounts, and hands
 * out that same list instance to every caller.
 */
package com.fendatia.app.utils;

import com.fendatia.app.pojo.Recharge;

import java.util.ArrayList;

public class RechargeUtils {
    private static final ArrayList<Recharge> recharges = new ArrayList();

    public static ArrayList<Recharge> getRecharges() {
        return recharges;
    }

    public static void updateRecharges() {
        // Clearing first keeps repeated calls from piling up duplicate options.
        recharges.clear();
        recharges.add(new Recharge("1", 30.00, 29.80));
        recharges.add(new Recharge("2", 50.00, 49.20));
        recharges.add(new Recharge("3", 100.00, 98.80));
        recharges.add(new Recharge("4", 200.00, 195.80));
        recharges.add(new Recharge("5", 500.00, 430.80));
    }
}
