/*
 * Lists emoticon drawables four to a row inside the ad-capable base adapter; tapping one stores
 * its name on the current diary and closes the emoticon popup.
 */
package com.renmelix.diary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;

/** Row i: emoticon_(4i+1) .. emoticon_(4i+4); no row uses the settings or the flag. */
public class EmoticonRecyclerAdapter extends AdapterWithNative {
    public EmoticonRecyclerAdapter(Activity activity, ArrayList<Object> objectList, NativeAdSettings nativeSettings, boolean flag) {
        super(activity, objectList);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.emoticon_row, parent, false)) {
        };
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        for (int i = 0; i < 4; i++) {
            // Each item row holds an Integer row number; row 2 gives emoticon_9 to emoticon_12.
            final String name = "emoticon_" + ((Integer) mObjectList.get(position) * 4 + i + 1);
            int id = mActivity.getResources().getIdentifier(name, "drawable", mActivity.getPackageName());
            ImageView cell = (ImageView) ((ViewGroup) holder.itemView).getChildAt(i);
            cell.setImageResource(id);
            // getIdentifier returns 0 for a missing drawable, so cells past the last emoticon keep
            // their place but are hidden.
            cell.setVisibility(id == 0 ? View.INVISIBLE : View.VISIBLE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the drawable name, not its ID; the cast below needs the host activity
                    // to be a DiaryViewActivity.
                    MyDiaryHelper.getInstance().getCurrentDiary().setEmoticon(name);
                    MyDiaryHelper.getInstance().setChanged(true);
                    ((DiaryViewActivity) mActivity).emoticonPopupDialog.dismiss();
                }
            });
        }
    }
}
