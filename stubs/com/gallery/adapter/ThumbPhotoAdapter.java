// Stand-in for the photo picker library's grid adapter: custom tiles (drawable ids) first, then photo thumbnails.
package com.gallery.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallery.model.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ThumbPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface IItemsListener {
        void itemSelected(Object object);
        void itemDeselected(Object object);
        void itemSingleClicked(Object object);
        void allSelected();
        void allSelectedFromGallery();
        void allSelectedFromResources();
        void itemMaxReached(Object object);
        void itemNumOverflow(Object object);
        void itemClick(Object object);
        void dataReady();
    }

    public interface ICustomComponentListener {
        void onCustomComponentClicked(int viewType);
    }

    public final List<Object> custom = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
    private final Set<String> selected;
    private final int max;

    public ThumbPhotoAdapter(Set<String> selected, int max) {
        this.selected = selected;
        this.max = max;
    }

    @Override
    public int getItemCount() {
        return custom.size() + photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView tile = new ImageView(parent.getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, widthSpec);
            }
        };
        tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(tile) {};
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ImageView tile = (ImageView) holder.itemView;
        if (position < custom.size()) {
            tile.setImageResource((Integer) custom.get(position));
            mark(tile, false);
        } else {
            Photo photo = photos.get(position - custom.size());
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getPath(), o);
            o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / 256);
            o.inJustDecodeBounds = false;
            tile.setImageBitmap(BitmapFactory.decodeFile(photo.getPath(), o));
            mark(tile, selected.contains(photo.getPath()));
        }
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(tile, holder.getAdapterPosition());
            }
        });
    }

    private void click(ImageView tile, int position) {
        if (position < custom.size()) {
            ((ICustomComponentListener) tile.getContext()).onCustomComponentClicked(position);
            return;
        }
        Photo photo = photos.get(position - custom.size());
        IItemsListener listener = (IItemsListener) tile.getContext();
        if (selected.remove(photo.getPath())) {
            listener.itemDeselected(photo);
        } else if (selected.size() >= max) {
            listener.itemMaxReached(photo);
        } else {
            selected.add(photo.getPath());
            listener.itemSelected(photo);
        }
        mark(tile, selected.contains(photo.getPath()));
    }

    // A selected photo is dimmed inside a blue border.
    private static void mark(ImageView tile, boolean on) {
        int pad = on ? 8 : 0;
        tile.setPadding(pad, pad, pad, pad);
        tile.setBackgroundColor(on ? 0xFF2196F3 : 0);
        tile.setAlpha(on ? 0.6f : 1f);
    }
}
