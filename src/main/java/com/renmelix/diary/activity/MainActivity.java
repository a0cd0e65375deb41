/*
 * Shows the diary's home calendar, marks each day that has a saved diary, and opens the diary for
 * a tapped day or for today. onCreate picks one of two layouts from a string resource, then init
 * wires the buttons and sets up the calendar with a selection manager whose toggleDay sends taps
 * into openDiary. Each time isBack runs, addDays reloads diaries through MyDiaryHelper and redraws
 * the highlighted days. Leaving for the diary screen or exiting may first pass through a CMS
 * interstitial; when one is shown, takeoverADhiddenForActionID finishes the navigation after it
 * closes. A native ad from CMS can take the logo's place in nativeContainer until it is clicked or
 * removed in onStop.
 */
package com.renmelix.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.BaseSelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.cms.CMSMain;
import com.cms.helpers.CMSHelperFunctions;
import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.LocalDate;

public class MainActivity extends MasterActivity implements View.OnClickListener {

    CalendarView calendarView;
    int logoID;
    ImageView imgLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the homeScreenType string resource, so both layouts must hold
        // every view id that init looks up.
        switch (getString(R.string.homeScreenType)){
            case "1":
                setContentView(R.layout.activity_calendar1);
                logoID = R.drawable.logo_icon_2;
                break;
            case "2":
                setContentView(R.layout.activity_calendar2);
                logoID = R.drawable.logo_icon;
                break;
        }


