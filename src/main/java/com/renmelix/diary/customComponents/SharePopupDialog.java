/*
 * A blur popup that shows the given app list in a three-column grid, with the ShareActivity host
 * handed to the adapter.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.ShareActivity;
import com.renmelix.diary.adapters.SocialMediaRecyclerAdapter;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;

/**
 * The share list in a popup (shareScreenType "3").
 */
public class SharePopupDialog extends BlurPopupDialog {
    /**
     * Held by reference from construction until onCreate builds the list, so entries added to it
     * before then are shown.
     */
    ArrayList<String> apps;

    public SharePopupDialog(Activity activity, int layout, float radius, ArrayList<String> apps) {
        super(activity, layout, radius);
        this.apps = apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The host must be a ShareActivity or this cast throws.
        recycler.setAdapter(new SocialMediaRecyclerAdapter((ShareActivity) mActivity, apps));
    }
}
