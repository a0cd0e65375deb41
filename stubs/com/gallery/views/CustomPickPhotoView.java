// Stand-in for the photo picker library's view: a grid of the device's pictures to select from.
package com.gallery.views;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallery.adapter.ThumbPhotoAdapter;
import com.gallery.model.NativeSettings;
import com.gallery.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class CustomPickPhotoView extends RecyclerView {

    public enum TYPE { GALLERY_WITH_IMAGES }

    public interface IProgressSetter {
        void startProgressBar();
        void stopProgressBar();
    }

    private IProgressSetter progressSetter;
    private ThumbPhotoAdapter adapter;
    NativeSettings nativeSettings;

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressSetter(IProgressSetter progressSetter) {
        this.progressSetter = progressSetter;
    }

    // The int and boolean options after max are the library's layout and ad options; the stand-in has none.
    public void setup(TYPE type, ArrayList<String> selected, int p1, int spanCount, int mode, int max, boolean b,
                      int p2, int p3, int p4, int p5, int p6) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter = new ThumbPhotoAdapter(new HashSet<>(selected), max);
        setAdapter(adapter);
        refreshAll();
    }

    public void insertCustomElements(ArrayList<Object> elements) {
        adapter.custom.addAll(0, elements);
        adapter.notifyDataSetChanged();
    }

    public void setNativeSettings(NativeSettings nativeSettings) {
        this.nativeSettings = nativeSettings;
    }

    public void refreshNativeAds(boolean show, String actionID) {
        // No ads are served, so there is nothing to show or remove.
    }

    public void onNativeClick(String actionID) {}

    public void stop() {
        setAdapter(null);
    }

    // Reloads the image files, newest first, then tells the hosting activity.
    public void refreshAll() {
        if (progressSetter != null) {
            progressSetter.startProgressBar();
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        adapter.photos.clear();
        for (File f : files) {
            adapter.photos.add(new Photo(f.getAbsolutePath()));
        }
        adapter.notifyDataSetChanged();
        if (progressSetter != null) {
            progressSetter.stopProgressBar();
        }
        ((ThumbPhotoAdapter.IItemsListener) getContext()).dataReady();
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(f);
            }
        }
    }
}