        // init has to run after setContentView, because all of its findViewById lookups search the
        // layout set just above.
        init();
    }

    private void init() {
        // btnCalendar gets no click listener; the only thing done with it is the half alpha set at
        // the end of init.
        ImageView btnCalendar = findViewById(R.id.btnCalendar);
        ImageView btnSearchTitle = findViewById(R.id.btnSearchTitle);
        ImageView btnToday = findViewById(R.id.btnToday);
        ImageView btnSettings = findViewById(R.id.btnSettings);

        btnSearchTitle.setOnClickListener(this);
        btnToday.setOnClickListener(this);
        btnSettings.setOnClickListener(this);

        // These three views are kept as fields for the native ad methods; logoBg is null-checked
        // wherever it is used, so a layout may leave it out, while imgLogo is not checked.
        nativeContainer = findViewById(R.id.nativeContainer);
        imgLogo = findViewById(R.id.imgLogo);
        logoBg = findViewById(R.id.logoBg);

        calendarView = findViewById(R.id.calendarView);
        calendarView.setCalendarOrientation(0);
        calendarView.setSelectionType(3);
        calendarView.setCalendarBackgroundColor(Color.TRANSPARENT);

        calendarView.setWeekendDayTextColor(getResources().getColor(R.color.calendarColorPink));
        calendarView.setDayTextColor(getResources().getColor(R.color.calendarColorPink));
        calendarView.setWeekDayTitleTextColor(getResources().getColor(R.color.calendarColorPurple));
        calendarView.setMonthTextColor(getResources().getColor(R.color.calendarColorGray));
        calendarView.setCurrentDayTextColor(getResources().getColor(R.color.calendarColorYellow));

        calendarView.setCurrentDayIconRes(0);
        calendarView.setConnectedDayIconRes(R.drawable.rounded_rect);
        calendarView.setPreviousMonthIconRes(R.drawable.previous_month);
        calendarView.setNextMonthIconRes(R.drawable.next_month);

        // This selection manager keeps no selection: isDaySelected always returns false and
        // clearSelections does nothing, so a tap never highlights a day and only opens that day's
        // diary through toggleDay.
        calendarView.setSelectionManager(new BaseSelectionManager() {
            @Override
            public void toggleDay(@NonNull Day day) {
                openDiary(day.getCalendar().getTime());
            }

            @Override
            public boolean isDaySelected(@NonNull Day day) {
                return false;
            }

            @Override
            public void clearSelections() {

            }
        });

        btnCalendar.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearchTitle:
                UIApplication.isBack = true;
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.btnToday:
                openDiary(new Date());
                break;
            case R.id.btnSettings:
                UIApplication.isBack = true;
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();
        addDays();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No removal happens while the activity is finishing; otherwise the ad is removed only
        // when CMSMain.shouldRemoveNativeAd allows it, which also clears nativeShowed so a later
        // availability callback can show a new ad.
        if(!isFinishing() && CMSMain.shouldRemoveNativeAd())
            removeNativeAd();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        // If an exit interstitial is shown, finishing waits for takeoverADhiddenForActionID with
        // the cms_app_exit action; if not, the activity finishes now with shouldLock cleared.
        if(!CMSMain.showExitInterstitialForActionID(this, getString(R.string.cms_app_exit))){
            UIApplication.isBack = true;
            UIApplication.shouldLock = false;
            finish();
        }
    }

    /**
     * Collects diary dates as epoch milliseconds in a TreeSet, so two diaries whose
     * getDate().getTime() values are equal add only one connected day.
     */
    private void addDays() {


        Set<Long> daysList = new TreeSet<>();

        // load is called before getMyDiaries, so the list is refreshed every time addDays runs and
        // not only the first time.
        MyDiaryHelper.getInstance().load(this);

        ArrayList<MyDiary> diaryList = MyDiaryHelper.getInstance().getMyDiaries();

        for (int i = 0; i < diaryList.size(); i++) {
            daysList.add(diaryList.get(i).getDate().getTime());
        }

        ConnectedDays connectedDays = new ConnectedDays(daysList, getResources().getColor(R.color.calendarColorPink));
        // The connected days list is set to null before the new set is added, so days from an
        // earlier call, such as one whose diary is now gone, should not stay highlighted; update
        // then redraws the calendar.
        calendarView.getConnectedDaysManager().setConnectedDaysList(null);
        calendarView.addConnectedDays(connectedDays);
        calendarView.update();


    }

    /**
     * Converting to a Joda LocalDate drops the time of day, and toDate returns the start of that
     * day, so a tap and the Today button give the same key for one day. A probe MyDiary with that
     * date is matched through contains and indexOf, so whether an existing diary is found depends
     * on MyDiary.equals; with no match the new, empty diary becomes current.
     */
    private void openDiary(Date date) {
        LocalDate dateLocal = new LocalDate(date);

        MyDiary diary = new MyDiary();
        diary.setDate(dateLocal.toDate());

        ArrayList<MyDiary> diaryList = MyDiaryHelper.getInstance().getMyDiaries();

        if (diaryList.contains(diary)) {
            diary = diaryList.get(diaryList.indexOf(diary));
        }

        MyDiaryHelper.getInstance().setCurrentDiary(diary);
        UIApplication.isBack = true;
        // When an interstitial for cms_date_selected is shown, DiaryViewActivity is started later
        // from takeoverADhiddenForActionID instead of here.
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_date_selected)))
            startActivity(new Intent(this, DiaryViewActivity.class));
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }

    //Native Ad


    private boolean nativeShowed = false;
    private RelativeLayout nativeContainer;
    ImageView logoBg;

    /**
     * Empties the container, asks CMS for a native ad for the action, and if one comes back
     * inflates native_ad_item into a wrapper, styles the title and call-to-action from resources,
     * passes the views to prepareNativeAdView and reports the ad as used. With no ad or no
     * inflater the container stays empty, and nativeAvaiableForActionID reads that to reset
     * nativeShowed.
     */
    private void showNextNative(String actionID) {

        nativeContainer.removeAllViews();
        CMSAd showedAd = CMSMain.getNativeAdForActionID(this, actionID);

        if (showedAd != null) {

            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {

                nativeShowed = true;

                // Both logo views are hidden so the ad can take their place; removeNativeAd makes
                // them visible again.
                if (logoBg != null) {
                    logoBg.setVisibility(View.INVISIBLE);
                }
                imgLogo.setVisibility(View.INVISIBLE);
                View container = inflater.inflate(R.layout.native_ad_item, null);

                ViewGroup layout;

                // The wrapper class follows the ad type: CMSAdFacebook and CMSAdAdmob ads get
                // their SDK's own native ad view class, any other ad a plain RelativeLayout; the
                // inflated item becomes its child, so the lookups below search inside it.
                if (showedAd instanceof CMSAdFacebook) {
                    layout = new com.facebook.ads.NativeAdLayout(this);

                } else if (showedAd instanceof CMSAdAdmob) {
                    layout = new com.google.android.gms.ads.formats.UnifiedNativeAdView(this);

                } else {
                    layout = new RelativeLayout(this);
                }

                layout.addView(container);

                RelativeLayout mediaContainer = layout.findViewById(R.id.mediaContainer);
                TextView title = layout.findViewById(R.id.nativeTitle);
                TextView cta = layout.findViewById(R.id.nativeCTA);
                RelativeLayout adLabelContainer = layout.findViewById(R.id.nativeAdLabelContainer);
                RelativeLayout mustInclude = layout.findViewById(R.id.nativeMustIncludeContainer);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                if (getResources().getBoolean(R.bool.homeADScrollerCtaRadius)) {
                    float corner = CMSHelperFunctions.convertDpToPixel(5, this);
                    // setCornerRadii takes four x/y pairs, one per corner, so giving the same
                    // value eight times rounds all four corners by 5dp.
                    shape.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
                }
                shape.setColor(ContextCompat.getColor(this, R.color.homeADScrollerCtaBgdColor));
                if (getResources().getBoolean(R.bool.homeADScrollerCtaStroke)) {
                    shape.setStroke((int) CMSHelperFunctions.convertDpToPixel(3, this), ContextCompat.getColor(this, R.color.homeADScrollerCtaStrokeColor));
                }
                cta.setBackground(shape);
                cta.setTextColor(ContextCompat.getColor(this, R.color.homeADScrollerCtaTextColor));
                title.setTextColor(ContextCompat.getColor(this, R.color.homeADScrollerTitleColor));

                layout.setBackgroundColor(ContextCompat.getColor(this, R.color.homeADScrollerBgdColor));

                // Only the title, the call-to-action and the media area go into the clickable list
                // given to prepareNativeAdView, along with the ad label and must-include
                // containers.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(cta);
                clickableViews.add(mediaContainer);
                showedAd.prepareNativeAdView(this, layout, null, mediaContainer, title, cta, adLabelContainer, mustInclude, clickableViews);

                nativeContainer.addView(layout);

                // The ad is reported as used only after its view has been added to the container.
                CMSMain.nativeAdUsed(this, showedAd.getAdID());
            }
        }
    }

    /**
     * Undoes showNextNative: clears the flag and the container and shows the logo views again.
     */
    private void removeNativeAd() {
        nativeShowed = false;
        nativeContainer.removeAllViews();
        imgLogo.setVisibility(View.VISIBLE);
        if (logoBg != null) {
            logoBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        super.nativeAvaiableForActionID(actionID);

        if (actionID.equalsIgnoreCase(getString(R.string.cms_native))) {

            // nativeShowed is set before the call so that repeated availability callbacks don't
            // stack ads. It stays true while an ad shows, until removeNativeAd resets it.
            if (getResources().getBoolean(R.bool.homeADScroller) && !nativeShowed) {
                nativeShowed = true;
                showNextNative(getString(R.string.cms_native));
                nativeShowed = nativeContainer.getChildCount() > 0;
            }
        }
    }

    @Override
    public void nativeDidClick(String actionID) {
        super.nativeDidClick(actionID);

        // A click on the ad removes it, which also resets nativeShowed so a later availability
        // callback can show another ad.
        removeNativeAd();
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        // Finishes navigation held back while an interstitial showed: exit mirrors the no-ad
        // branch of onBackPressed, and a date selection opens DiaryViewActivity for the diary
        // openDiary already made current.
        if(actionID.equals(getString(R.string.cms_app_exit))){
            UIApplication.isBack = true;
            UIApplication.shouldLock = false;
            finish();
        }else if(actionID.equals(getString(R.string.cms_date_selected))){
            UIApplication.isBack = true;
            startActivity(new Intent(this, DiaryViewActivity.class));
        }

    }
}
