/*
 * Shows the current diary's photos in a three-column grid, with buttons to go back and to add
 * photos from the gallery screen. Every resume, the first one too, runs isBack, which checks the
 * photos, warns when some were removed and redraws the grid. Leaving can be held by an
 * interstitial ad, and the screen then finishes only once that ad is hidden.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cms.CMSMain;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import java.util.ArrayList;

/**
 * The current diary's photos in a grid. A tap opens the full-screen pager at that photo.
 */
public class PhotosActivity extends MasterActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);

        // Kept as a field because isBack redraws it on each resume; onCreate runs before the first
        // resume, so it is set by then.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(PhotosActivity.this).inflate(R.layout.item_photo, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // images() is read on each bind and count, so the grid follows whichever diary is
                // current and its list as changed elsewhere.
                String path = images().get(position);
                ((ImageView) holder.itemView).setImageBitmap(ExifUtil.rotateBitmap(path,
                        ImageHelper.decodeSampledBitmapFromResource(path, 200, 200)));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before opening the pager so that screen skips the lock when it
                        // resumes.
                        UIApplication.isBack = true;
                        // The position is taken from the holder at tap time, not captured at bind;
                        // it can be NO_POSITION, -1, while the adapter is being refreshed.
                        startActivity(new Intent(PhotosActivity.this, PhotoViewActivity.class)
                                .putExtra("photo_num", holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images().size();
            }
        });
    }

    private ArrayList<String> images() {
        return MyDiaryHelper.getInstance().getCurrentDiary().getImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnAdd:
                UIApplication.isBack = true;
                startActivity(new Intent(this, GalleryActivity.class));
                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();
        // Photos are added, deleted or lost on other screens.
        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
        }
        // Redraws every cell from the diary's list as it stands after the check.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // When showInterstitialForActionID returns true an ad is showing and finishing waits for
        // takeoverADhiddenForActionID; when false the screen finishes at once.
        if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))) {
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);
        // Only the hiding of the back action's ad finishes the screen; other action IDs are left
        // to the base class.
        if (actionID.equals(getString(R.string.cms_app_back))) {
            UIApplication.isBack = true;
            finish();
        }
    }
}
