/*
 * Base for lists that mix app rows with ad rows: subclasses build and bind their own rows, while
 * EmptyItem and NativeAdItem items get view type 1 and an empty RelativeLayout holder. On bind, a
 * NativeAdItem row asks CMSMain for a native ad, wraps it in the container matching the ad's
 * network, fills native_ad_item and reports the ad as used; an EmptyItem row, or a NativeAdItem
 * with no ad available, stays empty.
 */
package com.renmelix.diary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cms.CMSMain;
import com.cms.models.ads.CMSAd;
import com.cms.models.ads.CMSAdAdmob;
import com.cms.models.ads.CMSAdFacebook;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity mActivity;
    /**
     * Held by reference; its size is the item count, and changes to it show only after the adapter
     * is notified.
     */
    protected ArrayList<Object> mObjectList;

    public AdapterWithNative(Activity activity, ArrayList<Object> objectList) {
        mActivity = activity;
        mObjectList = objectList;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mObjectList.get(position);
        // Type 0 is any other object and goes to the subclass; a list [Integer, NativeAdItem]
        // gives types 0 and 1.
        return item instanceof EmptyItem || item instanceof NativeAdItem ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
            return onCreateItemHolder(parent);
        RelativeLayout container = new RelativeLayout(mActivity);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            onBindItemHolder(holder, position);
            return;
        }
        ViewGroup container = (ViewGroup) holder.itemView;
        // Holders are recycled, so the previous ad view is removed before anything new is added.
        container.removeAllViews();
        CMSAd ad = mObjectList.get(position) instanceof NativeAdItem ? CMSMain.getNativeAdForActionID(mActivity, mActivity.getString(R.string.cms_native)) : null;
        if (ad == null)
            return;
        // The wrapper follows the ad's network: a Facebook ad goes in NativeAdLayout, an AdMob ad
        // in UnifiedNativeAdView, any other in a plain RelativeLayout.
        ViewGroup layout = ad instanceof CMSAdFacebook ? new com.facebook.ads.NativeAdLayout(mActivity)
                : ad instanceof CMSAdAdmob ? new com.google.android.gms.ads.formats.UnifiedNativeAdView(mActivity)
                : new RelativeLayout(mActivity);
        layout.addView(LayoutInflater.from(mActivity).inflate(R.layout.native_ad_item, layout, false));
        RelativeLayout media = layout.findViewById(R.id.mediaContainer);
        TextView title = layout.findViewById(R.id.nativeTitle), cta = layout.findViewById(R.id.nativeCTA);
        ad.prepareNativeAdView(mActivity, layout, null, media, title, cta,
                layout.findViewById(R.id.nativeAdLabelContainer),
                layout.findViewById(R.id.nativeMustIncludeContainer), Arrays.asList(title, cta, media));
        container.addView(layout);
        // Each bind of a filled ad row fetches an ad and reports its ID, so a row scrolled back
        // into view fetches and reports again.
        CMSMain.nativeAdUsed(mActivity, ad.getAdID());
    }

    /** Only whether ads are on is kept; the ad rows take the look of native_ad_item. */
    public static class NativeAdSettings {
        private final boolean enabled;

        public NativeAdSettings(boolean enabled, boolean ctaRadius, boolean ctaStroke, int bgdColor, int titleColor,
                                int ctaTextColor, int ctaBgdColor, int ctaStrokeColor) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class EmptyItem {
    }

    public static class NativeAdItem {
    }
}
