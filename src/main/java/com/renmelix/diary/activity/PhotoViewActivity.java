/*
 * Shows the current diary's images in a horizontal pager that starts at the index passed as the
 * "photo_num" extra, and lets the user close the screen or delete the photo in view. The position
 * field follows the pager through OnPageChanged, and btnDelete removes that index from the current
 * diary's image list, marks the helper changed and finishes. When isBack finds that
 * MyDiaryHelper.checkPhotos returns true, it shows an error toast and refreshes the adapter. Going
 * back may pass through a CMS interstitial, with takeoverADhiddenForActionID finishing afterwards.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cms.CMSMain;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.PhotosViewRecyclerAdapter;
import com.renmelix.diary.customComponents.CustomScrollListener;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;

public class PhotoViewActivity extends MasterActivity implements View.OnClickListener {

    ImageView btnClose, btnDelete;
    RecyclerViewPager photoPager;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        btnClose = findViewById(R.id.btnClose);
        btnDelete = findViewById(R.id.btnDelete);

        btnClose.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // The intent's extras must not be null; if the bundle has no "photo_num", getInt returns 0
        // and the pager starts at the first photo.
        position = getIntent().getExtras().getInt("photo_num");

        photoPager = findViewById(R.id.recyclerViewPager);
        photoPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        photoPager.setPadding(0, 0, 0, 0);


        // The adapter is built from getCurrentDiary().getImages(), the same list that btnDelete
        // removes an index from.
        photoPager.setAdapter(new PhotosViewRecyclerAdapter(this, MyDiaryHelper.getInstance().getCurrentDiary().getImages()));
        photoPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Keeps position on the page in view so that delete hits the visible photo; before
                // any page change it holds the starting index.
                position = newPosition;
            }
        });

        photoPager.addOnScrollListener(new CustomScrollListener());

        photoPager.scrollToPosition(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                UIApplication.isBack = true;
                finish();
                break;
            case R.id.btnDelete:
                    // The image is removed by index and the helper is only flagged with
                    // setChanged(true); this screen saves nothing itself.
                    MyDiaryHelper.getInstance().getCurrentDiary().getImages().remove(position);
                    MyDiaryHelper.getInstance().setChanged(true);
                    UIApplication.isBack = true;
                    finish();
                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();

        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
            photoPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        if(actionID.equals(getString(R.string.cms_app_back))){
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }
}
