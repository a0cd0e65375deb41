/*
 * Shows one diary entry from MyDiaryHelper's current diary for editing: its date, title, text,
 * emoticon and first photo. Every way out (back, save, share, delete) goes through a popup dialog
 * or CMSMain before the activity finishes. The title and text loaded in displayTexts are the
 * baseline that checkIfDiaryIsChanged compares against. The helper's shared changed flag, which
 * GalleryActivity also sets, decides whether leaving shows the save prompt. The working flag
 * blocks further clicks from the moment one is handled until a dialog closes or isBack runs.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cms.CMSMain;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.EmoticonPopupDialog;
import com.renmelix.diary.customComponents.LostAlertPopupDialog;
import com.renmelix.diary.customComponents.SaveAlertPopupDialog;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.helpers.SoftKeyboardStateWatcher;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DiaryViewActivity extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    /**
     * Day without zero padding, full month name in the device locale, then the four-digit year.
     */
    static final String DATE_FORMAT = "d MMMM yyyy";
    EditText txtTitle;
    EditText txtContent;
    ImageView btnEmoticon;
    ImageView btnPhotos;
    TextView txtDate;
    ConstraintLayout dateCL, titleCL, contentCL;
    Guideline guideTextTop;
    ConstraintLayout.LayoutParams params;
    /**
     * Guideline position of the chosen layout; the keyboard listener restores it when the keyboard
     * closes.
     */
    float guidePercent;

    SaveAlertPopupDialog saveAlertPopupDialog;
    LostAlertPopupDialog lostAlertPopupDialog;
    public EmoticonPopupDialog emoticonPopupDialog;
    MyDiary myDiary;
    /**
     * Text and title as loaded by displayTexts, kept so later edits can be detected.
     */
    String oldText;
    String oldTitle;
    /**
     * Set by deleteDiary; makes the next dialog dismissal leave the screen.
     */
    boolean deleted = false;
    /**
     * Re-entry guard for onClick, cleared only in isBack and onBlurDialogDismissed.
     */
    boolean working = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The string resource picks one of two layouts and its matching guideline position: 0.2
        // for layout 1, 0.15 for layout 2.
        switch (getString(R.string.singleDiaryScreenType)) {
            case "1":
                guidePercent = 0.2f;
                setContentView(R.layout.activity_diary_view1);
                break;
            case "2":
                guidePercent = 0.15f;
                setContentView(R.layout.activity_diary_view2);
                break;
            default:
                break;
        }

        dateCL = findViewById(R.id.dateCL);
        titleCL = findViewById(R.id.titleCL);
        contentCL = findViewById(R.id.contentCL);
        guideTextTop = findViewById(R.id.guideTextTop);
        // params is kept as a field because the keyboard listener changes its guidePercent and
        // sets it back on the guideline.
        params = (ConstraintLayout.LayoutParams) guideTextTop.getLayoutParams();

        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView btnDelete = findViewById(R.id.btnDelete);
        ImageView btnSave = findViewById(R.id.btnSave);
        ImageView btnShare = findViewById(R.id.btnShare);
        btnEmoticon = findViewById(R.id.btnEmoticon);
        btnPhotos = findViewById(R.id.btnPhotos);
        txtTitle = findViewById(R.id.txtTitle);
        txtContent = findViewById(R.id.txtContent);
        txtDate = findViewById(R.id.txtDate);

        txtTitle.setTypeface(Constants.getInstance().getFont1Light());
        txtContent.setTypeface(Constants.getInstance().getFont2Regular());
        txtDate.setTypeface(Constants.getInstance().getFont1Light());

        txtTitle.setTextColor(getResources().getColor(R.color.calendarColorPink));
        txtContent.setTextColor(getResources().getColor(R.color.calendarColorPurple));
        txtDate.setTextColor(getResources().getColor(R.color.calendarColorWhite));


        btnBack.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnEmoticon.setOnClickListener(this);
        btnPhotos.setOnClickListener(this);

        // All three dialogs report their dismissal to onBlurDialogDismissed, which tells them
        // apart by type.
        lostAlertPopupDialog = new LostAlertPopupDialog(this, R.layout.popup_dialog_alert_lost, 0.3f);
        saveAlertPopupDialog = new SaveAlertPopupDialog(this, R.layout.popup_dialog_alert_save, 0.3f);
        emoticonPopupDialog = new EmoticonPopupDialog(this, R.layout.popup_dialog_emoticon, 0.3f);
        lostAlertPopupDialog.setOnBlurDialogDismissedEvent(this);
        saveAlertPopupDialog.setOnBlurDialogDismissedEvent(this);
        emoticonPopupDialog.setOnBlurDialogDismissedEvent(this);

        // displayTexts, displayDate and displayEmoticon below all read this object, so it has to
        // be loaded first.
        myDiary = MyDiaryHelper.getInstance().getCurrentDiary();

        displayTexts();
        displayDate();
        displayEmoticon();

        // When the keyboard opens while the content field has focus, the date and title rows are
        // hidden and the guideline moves up to 0.13 to give the text more room. Closing the
        // keyboard shows them again and restores the layout's own position, whichever field had
        // focus.
        SoftKeyboardStateWatcher softKeyboardStateWatcher = new SoftKeyboardStateWatcher(contentCL);
        softKeyboardStateWatcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (txtContent.hasFocus()) {
                    dateCL.setVisibility(View.GONE);
                    titleCL.setVisibility(View.GONE);
                    params.guidePercent = 0.13f;
                    guideTextTop.setLayoutParams(params);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                dateCL.setVisibility(View.VISIBLE);
                titleCL.setVisibility(View.VISIBLE);
                params.guidePercent = guidePercent;
                guideTextTop.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click while working is true is dropped, so a double tap cannot open two dialogs or
        // start two activities.
        if (working)
            return;
        working = true;
        switch (v.getId()) {
            case R.id.btnBack:
                // The field edits are folded into the changed flag first. With changes the save
                // dialog asks, and its dismissal then leaves the screen. Without changes the
                // screen leaves now, unless CMSMain shows an interstitial; then
                // takeoverADhiddenForActionID finishes later.
                checkIfDiaryIsChanged();
                UIApplication.isBack = true;
                if (MyDiaryHelper.getInstance().isChanged() && !saveAlertPopupDialog.isShowing()) {
                    saveAlertPopupDialog.show();
                } else {
                    if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))) {
                        UIApplication.isBack = true;
                        finish();
                    }
                }
                break;
            case R.id.btnEmoticon:
                if (!emoticonPopupDialog.isShowing()) {
                    emoticonPopupDialog.show();
                }
                break;
            case R.id.btnDelete:
                if (!lostAlertPopupDialog.isShowing()) {
                    lostAlertPopupDialog.show();
                }
                break;
            // Save writes the entry and leaves directly, with no interstitial and no reset of
            // working, since the activity finishes.
            case R.id.btnSave:
                saveDiary();
                UIApplication.isBack = true;
                finish();
                break;
            // With at least one image PhotosActivity opens, otherwise GalleryActivity; working
            // stays true until isBack runs.
            case R.id.btnPhotos:
                UIApplication.isBack = true;
                if (!myDiary.getImages().isEmpty()) {
                    startActivity(new Intent(this, PhotosActivity.class));
                } else {
                    startActivity(new Intent(this, GalleryActivity.class));
                }
                break;
            case R.id.btnShare:
                // The edited fields go into the diary so ShareActivity sees them. The changed flag
                // is kept across setCurrentDiary, then the fields' edits are added to it.
                myDiary.setText(txtContent.getText().toString());
                myDiary.setTitle(txtTitle.getText().toString());
                boolean isChanged = MyDiaryHelper.getInstance().isChanged();
                MyDiaryHelper.getInstance().setCurrentDiary(myDiary);
                MyDiaryHelper.getInstance().setChanged(isChanged);
                checkIfDiaryIsChanged();
                UIApplication.isBack = true;

                // If an interstitial is shown, ShareActivity is started later from
                // takeoverADhiddenForActionID instead. Request code 100 is the one checked in
                // onActivityResult.
                if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_share))) {
                    startActivityForResult(new Intent(this, ShareActivity.class), 100);
                }

                break;
            default:
                break;
        }
    }

    private void displayDate() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        txtDate.setText(format.format(myDiary.getDate()));
    }

    private void displayEmoticon() {
        // The emoticon field holds a drawable name, which is resolved to a resource id in this
        // package at run time.
        btnEmoticon.setImageResource(this.getResources().getIdentifier(myDiary.getEmoticon(), "drawable", this.getPackageName()));
    }

    private void displayTexts() {
        // These become the baseline for checkIfDiaryIsChanged; the cursor is placed after the last
        // title character.
        oldText = myDiary.getText();
        oldTitle = myDiary.getTitle();
        txtTitle.setText(oldTitle);
        txtContent.setText(oldText);
        txtTitle.setSelection(txtTitle.length());
    }

    private void displayPhotos() {
        // When checkPhotos returns true a toast reports a removed photo; the images list is read
        // only after that call.
        if (MyDiaryHelper.getInstance().checkPhotos()) {
            Toast.makeText(this, R.string.photo_deleted_error, Toast.LENGTH_SHORT).show();
        }

        if (myDiary.getImages().size() > 0) {
            String path = myDiary.getImages().get(0);
            // Only the first image is shown. It is decoded down toward 200 by 200 px, turned to
            // its EXIF orientation and masked into the attachment icon's shape; with no images the
            // plain icon shows.
            Bitmap bitmap = ImageHelper.decodeSampledBitmapFromResource(path, 200, 200);

            Bitmap rotatedBitmap = ExifUtil.rotateBitmap(path, bitmap);
            btnPhotos.setImageBitmap(ImageHelper.getMaskedPhoto(getResources(), rotatedBitmap,
                    R.drawable.attachment, R.drawable.attachment_mask));
        } else {
            btnPhotos.setImageResource(R.drawable.attachment);
        }
    }

    public void saveDiary() {
        myDiary.setTitle(txtTitle.getText().toString());
        myDiary.setText(txtContent.getText().toString());
        // The field text is copied into the diary before it is handed to the helper, with this
        // activity as context.
        MyDiaryHelper.getInstance().add(myDiary, this);
    }

    public void deleteDiary() {
        MyDiaryHelper.getInstance().delete(myDiary, this);
        // After this, the next onBlurDialogDismissed leaves the screen, whichever dialog closed.
        deleted = true;
    }

    private void checkIfDiaryIsChanged() {
        // A change already marked (emoticon, photos) stays. The comparison ignores case. An edit
        // that only changes letter case does not count as a change and brings up no save prompt.
        MyDiaryHelper.getInstance().setChanged(MyDiaryHelper.getInstance().isChanged() || !oldTitle.equalsIgnoreCase(txtTitle.getText().toString()) || !oldText.equalsIgnoreCase(txtContent.getText().toString()));
    }

    @Override
    public void isBack() {
        // Clears the click guard and redraws the photo button from the diary's current images
        // list.
        super.isBack();
        working = false;
        displayPhotos();
    }

    @Override
    public void onBackPressed() {
        // Same flow as the back button in onClick, but without the working guard.
        checkIfDiaryIsChanged();
        UIApplication.isBack = true;
        if (MyDiaryHelper.getInstance().isChanged() && !saveAlertPopupDialog.isShowing()) {
            saveAlertPopupDialog.show();
        } else {
            if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))) {
                UIApplication.isBack = true;
                finish();
            }
        }
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog blurPopupDialog) {
        // Closing the save dialog, or any dialog after a delete, leaves the screen. Other
        // dismissals (the emoticon dialog, or the lost dialog with no delete) only redraw the
        // emoticon, and only when the changed flag is set.
        if (blurPopupDialog instanceof SaveAlertPopupDialog || deleted) {
            UIApplication.isBack = true;
            if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))) {
                UIApplication.isBack = true;
                finish();
            }
        } else if (MyDiaryHelper.getInstance().isChanged()) {
            displayEmoticon();
        }
        working = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is ShareActivity. RESULT_OK saves the diary and goes back to MainActivity;
        // result 10 goes back without saving; any other result stays on this screen.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                saveDiary();
                returnToMain();
            } else if (resultCode == 10) {
                returnToMain();
            }
        }
    }

    private void returnToMain() {
        UIApplication.isBack = true;
        Intent mainActivity = new Intent(DiaryViewActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task, so this screen is not kept behind it.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);
        // Completes what showInterstitialForActionID deferred: the share action opens
        // ShareActivity with request 100, and the back action finishes.
        if (actionID.equals(getString(R.string.cms_share))) {
            startActivityForResult(new Intent(this, ShareActivity.class), 100);
        } else if (actionID.equals(getString(R.string.cms_app_back))) {
            UIApplication.isBack = true;
            finish();
        }
    }
}
