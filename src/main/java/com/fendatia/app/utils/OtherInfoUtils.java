/*
 * Holds shared data from the server: banner items, instructions, and the collection types marked
 * to be shown, together with their names. The banner and instruction setters ignore null, so the
 * initial empty objects or the last values stay in place. updateGatheringTypes rebuilds two
 * parallel lists, so index i of the name list is the collectName of entry i in the type list.
 */
package com.fendatia.app.utils;

import com.fendatia.app.common.ShowTypeEnum;
import com.fendatia.app.pojo.response.body.BannerItems;
import com.fendatia.app.pojo.response.body.GatheringType;
import com.fendatia.app.pojo.response.body.GatheringTypes;
import com.fendatia.app.pojo.response.body.Instructions;

import java.util.ArrayList;

public class OtherInfoUtils {

    private static BannerItems bannerItems = new BannerItems(null);

    private static Instructions instructions = new Instructions(null);

    private static ArrayList<GatheringType> canUseGatheringType = new ArrayList<>();

    private static ArrayList<String> GatheringTypeName = new ArrayList<>();


    public static BannerItems getBannerItems() {
        return bannerItems;
    }

    public static void setBannerItems(BannerItems items) {
        if (items != null) bannerItems = items;
    }

    public static Instructions getInstructions() {
        return instructions;
    }

    public static void setInstructions(Instructions ins) {
        if (ins != null) instructions = ins;
    }

    /**
     * Synchronized so two rebuilds cannot interleave their clear and add steps; the getters return
     * the live lists without locking.
     */
    public synchronized static void updateGatheringTypes(GatheringTypes types) {
        // A null argument keeps the previous lists.
        if(types != null) {
            canUseGatheringType.clear();
            GatheringTypeName.clear();
            for (GatheringType type : types.list) {
                // Putting the constant first makes a null isShow count as hidden instead of
                // throwing.
                if (ShowTypeEnum.SHOW.getType().equals(type.isShow)) {
                    canUseGatheringType.add(type);
                    GatheringTypeName.add(type.collectName);
                }
            }
        }
    }

    public static ArrayList<GatheringType> getCanUseGatheringType() {
        return canUseGatheringType;
    }

    public static ArrayList<String> getGatheringTypeName() {
        return GatheringTypeName;
    }
}
