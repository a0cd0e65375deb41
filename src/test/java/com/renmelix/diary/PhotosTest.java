/*
 * Robolectric tests for photos attached to the current diary: picking from the gallery, the
 * storage permission, camera capture, the photo button, the photo grid and pager, and the two
 * image helpers. Before each test a new dated MyDiary becomes MyDiaryHelper's current diary. Tests
 * write small JPEGs into the public Pictures and DCIM folders and check what the screens put in
 * that diary's image list. Decoded pixels are judged only as red or not red, because JPEG shifts
 * exact colours.
 */
package com.renmelix.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.*;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.renmelix.diary.activity.*;
import com.renmelix.diary.helpers.*;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.ImageHelper;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.*;

/**
 * Native graphics mode makes Bitmap, Canvas and JPEG coding do real pixel work, which the colour
 * and size checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends TestSupport {
    static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    MyDiary diary = new MyDiary();

    @Before
    public void setUp() {
        diary.setDate(new Date());
        MyDiaryHelper.getInstance().setCurrentDiary(diary);
    }

    static void write(OutputStream out, Bitmap b) throws Exception {
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /**
     * Writes a w by h JPEG, red on the left half and rightHalf on the right, creating the folder
     * if needed, and returns its absolute path.
     */
    static String jpeg(File dir, String name, int w, int h, int rightHalf) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        // With the clip on the right half, the second drawColor paints only that half.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(rightHalf);
        dir.mkdirs();
        File file = new File(dir, name);
        write(new FileOutputStream(file), b);
        return file.getAbsolutePath();
    }

    String jpeg(String name) throws Exception {
        return jpeg(pics, name, 40, 30, Color.RED);
    }

    static void tap(RecyclerView list, int i) {
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    static boolean red(int pixel) {
        // The thresholds are loose, since even quality 100 JPEG moves colours a little.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void doneAttachesSelection() throws Exception {
        // Photo a lies in Pictures and photo b in DCIM, so picking both shows the gallery lists
        // more than one folder.
        String a = jpeg("a.jpg"), b = jpeg(new File(pics.getParent(), "DCIM"), "b.jpg", 40, 30, Color.BLUE);
        shadowOf(app()).grantPermissions(STORAGE);
        GalleryActivity gallery = launch(GalleryActivity.class);
        tap((RecyclerView) gallery.findViewById(R.id.customImagePickerView), 1);
        // A pick followed by Back, and a new gallery's Done with nothing picked, must both leave
        // the diary untouched and unchanged.
        click(gallery, R.id.btnBack);
        click(launch(GalleryActivity.class), R.id.btnDone);
        assertTrue(diary.getImages().isEmpty());
        assertFalse(MyDiaryHelper.getInstance().isChanged());
        DiaryViewActivity page = launch(DiaryViewActivity.class);
        click(page, R.id.btnPhotos);
        gallery = next(page);
        RecyclerView picker = gallery.findViewById(R.id.customImagePickerView);
        // Items 1 and 2 are the two photos; item 0 opens the camera, as cameraPhotoIsSaved shows.
        tap(picker, 1);
        tap(picker, 2);
        click(gallery, R.id.btnDone);
        // Compared as sets, since the test does not depend on the gallery's order.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(diary.getImages()));
    }

    @Test
    public void deniedStorageCloses() {
        GalleryActivity gallery = launch(GalleryActivity.class);
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; a refusal closes the gallery.
        gallery.onRequestPermissionsResult(10, new String[]{STORAGE}, new int[]{-1});
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cameraPhotoIsSaved() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        // Registers an activity that answers the image-capture intent, so the gallery finds a
        // camera to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "cam.Take";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = c.get();
        RecyclerView picker = gallery.findViewById(R.id.customImagePickerView);
        tap(picker, 0);
        Intent take = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // Acting as the camera, this writes a photo to the URI the gallery put in EXTRA_OUTPUT.
        write(app().getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(gallery).receiveResult(take, GalleryActivity.RESULT_OK, null);
        // Runs the main looper a second ahead so work posted after the result completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, picker.getAdapter().getItemCount()); // + the new photo
        // The saved file is named diary_ followed by digits.
        assertTrue(pics.list()[0].matches("diary_\\d+\\.jpg"));
        // The camera answers OK but wrote nothing.
        tap(picker, 0);
        // An OK result with nothing written to EXTRA_OUTPUT must end in the save-failed toast.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, GalleryActivity.RESULT_OK, null);
        assertEquals(gallery.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // The app is killed while the camera is in front; the new screen still saves the photo.
        tap(picker, 0);
        take = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The result goes to the recreated gallery, so the output target set before recreation
        // must still be known to the new instance.
        gallery = c.recreate().get();
        write(app().getContentResolver().openOutputStream(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(gallery).receiveResult(take, GalleryActivity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.customImagePickerView)).getAdapter().getItemCount());
    }

    @Test
    public void photoButtonShowsFirstPhoto() throws Exception {
        String lost = jpeg("lost.jpg"), kept = jpeg("kept.jpg");
        diary.getImages().addAll(Arrays.asList(lost, kept));
        // With one file deleted before the page opens, the page warns with a toast, drops the
        // missing path and shows the remaining photo.
        new File(lost).delete();
        DiaryViewActivity page = launch(DiaryViewActivity.class);
        assertEquals(page.getString(R.string.photo_deleted_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(kept), diary.getImages());
        Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.btnPhotos)).getDrawable()).getBitmap();
        // Both photos here are fully red, so a red centre pixel shows a photo was drawn on the
        // button.
        assertTrue(red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    @Test
    public void photosGridAndPager() throws Exception {
        String p0 = jpeg("p0.jpg"), p1 = jpeg("p1.jpg"), p2 = jpeg("p2.jpg");
        diary.getImages().addAll(Arrays.asList(p0, p1, p2));
        DiaryViewActivity page = launch(DiaryViewActivity.class);
        click(page, R.id.btnPhotos);
        ActivityController<PhotosActivity> c = Robolectric.buildActivity(PhotosActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        PhotosActivity photos = c.get();
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        idle();
        assertEquals(3, grid.getChildCount());
        tap(grid, 1);
        PhotoViewActivity view = next(photos);
        RecyclerViewPager pager = view.findViewById(R.id.recyclerViewPager);
        // The pager opens at the tapped position.
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        pager.smoothScrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Delete removes the photo now shown, index 2 after the scroll, and closes the viewer.
        click(view, R.id.btnDelete);
        assertTrue(view.isFinishing());
        assertEquals(Arrays.asList(p0, p1), diary.getImages());
        // Pausing and resuming the grid screen reloads it, leaving two cells.
        c.pause().resume();
        idle();
        assertEquals(2, grid.getChildCount());
        tap(grid, 0);
        view = next(photos);
        click(view, R.id.btnClose);
        assertTrue(view.isFinishing());
        click(photos, R.id.btnAdd);
        assertTrue(next(photos) instanceof GalleryActivity);
    }

    @Test
    public void sampledDecode() throws Exception {
        Bitmap b = ImageHelper.decodeSampledBitmapFromResource(jpeg(pics, "big.jpg", 400, 300, Color.RED), 100, 100);
        // 400x300 asked at 100x100 is sampled by 2, because at 4 the height would be 75.
        assertEquals("200x150", b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void exifRotation() throws Exception {
        String path = jpeg(pics, "turned.jpg", 40, 20, Color.BLUE);
        ExifInterface exif = new ExifInterface(path);
        // EXIF orientation 6 means the stored image must be turned 90 degrees clockwise to
        // display.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap turned = ExifUtil.rotateBitmap(path, ImageHelper.decodeSampledBitmapFromResource(path, 40, 20));
        assertEquals("20x40", turned.getWidth() + "x" + turned.getHeight());
        // Turned clockwise, the red left half becomes the top half, so (10,5) is red and (10,35)
        // comes from the blue half.
        assertTrue(red(turned.getPixel(10, 5)));
        assertFalse(red(turned.getPixel(10, 35)));
    }
}
