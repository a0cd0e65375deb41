/*
 * Decodes each photo path near the screen's pixel size and turns it per its EXIF orientation
 * before showing it fit-centred on its own page.
 */
package com.renmelix.diary.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.helpers.ExifUtil;
import com.renmelix.diary.utils.ImageHelper;

import java.util.ArrayList;

/** One full-screen page per photo path. */
public class PhotosViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> paths;

    public PhotosViewRecyclerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        // The list is kept by reference; the item count follows its current size.
        this.paths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each page fills the list in both directions, so one photo shows at a time.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = paths.get(position);
        ((ImageView) holder.itemView).setImageBitmap(ExifUtil.rotateBitmap(path,
                ImageHelper.decodeSampledBitmapFromResource(path, (int) UIApplication.WIDTH, (int) UIApplication.HEIGHT)));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
