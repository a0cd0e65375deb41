/*
 * Fills a grid of share targets from a list of names; each tile first gets the name as text on a
 * rounded background, and when the name is an installed package its app icon replaces both. A tap
 * hands the name to ShareActivity.shareVia.
 */
package com.renmelix.diary.adapters;

import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.ShareActivity;
import com.renmelix.diary.secretdiary.R;

import java.util.ArrayList;

/**
 * One tile per app: its icon when installed, else a plain tile with its name. A tap shares there.
 */
public class SocialMediaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ShareActivity activity;
    ArrayList<String> apps;

    public SocialMediaRecyclerAdapter(ShareActivity activity, ArrayList<String> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_social_media, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String name = apps.get(position);
        TextView tile = (TextView) holder.itemView;
        tile.setText(name.equals("system_share") ? activity.getString(R.string.share_more) : name);
        // Reset on each bind, since a recycled tile may still carry a previous app's icon.
        tile.setBackgroundResource(R.drawable.rounded_rect);
        try {
            // The name is looked up as a package; on success the icon replaces the background and
            // the text is cleared.
            tile.setBackground(activity.getPackageManager().getApplicationIcon(name));
            tile.setText("");
        } catch (PackageManager.NameNotFoundException e) {
            // not installed ("Gallery" and "system_share" are no packages): the name stays
        }
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw name is passed, so "system_share" and "Gallery" reach shareVia as they
                // are.
                activity.shareVia(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
