// Stand-in for the month calendar library's day.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

public class Day {

    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
