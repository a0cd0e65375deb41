/*
 * Keeps the diary entries in memory, loaded from and written back to the "diaries" preference as a
 * JSON array, plus the entry being viewed and whether it has unsaved changes.
 */
package com.renmelix.diary.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.utils.PreferencesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MyDiaryHelper {
    private static MyDiaryHelper instance;

    private ArrayList<MyDiary> myDiaries = new ArrayList<>();
    private MyDiary currentDiary;
    private boolean changed;

    public static MyDiaryHelper getInstance() {
        if (instance == null)
            instance = new MyDiaryHelper();
        return instance;
    }

    public void load(Context context) {
        String json = PreferencesManager.getInstance(context).getStringValue("diaries", null);
        // No stored value gives an empty list; wrapping in ArrayList lets it grow.
        myDiaries = new ArrayList<>(Arrays.asList(json == null ? new MyDiary[0] : new Gson().fromJson(json, MyDiary[].class)));
    }

    private void store(Context context) {
        PreferencesManager.getInstance(context).setStringValue("diaries", new Gson().toJson(myDiaries));
    }

    public ArrayList<MyDiary> getMyDiaries() {
        // The live list: changes made to it directly are not written until the next add or delete.
        return myDiaries;
    }

    public void add(MyDiary diary, Context context) {
        // Removing first moves an entry equal to it (by MyDiary's equals) to the end instead of
        // adding it twice.
        myDiaries.remove(diary);
        myDiaries.add(diary);
        store(context);
    }

    public void delete(MyDiary diary, Context context) {
        myDiaries.remove(diary);
        store(context);
    }

    public MyDiary getCurrentDiary() {
        return currentDiary;
    }

    public void setCurrentDiary(MyDiary diary) {
        currentDiary = diary;
        // Picking an entry clears the changed flag.
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Drops the current entry's paths whose file is gone; true if any. */
    public boolean checkPhotos() {
        int count = currentDiary.getImages().size();
        // Walks backwards so a removal does not shift paths still to be checked; with three paths
        // and the middle file gone, the size drops to 2 and the result is true.
        for (int i = count - 1; i >= 0; i--)
            if (!new File(currentDiary.getImages().get(i)).exists())
                currentDiary.getImages().remove(i);
        return currentDiary.getImages().size() < count;
    }
}
