/*
 * Robolectric tests for the diary screens: calendar marks, opening a day, saving, the back and
 * delete prompts, the emoticon chooser and title search. Static helpers add entries through
 * MyDiaryHelper and find calendar cells, dialogs and views. To see what was really stored, they
 * reset that helper's singleton and reload it, so changes held only in memory are not seen.
 * Navigation relies on TestSupport's launch, click, next and idle helpers.
 */
package com.renmelix.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.renmelix.diary.activity.*;
import com.renmelix.diary.customComponents.*;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import org.joda.time.LocalDate;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

public class DiaryTest extends TestSupport {
    LocalDate today = new LocalDate();
    /**
     * A second day in the current month: the 1st, or the 2nd when today is the 1st, so it never
     * equals today.
     */
    LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);

    // a new process: the helper knows only what is stored
    static MyDiaryHelper restart() throws Exception {
        // With the static instance cleared, the next getInstance builds a fresh helper that has
        // only what load reads from storage.
        clearStatic(MyDiaryHelper.class, "instance");
        MyDiaryHelper.getInstance().load(app());
        return MyDiaryHelper.getInstance();
    }

    static void entry(LocalDate day, String title) {
        MyDiary diary = new MyDiary();
        diary.setDate(day.toDate());
        diary.setTitle(title);
        MyDiaryHelper.getInstance().add(diary, app());
    }

    static MyDiary stored(LocalDate day) throws Exception {
        // Returns null when no entry matches; both sides are midnight Dates from LocalDate.toDate,
        // so the time of day never differs.
        for (MyDiary d : restart().getMyDiaries()) if (d.getDate().equals(day.toDate())) return d;
        return null;
    }

    static List<View> marked(CalendarView calendar) {
        List<View> cells = new ArrayList<>();
        // Child 1 of the calendar is read as the month grid. Row 0 is skipped and each later row
        // is read as seven day cells; a cell counts as marked when it has a background.
        ViewGroup grid = (ViewGroup) calendar.getChildAt(1);
        for (int r = 1; r < grid.getChildCount(); r++)
            for (int c = 0; c < 7; c++) {
                View cell = ((ViewGroup) grid.getChildAt(r)).getChildAt(c);
                if (cell.getBackground() != null) cells.add(cell);
            }
        return cells;
    }

    DiaryViewActivity openToday() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btnToday);
        // Returns the diary page that the Today button started.
        return next(main);
    }

    static Dialog answer(int button) {
        // Acts on the most recent dialog, which must be showing, and returns it so the caller can
        // check its type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        idle();
        return dialog;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the sixth emoticon in the chooser; returns the chooser. */
    static Dialog pickEmoticon(Activity a) {
        click(a, R.id.btnEmoticon);
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView rows = popup.findViewById(R.id.recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        ((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView).getChildAt(1).performClick();
        idle();
        return popup;
    }

    static int emoticon(Activity a) {
        // Reads which drawable resource the button's image was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.btnEmoticon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void calendarMarks() {
        entry(today, "Today");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        CalendarView calendar = home.get().findViewById(R.id.calendarView);
        // Only today is stored, so the one marked cell must carry today's day number.
        assertEquals(today.getDayOfMonth() + "", ((TextView) marked(calendar).get(0)).getText().toString());

        // an entry saved elsewhere shows when the calendar shows again
        entry(other, "Other");
        // The second entry was added while the screen was up; pausing and resuming must re-read
        // entries and mark it too.
        home.pause().resume();
        idle();
        assertEquals(2, marked(calendar).size());
    }

    @Test
    public void todayOrDayOpensDiary() throws Exception {
        DiaryViewActivity page = openToday();
        assertEquals(today.toString("d MMMM yyyy"), text(page, R.id.txtDate));
        assertEquals("", text(page, R.id.txtTitle));
        assertEquals(R.drawable.emoticon_1, emoticon(page));
        assertNull(stored(today)); // stored only when saved

        entry(other, "Picnic");
        MainActivity main = launch(MainActivity.class);
        // Today has no entry in this test, so the first marked cell is the other day.
        marked((CalendarView) main.findViewById(R.id.calendarView)).get(0).performClick();
        page = next(main);
        assertEquals("Picnic", text(page, R.id.txtTitle));
    }

    @Test
    public void saveAndBackPrompt() throws Exception {
        DiaryViewActivity page = openToday();
        type(page, R.id.txtTitle, "First");
        click(page, R.id.btnSave);
        // Save both stores the entry and closes the page.
        assertTrue(page.isFinishing());
        assertEquals("First", stored(today).getTitle());

        page = openToday();
        click(page, R.id.btnBack);
        assertTrue(page.isFinishing()); // no edits: no prompt

        page = openToday();
        type(page, R.id.txtContent, "Lost words");
        click(page, R.id.btnBack);
        // Answering No still closes the page but drops the typed text, leaving the empty text from
        // the earlier save.
        assertTrue(answer(R.id.btnNo) instanceof SaveAlertPopupDialog);
        assertTrue(page.isFinishing());
        assertEquals("", stored(today).getText());

        page = openToday();
        type(page, R.id.txtContent, "Kept words");
        // The system back key must bring up the same prompt as the back button.
        page.onBackPressed();
        answer(R.id.btnYes);
        assertTrue(page.isFinishing());
        assertEquals("Kept words", stored(today).getText());

        page = openToday();
        pickEmoticon(page);
        click(page, R.id.btnBack);
        answer(R.id.btnYes);
        assertEquals("emoticon_6", stored(today).getEmoticon());
        assertEquals(1, restart().getMyDiaries().size()); // one entry a day
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        entry(today, "Gone soon");
        DiaryViewActivity page = openToday();
        click(page, R.id.btnDelete);
        assertTrue(answer(R.id.btnNo) instanceof LostAlertPopupDialog);
        assertFalse(page.isFinishing());
        assertNotNull(stored(today));

        click(page, R.id.btnDelete);
        answer(R.id.btnYes);
        assertTrue(page.isFinishing());
        assertNull(stored(today));
    }

    @Test
    public void emoticonChooser() {
        DiaryViewActivity page = openToday();
        // The chooser closes itself after a pick; the choice goes to the current diary in memory
        // and marks it changed.
        assertFalse(pickEmoticon(page).isShowing());
        assertEquals("emoticon_6", MyDiaryHelper.getInstance().getCurrentDiary().getEmoticon());
        assertTrue(MyDiaryHelper.getInstance().isChanged());
        assertEquals(R.drawable.emoticon_6, emoticon(page));
    }

    @Test
    public void searchByTitleWords() {
        entry(today, "Trip to Rome");
        entry(today.minusDays(1), "rome again");
        entry(today.minusDays(2), "Work");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btnSearchTitle);
        SearchActivity search = next(main);
        ListView list = search.findViewById(R.id.searchList);
        // Matching is by title words, ignoring case and extra spaces: ROME finds both Rome titles,
        // rome TRIP only the one with both words, zzz none, work one.
        String[] typed = {"ROME", "rome  TRIP", "zzz", "work"};
        int[] found = {2, 1, 0, 1};
        for (int i = 0; i < 4; i++) {
            type(search, R.id.txtSearch, typed[i]);
            assertEquals(typed[i], found[i], list.getCount());
        }
        // After the last query only Work is listed, so item 0 opens that entry.
        list.performItemClick(null, 0, 0);
        DiaryViewActivity page = next(search);
        assertEquals("Work", text(page, R.id.txtTitle));
        // The search screen stays open under the diary page until its own back button closes it.
        click(search, R.id.btnBack);
        assertTrue(search.isFinishing());
    }
}
