/*
 * Static helpers for showing calendar courses: parse a style's color, fill a missing style label
 * from the course title, and pick a course from a day by index.
 */
package com.fendatia.features.timeline.model;

import android.graphics.Color;

import java.util.List;

import land.util.StringHelper;

public class CalendarResponseHelper {

    public static int getColor(CalendarResponse.Css css) {
        return Color.parseColor(css.color);
    }


    public static CalendarResponse.Css getCss(CalendarResponse calendarResponse, CalendarResponse.Data.Course course) {
        if (course == null) {
            return null;
        }

        if (course.css != null) {
            // A missing label is written into the shared Css object as the title's first two
            // characters, so later calls see it filled; e.g. "History" gives "Hi".
            final boolean empty = StringHelper.isEmpty(course.css.text);
            if (empty) {
                String text = StringHelper.safe(course.title);
                text = text.substring(0, text.length() >= 2 ? 2 : text.length());
                course.css.text = text;
            }
        }

        return course.css;
    }

    public static CalendarResponse.Data.Course getCourse(CalendarResponse.Data data, int position) {
        final List<CalendarResponse.Data.Course> courses = data.getCourses();
        // A null or empty list gives null; otherwise position must be a valid index.
        if (courses != null && courses.size() > 0) {
            return courses.get(position);
        }
        return null;
    }
}
