/*
 * Lets the user choose photos from the device for the current diary, or take a new one with the
 * camera, inside a CustomPickPhotoView. Storage read permission must be granted before
 * setupGallery runs; a refusal finishes the screen. Picks and unpicks reported by the gallery
 * adapter keep photosList in step, and only the Done button copies that list into MyDiaryHelper's
 * current diary and sets its changed flag. A camera shot goes to a temp file whose path lives in
 * mCurrentPhotoPath. On return it is decoded, rotated and saved through SaveHelper, and the
 * gallery reloads after saveFinish.
 */
package com.renmelix.diary.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cms.CMSMain;
import com.gallery.PickConfig;
import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;
import com.gallery.views.CustomPickPhotoView;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.MasterAppCompatActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.helpers.SaveHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GalleryActivity extends MasterAppCompatActivity implements View.OnClickListener, ThumbPhotoAdapter.IItemsListener, ThumbPhotoAdapter.ICustomComponentListener, SaveHelper.ISaveHelperInterface, CustomPickPhotoView.IProgressSetter {

    ImageView btnBack;
    ImageView btnDone;
    ProgressBar progressBar;
    CustomPickPhotoView customGallery;

    /**
     * Paths chosen so far, in pick order.
     */
    ArrayList<String> photosList = new ArrayList<>();
    /**
     * Extra tiles put into the gallery; it holds only the take_a_photo drawable id added in
     * onCreate.
     */
    final ArrayList<Object> customPhotos = new ArrayList<>();
    /**
     * Temp file path for the pending camera shot. createImageFile sets it, and the saved state
     * carries it under "photo_path".
     */
    String mCurrentPhotoPath;

    SaveHelper saveHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Restores the pending camera path when the activity is recreated while the camera app is
        // in front, so onActivityResult can still find the file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        }

        progressBar = findViewById(R.id.progressBar);
        btnBack = findViewById(R.id.btnBack);
        btnDone = findViewById(R.id.btnDone);
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        saveHelper = new SaveHelper(this);

        customGallery = findViewById(R.id.customImagePickerView);

        customPhotos.add(R.drawable.take_a_photo);

        // Request code 10 asks for storage access; the gallery is set up only once it is allowed.
        checkPermision(Manifest.permission.READ_EXTERNAL_STORAGE,
                10,
                getString(R.string.permission_storage),
                getString(R.string.no_storage_permission),
                new MasterActivity.IPermissionInterface() {
                    @Override
                    public void permissionAllowed() {
                        setupGallery();
                    }

                    @Override
                    public void permissionDenied() {
                        finish();
                    }
                });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", mCurrentPhotoPath);
    }

    private void savePhotosInDiary() {
        // An empty selection leaves the diary and the changed flag as they are. Otherwise each
        // path is appended with putImage in pick order, and the diary is marked changed so
        // DiaryViewActivity offers to save.
        if (photosList.size() > 0) {
            for (int i = 0; i < photosList.size(); i++) {
                MyDiaryHelper.getInstance().getCurrentDiary().putImage(photosList.get(i));
            }
            MyDiaryHelper.getInstance().setChanged(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back drops the selection; only Done stores it.
            case R.id.btnBack:
                UIApplication.isBack = true;
                finish();
                break;
            case R.id.btnDone:
                savePhotosInDiary();
                UIApplication.isBack = true;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // When showInterstitialForActionID returns true, the finish is left to
        // takeoverADhiddenForActionID.
        if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))) {
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (customGallery != null) {
            // While the activity stays alive, native ads are cleared from the gallery when CMSMain
            // asks for it; when it is finishing, the gallery is stopped instead.
            if (!isFinishing() && CMSMain.shouldRemoveNativeAd()) {
                customGallery.refreshNativeAds(false, null);
            } else if (isFinishing()) {
                customGallery.stop();
            }
        }
    }

    @Override
    public void startProgressBar() {

    }

    @Override
    public void stopProgressBar() {

    }

    @Override
    public void itemSelected(Object object) {
        if (object instanceof Photo) {
            // Only Photo items carry a path; any other selected object is ignored.
            photosList.add(((Photo) object).getPath());
        }
    }

    @Override
    public void itemDeselected(Object object) {
        if (object instanceof Photo) {
            // ArrayList.remove(Object) drops the first path that is equal as a string.
            photosList.remove(((Photo) object).getPath());
        }

    }

    @Override
    public void itemSingleClicked(Object object) {

    }

    @Override
    public void allSelected() {

    }

    @Override
    public void allSelectedFromGallery() {

    }

    @Override
    public void allSelectedFromResources() {

    }

    @Override
    public void itemMaxReached(Object object) {

    }

    @Override
    public void itemNumOverflow(Object object) {

    }

    @Override
    public void itemClick(Object object) {

    }

    @Override
    public void dataReady() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCustomComponentClicked(int viewType) {
        // The first custom element is the "take a photo" tile
        if (viewType == 0) {
            // Nothing happens if no app handles ACTION_IMAGE_CAPTURE or the temp file cannot be
            // created, since photoFile then stays null.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ignored) {

                }
                if (photoFile != null) {
                    // The file is shared through the FileProvider registered under the package
                    // name plus ".provider"; the camera writes the full photo there via
                    // EXTRA_OUTPUT.
                    Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // On Lollipop and older the URI is also put in ClipData with read and write
                    // grant flags, so the camera app is given access to it.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        takePictureIntent.setClipData(ClipData.newRawUri("", photoURI));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    UIApplication.isBack = true;
                    // Request code 22 is the one matched in onActivityResult.
                    startActivityForResult(takePictureIntent, 22);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 22 && resultCode == RESULT_OK) {
            // mCurrentPhotoPath was set by createImageFile before the camera opened, and kept in
            // the saved state if the screen was recreated meanwhile. The photo is
            // decoded at screen size, turned to match its EXIF orientation, then saved. saveFinish
            // refreshes the gallery.
            saveHelper.save(ExifUtil.rotateBitmap(mCurrentPhotoPath, ImageHelper.decodeSampledBitmapFromResource(mCurrentPhotoPath, (int) UIApplication.WIDTH, (int) UIApplication.HEIGHT)));
        }
    }


    private File createImageFile() throws IOException {
        // Creates a unique name starting with "temp" and ending in ".jpg" in the app cache
        // directory. Recording its path here is what lets onActivityResult find the shot.
        File image = File.createTempFile("temp", ".jpg", getCacheDir());

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void setupGallery() {
        // The progress setter is attached before setup. The gallery starts with an empty list of
        // paths, in PickConfig.MODE_MULTIP_PICK mode.
        customGallery.setProgressSetter(this);

        customGallery.setup(CustomPickPhotoView.TYPE.GALLERY_WITH_IMAGES, new ArrayList<String>(),
                0, 4, PickConfig.MODE_MULTIP_PICK, Integer.MAX_VALUE, true,
                -1, -1, 0, 7, 2);

        customGallery.insertCustomElements(customPhotos);

        // The colours and CTA style for native ads in the gallery come from resources.
        NativeSettings nativeSettings = new NativeSettings(this);
        nativeSettings.setNativeBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryBgdColor));
        nativeSettings.setNativeTitleColor(ContextCompat.getColor(this, R.color.nativeGalleryTitleColor));
        nativeSettings.setNativeCtaTextColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaTextColor));
        nativeSettings.setNativeCtaBgdColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaBgdColor));
        nativeSettings.setNativeCtaStroke(getResources().getBoolean(R.bool.nativeGalleryCtaStroke));
        nativeSettings.setNativeCtaStrokeColor(ContextCompat.getColor(this, R.color.nativeGalleryCtaStrokeColor));
        nativeSettings.setNativeCtaRadius(getResources().getBoolean(R.bool.nativeGalleryCtaRadius));
        customGallery.setNativeSettings(nativeSettings);
    }

    @Override
    public void saveStart() {

    }

    @Override
    public void saveFinish(String path) {
        // The refresh runs one second later, on a Handler bound to the looper of the thread that
        // calls saveFinish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                customGallery.refreshAll();
            }
        }, 1000);
    }

    @Override
    public void saveFailed() {
        Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);
        if (actionID.equals(getString(R.string.cms_app_back))) {
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        // Native ads go into the gallery only for the cms_native action ID (compared ignoring
        // case) and only when the nativeGallery flag resource is true.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_native)) && getResources().getBoolean(R.bool.nativeGallery)) {
            customGallery.refreshNativeAds(true, actionID);
        }
    }

    @Override
    public void nativeDidClick(String actionID) {
        // Forwards the click to customGallery.
        customGallery.onNativeClick(actionID);
    }
}
