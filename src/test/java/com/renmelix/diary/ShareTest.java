/*
 * Robolectric tests of the share card screen that opens from a diary page. share() builds a single
 * entry dated March 5, 2026 with the given number of solid-colour JPEG photos and makes it the
 * current diary. It then opens DiaryViewActivity, optionally edits the title, presses share and
 * launches the screen that was started. The tests read the card through shown() and text(), pick
 * an app row through tapApp() and leave through home(). home() also uses the page field to pass
 * the share result back to the diary page. Native graphics mode gives real pixels, so images can
 * be encoded, decoded and compared with sameAs.
 */
package com.renmelix.diary;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmelix.diary.activity.ChoosePhotoActivity;
import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.activity.ShareActivity;
import com.renmelix.diary.customComponents.HomeAlertPopupDialog;
import com.renmelix.diary.helpers.MyDiaryHelper;
import com.renmelix.diary.models.MyDiary;
import com.renmelix.diary.secretdiary.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends TestSupport {
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own entry.
     */
    MyDiary diary = new MyDiary();
    DiaryViewActivity page;

    /** The share screen opened from a diary page of March 5, 2026 with that many photos. */
    ShareActivity share(int photos, String editedTitle) throws Exception {
        // Calendar months count from zero, so 2 is March.
        diary.setDate(new GregorianCalendar(2026, 2, 5).getTime());
        diary.setTitle("Sea");
        diary.setText("A day at the sea");
        for (int i = 0; i < photos; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red channel is 0, 120 and 240 for photos 0, 1 and 2. This keeps every photo
            // distinct and within range for the up to three photos the tests use.
            bitmap.eraseColor(Color.rgb(120 * i, 60, 0));
            File file = new File(app().getFilesDir(), i + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG compression changes the pixels a little. The colours differ enough that sameAs
            // still tells photos apart after decoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            diary.putImage(file.getPath());
        }
        MyDiaryHelper.getInstance().setCurrentDiary(diary);
        page = launch(DiaryViewActivity.class);
        // The title is changed on the page before sharing, so the home tests can check the save
        // prompt that edits bring up.
        if (editedTitle != null)
            ((EditText) page.findViewById(R.id.txtTitle)).setText(editedTitle);
        click(page, R.id.btnShare);
        return next(page);
    }

    static Bitmap shown(ShareActivity share, int id) {
        // This throws a ClassCastException if the slot's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) share.findViewById(id)).getDrawable()).getBitmap();
    }

    static String text(ShareActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    /** A tap on one app of the list, which screen type "1" always shows. */
    static void tapApp(ShareActivity share, int position) {
        RecyclerView list = share.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // to the row and idling first gives it a view holder.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void cardShowsTheEntry() throws Exception {
        ShareActivity share = share(3, null);
        assertEquals("Sea", text(share, R.id.txtTitle));
        assertEquals("A day at the sea", text(share, R.id.txtContent));
        assertEquals("March 5, 2026", text(share, R.id.txtDate));
        assertNotNull(((ImageView) share.findViewById(R.id.imgEmoticon)).getDrawable());
        assertFalse(shown(share, R.id.imgPhoto1).sameAs(shown(share, R.id.imgPhoto2)));
        // The two slots are tilted opposite ways, one to 355 degrees and the other to 5.
        assertEquals(355f, share.findViewById(R.id.imgPhoto1).getRotation(), 0);
        assertEquals(5f, share.findViewById(R.id.imgPhoto2).getRotation(), 0);
    }

    @Test
    public void onePhotoHidesTheSecondSlot() throws Exception {
        ShareActivity share = share(1, null);
        // INVISIBLE rather than GONE, so the empty slot still keeps its space on the card.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.imgPhoto2).getVisibility());
    }

    @Test
    public void photoSlotTakesTheChosenPhoto() throws Exception {
        ShareActivity share = share(3, null);
        click(share, R.id.imgPhoto1);
        ChoosePhotoActivity choose = next(share);
        RecyclerView grid = choose.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 0 is the photo now in slot 1, and only that cell gets a background to mark it.
        assertNotNull(grid.findViewHolderForAdapterPosition(0).itemView.getBackground());
        assertNull(grid.findViewHolderForAdapterPosition(1).itemView.getBackground());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(choose.isFinishing());
        assertEquals(RESULT_OK, shadowOf(choose).getResultCode());
        // Robolectric does not send a finished activity's result back by itself. This call
        // delivers the result to the share screen as the system would.
        shadowOf(share).receiveResult(choose.getIntent(), RESULT_OK, shadowOf(choose).getResultIntent());
        // slot 1 now shows photo 1, as slot 2 does
        assertTrue(shown(share, R.id.imgPhoto1).sameAs(shown(share, R.id.imgPhoto2)));
    }

    @Test
    public void appListSharesTheCardOrSavesIt() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing this package lets the app row at position 3 send the card instead of showing
        // the not-installed toast.
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        ShareActivity share = share(2, null);

        tapApp(share, 3);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/png", sent.getType());
        Uri card = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must open through the content resolver and decode as an image. This means
        // the card was actually written as a PNG.
        assertNotNull(BitmapFactory.decodeStream(app().getContentResolver().openInputStream(card)));

        tapApp(share, 8);
        // Position 8 hands the card to the system chooser rather than to one package.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        tapApp(share, 7);
        assertEquals("Saved in gallery!", ShadowToast.getTextOfLatestToast());
        // Saving writes exactly one file into the public Pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void appNotInstalledSaysSo() throws Exception {
        ShareActivity share = share(0, null);
        // Position 0 names a package that is not installed. The app shows a toast and starts
        // nothing.
        tapApp(share, 0);
        assertEquals("com.facebook.katana is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /** Home; the alert's button when it shows; the result back on the diary page. */
    void home(ShareActivity share, int button, int result) {
        click(share, R.id.btnHome);
        // A button id of 0 means no alert is expected, as when nothing was edited.
        if (button != 0) {
            assertTrue(ShadowDialog.getLatestDialog() instanceof HomeAlertPopupDialog);
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            idle();
        }
        assertTrue(share.isFinishing());
        assertEquals(result, shadowOf(share).getResultCode());
        // The diary page receives the share result, and for both codes it must open MainActivity
        // and finish.
        shadowOf(page).receiveResult(share.getIntent(), result, null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Reloading from storage means the assertions see what was saved, not what is in memory.
        MyDiaryHelper.getInstance().load(app());
    }

    @Test
    public void homeWithEditsSaves() throws Exception {
        home(share(0, "Sea trip"), R.id.btnSave, RESULT_OK);
        assertEquals("Sea trip", MyDiaryHelper.getInstance().getMyDiaries().get(0).getTitle());
    }

    @Test
    public void homeWithEditsDontSave() throws Exception {
        home(share(0, "Sea trip"), R.id.btnDontSave, 10);
        // Result code 10 means leaving without saving, so nothing was stored.
        assertTrue(MyDiaryHelper.getInstance().getMyDiaries().isEmpty());
    }

    @Test
    public void homeWithoutEditsLeaves() throws Exception {
        home(share(0, null), 0, 10);
        assertTrue(MyDiaryHelper.getInstance().getMyDiaries().isEmpty());
    }
}
