// Stand-in for the month calendar library's selection manager: the calendar hands it every day tap.
package com.applikeysolutions.cosmocalendar.selection;

import androidx.annotation.NonNull;

import com.applikeysolutions.cosmocalendar.model.Day;

public abstract class BaseSelectionManager {

    public abstract void toggleDay(@NonNull Day day);

    public abstract boolean isDaySelected(@NonNull Day day);

    public abstract void clearSelections();
}
