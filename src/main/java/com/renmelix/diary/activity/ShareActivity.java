/*
 * Renders the current diary entry (title, text, date, emoticon and up to two framed photos) into
 * the shareCL layout and shares a snapshot of it. The shareScreenType string resource picks one of
 * four presentations of the share targets: a horizontal list, a vertical list that slides in and
 * out, a popup dialog, or an end-side drawer. Tapping a photo opens ChoosePhotoActivity. The
 * returned index goes to whichever frame was tapped (settingFirstPhoto), and then the photos are
 * redrawn. shareVia captures shareCL through its drawing cache and hands the bitmap to SaveHelper
 * or ShareManager. The matching callbacks turn the cache off again once the save or share reports
 * back.
 */
package com.renmelix.diary.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cms.CMSMain;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.SocialMediaRecyclerAdapter;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.HomeAlertPopupDialog;
import com.renmelix.diary.customComponents.SharePopupDialog;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.helpers.SaveHelper;
import com.renmelix.diary.helpers.share.ShareManager;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ShareActivity extends MasterActivity
        implements View.OnClickListener,
        BlurPopupDialog.IBlurDialogAction,
        ShareManager.IShareTaskStatus,
        SaveHelper.ISaveHelperInterface {
    //region Private Variables
    RecyclerView recyclerView;
    /**
     * Diary shown and shared, taken from MyDiaryHelper in onCreate. Every display method reads
     * from it.
     */
    MyDiary myDiary;
    ConstraintLayout shareCL, rootCL;
    /**
     * Full month name, day without padding, and four-digit year, formatted in the device's default
     * locale.
     */
    private static final String DATE_FORMAT = "MMMM d, yyyy";
    ImageView imgPhoto1, imgPhoto2;
    SaveHelper saveHelper;
    DrawerLayout drawerLayout;
    SharePopupDialog sharePopupDialog;
    /**
     * Set just before ChoosePhotoActivity starts, so setPhotos knows which frame the returned
     * index belongs to.
     */
    boolean settingFirstPhoto;
    HomeAlertPopupDialog homeAlertPopupDialog;
    /**
     * Request code for ChoosePhotoActivity. It is also passed to setResult when leaving through
     * the home button without the alert.
     */
    private static final int CHOOSE_PICTURE_REQ_CODE = 10;
    /**
     * Indexes into myDiary.getImages() for the two frames. They start as the first two images.
     */
    int photo1Num = 0, photo2Num = 1;
    //endregion

    //region Activity Override Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Types "2" and "3" share one layout and differ only in how the targets are shown. Only
        // type "4" has a drawer to look up. The later findViewById calls rely on one of these four
        // layouts being set.
        switch (getString(R.string.shareScreenType)) {
            case "1":
                setContentView(R.layout.activity_share1);
                break;

            case "2":
                setContentView(R.layout.activity_share23);
                break;

            case "3":
                setContentView(R.layout.activity_share23);
                break;

            case "4":
                setContentView(R.layout.activity_share4);
                drawerLayout = findViewById(R.id.drawerLayout);
                break;
        }
        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();
        saveHelper = new SaveHelper(this);
        shareCL = findViewById(R.id.shareCL);
        rootCL = findViewById(R.id.rootCL);

        recyclerView = findViewById(R.id.recycler);

        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView btnHome = findViewById(R.id.btnHome);
        ImageView btnShare = findViewById(R.id.btnShare);

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        imgPhoto1 = findViewById(R.id.imgPhoto1);
        imgPhoto2 = findViewById(R.id.imgPhoto2);
        // A frame is only clickable when its default index exists. With one image, the second
        // frame is hidden, but INVISIBLE keeps its space. The 355 and 5 degree rotations tilt the
        // frames 5 degrees in opposite directions.
        if (myDiary.getImages().size() > 0) {
            imgPhoto1.setOnClickListener(this);
            imgPhoto1.setRotation(355);
        } else
            imgPhoto1.setVisibility(View.INVISIBLE);
        if (myDiary.getImages().size() > 1) {
            imgPhoto2.setOnClickListener(this);
            imgPhoto2.setRotation(5);
        } else
            imgPhoto2.setVisibility(View.INVISIBLE);

        homeAlertPopupDialog = new HomeAlertPopupDialog(ShareActivity.this, R.layout.popup_dialog_alert_home, 0.3f);
        homeAlertPopupDialog.setOnBlurDialogDismissedEvent(this);

        displayText();
        displayPhotos();
        displayEmoticon();
        displaySocialMedias();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                UIApplication.isBack = true;
                finish();
                break;

            case R.id.btnHome:
                // The alert is shown only when the diary has unsaved changes and the alert is not
                // already up. In every other case, including a tap while the alert is showing, the
                // screen leaves through the interstitial path.
                if (MyDiaryHelper.getInstance().isChanged() && !homeAlertPopupDialog.isShowing())
                    homeAlertPopupDialog.show();
                else {
                    setResult(CHOOSE_PICTURE_REQ_CODE);
                    UIApplication.isBack = true;
                    if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
                        UIApplication.isBack=true;
                        finish();
                    }
                }
                break;

            case R.id.btnShare:
                // Type "1" needs no action because its list is always on screen.
                switch (getString(R.string.shareScreenType)) {
                    case "1":
                        break;

                    case "2":
                        // The list is toggled with 500 ms slide animations.
                        if (recyclerView.getVisibility() == View.INVISIBLE)
                            YoYo.with(Techniques.SlideInDown)
                                    .duration(500)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            // The list becomes visible as the slide-in starts, so
                                            // it can be seen while moving in.
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .playOn(recyclerView);
                        else
                            YoYo.with(Techniques.SlideOutUp)
                                    .duration(500)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The list is hidden only after the slide-out ends, so
                                            // it stays visible while moving out.
                                            recyclerView.setVisibility(View.INVISIBLE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .playOn(recyclerView);
                        break;

                    case "3":
                        // sharePopupDialog is created only for type "3" in displaySocialMedias,
                        // which is the only branch that uses it.
                        if (!sharePopupDialog.isShowing())
                            sharePopupDialog.show();
                        break;

                    case "4":
                        // Opens the drawer from the end edge with animation. displaySocialMedias
                        // has already filled its list and attached the slide listener.
                        drawerLayout.openDrawer(GravityCompat.END, true);
                        break;
                }
                break;

            case R.id.imgPhoto1:
                // Both frames launch the picker with their current index under "selected", so the
                // picker can start from it.
                settingFirstPhoto = true;
                UIApplication.isBack = true;
                startActivityForResult(new Intent(ShareActivity.this, ChoosePhotoActivity.class)
                        .putExtra("selected", photo1Num), CHOOSE_PICTURE_REQ_CODE);
                break;

            case R.id.imgPhoto2:
                settingFirstPhoto = false;
                UIApplication.isBack = true;
                startActivityForResult(new Intent(ShareActivity.this, ChoosePhotoActivity.class)
                        .putExtra("selected", photo2Num), CHOOSE_PICTURE_REQ_CODE);
                break;
        }
    }

    private void displayText() {
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtContent = findViewById(R.id.txtContent);
        TextView txtDate = findViewById(R.id.txtDate);
        TextView txtShare = findViewById(R.id.txtShare);

        txtTitle.setText(myDiary.getTitle());
        txtContent.setText(myDiary.getText());

        txtDate.setText(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(myDiary.getDate()));

        //set fonts
        txtTitle.setTypeface(Constants.getInstance().getFont2Regular());
        txtContent.setTypeface(Constants.getInstance().getFont2Regular());
        txtDate.setTypeface(Constants.getInstance().getFont2Regular());
        txtShare.setTypeface(Constants.getInstance().getFont2Regular());

        //set colors
        txtTitle.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtContent.setTextColor(getResources().getColor(R.color.calendarColorPurple));
        txtDate.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtShare.setTextColor(getResources().getColor(R.color.share_title));

        // The drawer's heading exists only in the type "4" layout, so it is styled only there.
        if (getString(R.string.shareScreenType).equals("4")) {
            TextView txtShareDrawer = findViewById(R.id.txtShareDrawer);
            txtShareDrawer.setTypeface(Constants.getInstance().getFont2Regular());
            txtShareDrawer.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        }
    }

    /**
     * Each frame decodes its image with a requested size of 300 by 300. The bitmap is passed to
     * ExifUtil.rotateBitmap with the same image entry, then framed and masked by
     * ImageHelper.getMaskedPhoto. The size checks match those in onCreate, so only frames that
     * have an image are redrawn.
     */
    public void displayPhotos() {
        //region Photo1
        if (!myDiary.getImages().isEmpty()) {
            if (myDiary.getImages().size() > 0) {
                imgPhoto1.setImageBitmap(ImageHelper.getMaskedPhoto(
                        getResources(),
                        ExifUtil.rotateBitmap(
                                myDiary.getImages().get(photo1Num),
                                ImageHelper.decodeSampledBitmapFromResource(
                                        myDiary.getImages().get(photo1Num),
                                        300,
                                        300)
                        ),
                        R.drawable.share_image_frame,
                        R.drawable.share_image_mask));
            }
            //endregion

            //region Photo2
            if (myDiary.getImages().size() > 1) {
                // For example, with three images, after the second frame picks index 2, this
                // redraws with image 2 while the first frame keeps image 0.
                imgPhoto2.setImageBitmap(ImageHelper.getMaskedPhoto(
                        getResources(),
                        ExifUtil.rotateBitmap(
                                myDiary.getImages().get(photo2Num),
                                ImageHelper.decodeSampledBitmapFromResource(
                                        myDiary.getImages().get(photo2Num),
                                        300,
                                        300)
                        ),
                        R.drawable.share_image_frame,
                        R.drawable.share_image_mask));
            }
            //endregion
        }
    }

    private void displayEmoticon() {
        ImageView imgEmoticon = findViewById(R.id.imgEmoticon);
        // The diary stores the emoticon as a drawable name, and getIdentifier resolves it by name
        // in this package at run time. An unknown name resolves to 0.
        imgEmoticon.setImageResource(getResources().getIdentifier
                (myDiary.getEmoticon(), "drawable", getPackageName()));
    }

    private void displaySocialMedias() {
        // Package names of target apps, plus two pseudo-entries, "Gallery" and "system_share",
        // that shareVia handles itself instead of treating them as packages.
        ArrayList<String> thirdAppsList = new ArrayList<>();
        thirdAppsList.add("com.facebook.katana");
        thirdAppsList.add("com.instagram.android");
        thirdAppsList.add("com.twitter.android");
        thirdAppsList.add("com.whatsapp");
        thirdAppsList.add("com.facebook.orca");
        thirdAppsList.add("com.viber.voip");
        thirdAppsList.add("com.skype.raider");
        thirdAppsList.add("Gallery");
        thirdAppsList.add("system_share");

        switch (getString(R.string.shareScreenType)) {
            case "1":
                // The same list and adapter are used for every type. Only the container and
                // orientation change.
                recyclerView.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false));
                recyclerView.hasFixedSize();
                recyclerView.setAdapter(new SocialMediaRecyclerAdapter(this, thirdAppsList));
                break;

            case "2":
                recyclerView.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false));
                recyclerView.hasFixedSize();
                recyclerView.setAdapter(new SocialMediaRecyclerAdapter(this, thirdAppsList));
                break;

            case "3":
                // The dialog receives the list directly instead of a RecyclerView.
                sharePopupDialog = new SharePopupDialog(this, R.layout.popup_dialog_share, 0.4f, thirdAppsList);
                sharePopupDialog.setOnBlurDialogDismissedEvent(this);
                break;

            case "4":
                // Type "4" fills recycler2 inside the drawer rather than the recycler field.
                RecyclerView recycler2 = findViewById(R.id.recycler2);
                recycler2.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.VERTICAL, false));
                recycler2.hasFixedSize();
                recycler2.setAdapter(new SocialMediaRecyclerAdapter(this, thirdAppsList));

                drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                    // slideOffset goes from 0 (closed) to 1 (open). With a 300 px drawer at offset
                    // 0.5, rootCL moves to -150 px, so the content slides left by the amount of
                    // drawer showing.
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Shift the content left along with the opening drawer
                        rootCL.setTranslationX(-slideOffset * drawerView.getWidth());
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }
                });
                break;
        }
    }

    public void shareVia(String appName) {
        // The cache is left enabled until a completion callback disables it. Disabling the cache
        // discards it, so the captured bitmap is not dropped while the save or share may still be
        // using it.
        shareCL.setDrawingCacheEnabled(true);
        Bitmap bitmap = shareCL.getDrawingCache();

        // The pseudo-entries are matched without regard to case. Any other value is passed to
        // ShareManager as the target.
        if (appName.equalsIgnoreCase("Gallery"))
            saveHelper.save(bitmap);
        else {
            // ShareManager is set up with this activity, the snapshot and three empty strings
            // before either share call.
            ShareManager.getInstance().initShareManager(ShareActivity.this,
                    bitmap, "", "", "");

            if (appName.equalsIgnoreCase("system_share"))
                ShareManager.getInstance().shareViaSocialNetworks();
            else
                ShareManager.getInstance().shareViaSocialNetworks(appName);
        }
    }

    /**
     * Unlike the home button's plain exit, this sets RESULT_OK and dismisses the alert. It then
     * leaves through the same interstitial-or-finish path.
     */
    public void saveAndCloseAlert() {
        setResult(RESULT_OK);
        homeAlertPopupDialog.dismiss();
        UIApplication.isBack = true;
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
            UIApplication.isBack=true;
            finish();
        }
    }

    /**
     * Only the frame recorded in settingFirstPhoto changes. Both frames are then redrawn from
     * their indices.
     */
    public void setPhotos(int selectedPhoto) {
        if (settingFirstPhoto)
            photo1Num = selectedPhoto;
        else
            photo2Num = selectedPhoto;

        displayPhotos();
    }

    @Override
    public void isBack() {
        // After the superclass handling, ShareManager.onResume is called.
        super.isBack();
        ShareManager.getInstance().onResume();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack=true;
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
            UIApplication.isBack=true;
            finish();
        }
    }

    //endregion

    //region Activity Result Methods
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, leave both indices as they were.
        // A missing "selected" extra gives index 0.
        if (requestCode == CHOOSE_PICTURE_REQ_CODE && resultCode == RESULT_OK) {
            setPhotos(data.getIntExtra("selected", 0));
        }
    }
    //endregion

    //region Callbacks
    @Override
    public void onShareTaskFinished(boolean success, String failMessage) {
        // A failed share shows the message ShareManager reports. In both cases the snapshot cache
        // is released afterwards.
        if (!success)
            Toast.makeText(this, failMessage, Toast.LENGTH_SHORT).show();

        shareCL.setDrawingCacheEnabled(false);
    }

    @Override
    public void saveStart() {
    }

    @Override
    public void saveFinish(String result) {
        // Both save outcomes release the drawing cache that was enabled in shareVia.
        Toast.makeText(this, "Saved in gallery!", Toast.LENGTH_SHORT).show();
        shareCL.setDrawingCacheEnabled(false);
    }

    @Override
    public void saveFailed() {
        Toast.makeText(this, "Failed to save! Please try again.", Toast.LENGTH_SHORT).show();
        shareCL.setDrawingCacheEnabled(false);
    }

    /**
     * Required by BlurPopupDialog.IBlurDialogAction. Dismissing either dialog triggers nothing
     * here.
     */
    @Override
    public void onBlurDialogDismissed(BlurPopupDialog blurPopupDialog) {
    }

//endregion

    //region CMS
    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        // Only the back action id finishes the screen here. Other ids just run the superclass
        // logic.
        if(actionID.equals(getString(R.string.cms_app_back))){
            UIApplication.isBack=true;
            finish();
        }
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }
//endregion
}
