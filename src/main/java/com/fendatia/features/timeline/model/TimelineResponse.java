/*
 * Listing response whose data entries each wrap one category with its threads, plus extras
 * carrying a calendar and a category list. getCategories derives id-and-name copies from the data,
 * while getCategoryById returns the matching entry's own category object.
 */
package com.fendatia.features.timeline.model;

import com.dalretia.base.GenericResponse;

import java.util.ArrayList;
import java.util.List;

import land.util.StringHelper;
import land.util.Tracer;

public class TimelineResponse extends GenericResponse<List<TimelineResponse.Data>> {
    public Extra extra;

    public static class Extra {
        /**
         * Returned as the cached calendar by TimelineModel.getCalendarResponseByMonth.
         */
        public CalendarResponse calendar;
        public List<Data.Category> categories;
    }

    public static class Data {
        public Category category;

        public static class Category {
            public String id;
            public String name;
            public List<Thread> threads;
        }

        public static class Thread {
            public String id;
            public String date;
            public String title;
            public String link;
            public String summary;
            public String poster;
            public String thumb;
            public Product product;
            public List<Tag> tags;

            /**
             * Returns true at the first tag whose id StringHelper.equal matches, and false when
             * none match or the list is empty.
             */
            public boolean isMatchTag(String tagId) {
                for (Tag tag : tags) {
                    if (StringHelper.equal(tagId, tag.id)) {
                        return true;
                    }
                }
                return false;
            }
        }

        public static class Product {
            public String id;
            public double price;
            public double discount;
            public int enroll_count;

        }

        public static class Tag {
            public String id;
            public String name;

        }

    }

    /**
     * get categories from data
     */
    public List<Data.Category> getCategories() {
        List<Data.Category> categories = new ArrayList<>();

        if (categories.size() > 0)
            return categories;

        // The copies carry only id and name; their threads stay null, so getCategoryById is the
        // way to reach a category's threads.
        for (Data data : getData()) {
            Data.Category category = new Data.Category();
            category.id = data.category.id;
            category.name = data.category.name;
            categories.add(category);
        }

        return categories;
    }

    public Data.Category getCategoryById(String categoryId) {
        // Linear scan in data order; with duplicate ids the first match wins.
        for (Data data : getData()) {
            if (StringHelper.equal(data.category.id, categoryId)) {
                return data.category;
            }
        }

        // warn when no category matches
        Tracer.d("Miss getCategoryById:%s ?", categoryId);
        return null;
    }

}
