/*
 * One diary entry per date, holding a title, text, emoticon name and image paths, with defaults so
 * a new entry starts with an empty title and text and the emoticon_1 name. The date is kept as a
 * Long and turned into a new Date on each read.
 */
package com.renmelix.diary.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/** Equal by date; the date is kept in millis for the stored JSON. */
public class MyDiary {
    private Long date;
    private String title = "";
    private String text = "";
    private String emoticon = "emoticon_1";
    private ArrayList<String> images = new ArrayList<>();

    public Date getDate() {
        return date == null ? null : new Date(date);
    }

    public void setDate(Date date) {
        // A null date throws here, so getDate returns null only while no date has been set.
        this.date = date.getTime();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getEmoticon() {
        return emoticon;
    }

    public void setEmoticon(String emoticon) {
        this.emoticon = emoticon;
    }

    public ArrayList<String> getImages() {
        // Returns the field itself, so callers that add to or clear this list change the entry.
        return images;
    }

    public void putImage(String path) {
        images.add(path);
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with no date yet also count as equal, since Objects.equals treats two nulls
        // as equal.
        return o instanceof MyDiary && Objects.equals(date, ((MyDiary) o).date);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(date);
    }
}
