/*
 * Shows a blurred popup dialog with a close button, a styled title and a vertical list of emoticon
 * group indices, with native ad slots mixed in when the emoticonsAD resource flag is on. onCreate
 * reads the ad settings from resources, builds the list in setData, hands it to an
 * EmoticonRecyclerAdapter and then calls addNativeAds. Ad slots start as EmptyItem placeholders
 * and become NativeAdItem objects only if the ad library returns an ad. The adapter shares the
 * same list, so it sees these changes after notifyDataSetChanged.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cms.CMSMain;
import com.renmelix.diary.adapters.AdapterWithNative;
import com.renmelix.diary.adapters.EmoticonRecyclerAdapter;
import com.renmelix.diary.helpers.ResourcesHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPopupDialog extends BlurPopupDialog {
    RecyclerView mRecyclerView;
    EmoticonRecyclerAdapter mRecyclerAdapter;
    ArrayList<Object> mObjectList = new ArrayList<>();
    /**
     * List indices of the ad slots, filled by setData and read by addNativeAds to find the
     * placeholders it replaces.
     */
    ArrayList<Integer> nativePositions = new ArrayList<>();
    Activity mActivity;

    AdapterWithNative.NativeAdSettings nativeSettings;

    public EmoticonPopupDialog(Activity context, int mode) {
        super(context, mode);
        mActivity = context;
    }

    public EmoticonPopupDialog(Activity context, int mode, float radius) {
        super(context, mode, radius);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_dialog_emoticon);

        ImageView btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView txtTitle = findViewById(R.id.txtSetEmoticon);
        txtTitle.setTypeface(Constants.getInstance().getFont2Regular());
        txtTitle.setTextColor(mActivity.getResources().getColor(R.color.calendarColorPurple));

        //Set up native ad settings
        nativeSettings = new AdapterWithNative.NativeAdSettings(
                getContext().getResources().getBoolean(R.bool.emoticonsAD),
                getContext().getResources().getBoolean(R.bool.emoticonsADCtaRadius),
                getContext().getResources().getBoolean(R.bool.emoticonsADCtaStroke),
                getContext().getResources().getColor(R.color.emoticonsADBgdColor),
                getContext().getResources().getColor(R.color.emoticonsADTitleColor),
                getContext().getResources().getColor(R.color.emoticonsADCtaTextColor),
                getContext().getResources().getColor(R.color.emoticonsADCtaBgdColor),
                getContext().getResources().getColor(R.color.emoticonsADCtaStrokeColor)
        );

        // The settings must exist before this call, since setData reads isEnabled from them; the
        // adapter is built afterwards so it receives the finished list.
        setData();

        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerAdapter = new EmoticonRecyclerAdapter(mActivity, mObjectList, nativeSettings, false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        if (nativeSettings.isEnabled()) {
            addNativeAds();
        }
    }

    private void setData() {
        if (mObjectList != null) {
            mObjectList.clear();
        }

        // Rounds up, so 10 matching drawables give ceil(2.5) = 3 entries, holding the values 0, 1
        // and 2.
        int maxCount = (int) Math.ceil((double) ResourcesHelper.countDrawableWithDigits("emoticon_") / 4);
        for (int i = 0; i < maxCount; i++) {
            mObjectList.add(i);
        }

        if (nativeSettings.isEnabled()) {
            // ad space every 5 items
            int nativeAdsCount = mObjectList.size() / 5;
            // Inserting in ascending order shifts later items, which keeps each slot at every
            // fifth index: ten entries give positions 4 and 9, and the list becomes
            // 0,1,2,3,E,4,5,6,7,E,8,9.
            for (int i = 1; i <= nativeAdsCount; i++)
                nativePositions.add(i * 5 - 1);

            for (int j = 0; j < nativePositions.size(); j++)
                mObjectList.add(nativePositions.get(j), new AdapterWithNative.EmptyItem());
        }
    }

    public void addNativeAds() {
        Object nativeAd = CMSMain.getNativeAdForActionID(mActivity, mActivity.getString(R.string.cms_native));
        // Without an ad, the EmptyItem placeholders stay in the list.
        if (nativeAd == null)
            return;

        for (int i = 0; i < nativePositions.size(); i++) {
            // Skips any position past the end of the list.
            if (mObjectList.size() > nativePositions.get(i))
                mObjectList.set(nativePositions.get(i), new AdapterWithNative.NativeAdItem());
        }

        // Items are replaced in place in the shared list, so the adapter must be told to redraw.
        // The adapter is null if this runs before onCreate.
        if (mRecyclerAdapter != null)
            mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty and without a super call, so the dialog supplies no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }
}
