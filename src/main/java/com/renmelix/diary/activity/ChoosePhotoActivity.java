/*
 * Shows the current diary's photos as a three-column grid of thumbnails and returns the tapped
 * one's index to the caller. Each thumbnail is decoded at about 200 by 200 pixels and turned per
 * its EXIF orientation; the photo at the "selected" extra, 0 when absent, is framed.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import java.util.ArrayList;

/**
 * The current diary's photos; the one at extra "selected" is marked. A tap returns its index as
 * "selected".
 */
public class ChoosePhotoActivity extends MasterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        // Grid positions are indexes into this list, and that index is what the caller receives
        // back.
        final ArrayList<String> images = MyDiaryHelper.getInstance().getCurrentDiary().getImages();
        final int selected = getIntent().getIntExtra("selected", 0);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the on-screen button and the system back both
                // leave without a result.
                onBackPressed();
            }
        });

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater()
                        .inflate(R.layout.item_choose_photo, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ImageView img = (ImageView) holder.itemView;
                // Decoded on the main thread as each cell binds; a cell scrolled back into view is
                // decoded again.
                String path = images.get(position);
                img.setImageBitmap(ExifUtil.rotateBitmap(path,
                        ImageHelper.decodeSampledBitmapFromResource(path, 200, 200)));
                // The marked photo gets a coloured frame (the item's padding).
                img.setBackgroundResource(position == selected ? R.color.calendarColorPink : 0);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index sent back is the bound position, the same one compared with
                        // the marked photo above.
                        setResult(RESULT_OK, new Intent().putExtra("selected", position));
                        // Set before finishing so the calling screen does not show the lock when
                        // it resumes.
                        UIApplication.isBack = true;
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result stays RESULT_CANCELED.
        UIApplication.isBack = true;
        finish();
    }
}
