// Stand-in for the month calendar library's marked days: day millis and their text colour.
package com.applikeysolutions.cosmocalendar.settings.lists.connected_days;

import java.util.Set;

public class ConnectedDays {

    private final Set<Long> days;
    private final int textColor;

    public ConnectedDays(Set<Long> days, int textColor) {
        this.days = days;
        this.textColor = textColor;
    }

    public Set<Long> getDays() {
        return days;
    }

    public int getTextColor() {
        return textColor;
    }
}
