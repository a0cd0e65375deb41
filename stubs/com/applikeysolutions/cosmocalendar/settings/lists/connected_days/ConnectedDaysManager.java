// Stand-in for the month calendar library's list of marked days.
package com.applikeysolutions.cosmocalendar.settings.lists.connected_days;

import java.util.ArrayList;
import java.util.List;

public class ConnectedDaysManager {

    private final List<ConnectedDays> list = new ArrayList<>();

    // null clears the list.
    public void setConnectedDaysList(List<ConnectedDays> days) {
        list.clear();
        if (days != null) {
            list.addAll(days);
        }
    }

    public List<ConnectedDays> getConnectedDaysList() {
        return list;
    }

    public void addConnectedDays(ConnectedDays days) {
        list.add(days);
    }
}
