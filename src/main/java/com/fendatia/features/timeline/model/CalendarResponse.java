/*
 * Models a calendar payload: dated days, each with its courses, plus extra style definitions. A
 * course links to a Css entry for its label, icon and color, and getCalDate reparses the date
 * string through DateHelper on every call.
 */
package com.fendatia.features.timeline.model;

import com.dalretia.base.GenericResponse;

import java.util.Date;
import java.util.List;

import land.util.DateHelper;

public class CalendarResponse extends GenericResponse<List<CalendarResponse.Data>> {

    public Extra extra;

    public static class Extra {
        public List<Css> cssDefs;
    }

    public static class Css {
        public String id;
        public String text;
        public String icon;
        public String color;
    }

    // 天数课程
    public static class Data {
        public String id;
        public String date;

        /**
         * Private behind a getter and setter, and may be null; CalendarResponseHelper.getCourse
         * treats null as no courses.
         */
        private List<Course> courses;

        public Date getCalDate() {
            return DateHelper.StringToDate(date);
        }

        // 课程内容
        public static class Course {
            public String id;
            public Css css;
            public String title;
            public double timeframe;
        }

        public List<Course> getCourses() {
            return courses;
        }

        public void setCourses(List<Course> courses) {
            this.courses = courses;
        }
    }

}
