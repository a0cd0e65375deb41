/*
 * Filters the diary entries by title into a plain list adapter. Each text change reruns the
 * filter, and each resume, the first one too, reloads the entries from MyDiaryHelper and filters
 * again; a tap makes the entry current and opens its page.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

/** The entries whose title contains every typed word, case ignored. */
public class SearchActivity extends MasterActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

    EditText txtSearch;
    /**
     * Rows show each MyDiary's toString, as ArrayAdapter does for plain text items.
     */
    ArrayAdapter<MyDiary> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        txtSearch = findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(this);
        ListView list = findViewById(R.id.searchList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    // Entries may have changed on the diary page.
    @Override
    public void isBack() {
        super.isBack();
        MyDiaryHelper.getInstance().load(this);
        search();
    }

    private void search() {
        // Split on runs of whitespace: an empty box gives one empty word, which every title
        // contains, so all entries show; "Trip Rome" gives "trip" and "rome", and a title needs
        // both.
        String[] words = txtSearch.getText().toString().toLowerCase().split("\\s+");
        adapter.clear();
        for (MyDiary diary : MyDiaryHelper.getInstance().getMyDiaries()) {
            boolean match = true;
            for (String word : words)
                match &= diary.getTitle().toLowerCase().contains(word);
            if (match)
                adapter.add(diary);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        search();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so the position refers to the filtered list, not to all
        // entries.
        MyDiaryHelper.getInstance().setCurrentDiary(adapter.getItem(position));
        UIApplication.isBack = true;
        startActivity(new Intent(this, DiaryViewActivity.class));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        finish();
    }
}
