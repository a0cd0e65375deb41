// Stand-in for the month calendar library's view: one month at a time, arrows to move, marked days; update() redraws.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDaysManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final ConnectedDaysManager connectedDaysManager = new ConnectedDaysManager();
    private final Calendar month;
    private final ImageView previous, next;
    private final TextView title;
    private final LinearLayout grid;
    private BaseSelectionManager selectionManager;
    private int weekendDayTextColor, dayTextColor, weekDayTitleTextColor, monthTextColor, currentDayTextColor;
    private int currentDayIconRes, connectedDayIconRes;

    public CalendarView(Context context, AttributeSet attrs) {
        // Only the base view reads attrs here, so the calendar's own XML options, such as
        // orientation, selection type and colours, are ignored, unlike the library, which applies
        // them; every colour stays 0 until its setter runs.
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        month = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = arrow(header, "previous", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        next = arrow(header, "next", 1);
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        update();
    }

    private ImageView arrow(LinearLayout header, String description, final int step) {
        ImageView arrow = new ImageView(getContext());
        arrow.setContentDescription(description);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                update();
            }
        });
        header.addView(arrow);
        return arrow;
    }

    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        grid.addView(row);
        return row;
    }

    private TextView cell(LinearLayout row, String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    // Rebuilds the shown month: title, weekday titles, then the day cells (marked days matched by local date).
    public void update() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        title.setTextColor(monthTextColor);
        grid.removeAllViews();
        Map<Integer, Integer> marked = new HashMap<>();
        Calendar c = Calendar.getInstance();
        for (ConnectedDays days : connectedDaysManager.getConnectedDaysList()) {
            for (long millis : days.getDays()) {
                c.setTimeInMillis(millis);
                marked.put(key(c), days.getTextColor());
            }
        }
        int today = key(Calendar.getInstance());
        int first = month.getFirstDayOfWeek();
        String[] names = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = row();
        for (int i = 0; i < 7; i++) {
            cell(row, names[(first + i - 1) % 7 + 1], weekDayTitleTextColor);
        }
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks + count || i % 7 != 0; i++) {
            if (i % 7 == 0) {
                row = row();
            }
            int d = i - blanks + 1;
            if (d < 1 || d > count) {
                cell(row, "", 0);
                continue;
            }
            final Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            int dow = day.get(Calendar.DAY_OF_WEEK);
            TextView cell = cell(row, String.valueOf(d), dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? weekendDayTextColor : dayTextColor);
            Integer color = marked.get(key(day));
            if (color != null) {
                cell.setTextColor(color);
                cell.setBackgroundResource(connectedDayIconRes);
            }
            if (key(day) == today) {
                cell.setTextColor(currentDayTextColor);
                if (currentDayIconRes != 0) {
                    cell.setBackgroundResource(currentDayIconRes);
                }
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionManager != null) {
                        // The tapped day goes to the selection manager but is never drawn as
                        // selected, since update() never asks isDaySelected; the library
                        // highlights selected days.
                        selectionManager.toggleDay(new Day(day));
                    }
                }
            });
        }
    }

    // One month is shown at a time in either orientation.
    public void setCalendarOrientation(int orientation) {}

    // What a tap means is up to the selection manager.
    public void setSelectionType(int selectionType) {}

    public void setSelectionManager(BaseSelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setCalendarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setWeekendDayTextColor(int color) { weekendDayTextColor = color; }

    public void setDayTextColor(int color) { dayTextColor = color; }

    public void setWeekDayTitleTextColor(int color) { weekDayTitleTextColor = color; }

    public void setMonthTextColor(int color) { monthTextColor = color; }

    public void setCurrentDayTextColor(int color) { currentDayTextColor = color; }

    public void setCurrentDayIconRes(int res) { currentDayIconRes = res; }

    public void setConnectedDayIconRes(int res) { connectedDayIconRes = res; }

    public void setPreviousMonthIconRes(int res) { previous.setImageResource(res); }

    public void setNextMonthIconRes(int res) { next.setImageResource(res); }

    public ConnectedDaysManager getConnectedDaysManager() {
        return connectedDaysManager;
    }

    public void addConnectedDays(ConnectedDays connectedDays) {
        connectedDaysManager.addConnectedDays(connectedDays);
    }
}
