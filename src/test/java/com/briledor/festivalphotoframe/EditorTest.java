package com.briledor.festivalphotoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.briledor.festivalphotoframe.Photo_Frame.Album;
import com.briledor.festivalphotoframe.Photo_Frame.Frame2_Activity;
import com.briledor.festivalphotoframe.Photo_Frame.text.PhotoShort;
import com.briledor.festivalphotoframe.utils.AdManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stickerapi.StickerServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static final int PHOTO = 0xFF0000FF;

    /** Starts the app from its launcher intent, picks a blue photo and opens the editor. */
    @SuppressWarnings("unchecked")
    private static Frame2_Activity open() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briledor.festivalphotoframe");
        Activity start = Robolectric.buildActivity((Class<Activity>) Class.forName(
                launch.getComponent().getClassName()), launch).setup().get();
        ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = new File(start.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Frame2_Activity editor = Robolectric.buildActivity(Frame2_Activity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 100 && !done.getAsBoolean(); t++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static ViewGroup picture(Activity a) {
        return a.findViewById(R.id.photosortr123);
    }

    private static Bitmap image(Activity a, int index) {
        View image = ((ViewGroup) picture(a).getChildAt(index)).getChildAt(0);
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static boolean marked(View v) {
        return ((ColorDrawable) v.getBackground()).getColor() != 0;
    }

    private static boolean holds(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color) return true;
        return false;
    }

    /** Types a text in the dialog, picks a font and, when asked, red in the colour picker. */
    private static void addText(Activity a, String text, int font, boolean red) {
        a.findViewById(R.id.text).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ((GridView) dialog.findViewById(R.id.list)).performItemClick(null, font, font);
        if (red) {
            dialog.findViewById(R.id.bcolor).performClick();
            idle();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            View satBri = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            touch(satBri, MotionEvent.ACTION_DOWN, satBri.getWidth(), 0);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        dialog.findViewById(R.id.done).performClick();
        idle();
    }

    private static HttpServer api() throws Exception {
        HttpServer server = StickerServer.start(0, new File("stubs/api/stickers"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void launcherOpensEditorWithPickedPhoto() throws Exception {
        ImageView frame = open().findViewById(R.id.frame_image);
        assertEquals(PHOTO, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(150, 100));
    }

    @Test
    public void bannerShowsOnlyWhenConnected() throws Exception {
        ViewGroup banner = open().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backLeavesEditor() throws Exception {
        Frame2_Activity a = open();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void stickersFromApiListedAndTappedOneAddedToPicture() throws Exception {
        HttpServer server = api();
        try {
            Frame2_Activity a = open();
            RecyclerView list = a.findViewById(R.id.recycler_view);
            a.findViewById(R.id.stickers).performClick();
            await(() -> list.getChildCount() == 2
                    && ((ImageView) list.getChildAt(0)).getDrawable() != null
                    && ((ImageView) list.getChildAt(1)).getDrawable() != null);
            list.getChildAt(0).performClick();
            assertTrue(picture(a).getChildAt(0) instanceof PhotoShort);
            assertEquals(0xFF388E3C, image(a, 0).getPixel(32, 32));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableApiShowsErrorToast() throws Exception {
        api().stop(0);
        open().findViewById(R.id.stickers).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
    }

    @Test
    public void touchMarksOneDragMovesItEmptyAreaUnmarksAll() throws Exception {
        Frame2_Activity a = open();
        Bitmap sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Frame2_Activity.AddImage(a, sticker);
        Frame2_Activity.AddImage(a, sticker);
        View first = picture(a).getChildAt(0), second = picture(a).getChildAt(1);
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 60, 40);
        assertEquals(50f, first.getX(), 0);
        assertEquals(30f, first.getY(), 0);
        assertTrue(marked(first));
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(marked(first));
        assertTrue(marked(second));
        picture(a).performClick();
        assertFalse(marked(second));
    }

    @Test
    public void textsDrawnInChosenFontsAndColours() throws Exception {
        Frame2_Activity a = open();
        addText(a, "Hi", 3, true);
        addText(a, "Hi", 5, false);
        assertEquals(2, picture(a).getChildCount());
        String[] fonts = {"a.ttf", "e.TTF"};
        for (int n = 0; n < 2; n++) {
            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setTypeface(Typeface.createFromAsset(a.getAssets(), fonts[n]));
            int baseline = (int) (-paint.ascent() + 0.5f);
            assertEquals((int) (paint.measureText("Hi") + 0.5f), image(a, n).getWidth());
            assertEquals((int) (baseline + paint.descent() + 50f), image(a, n).getHeight());
            assertTrue(holds(image(a, n), n == 0 ? Color.RED : Color.WHITE));
            assertFalse(holds(image(a, n), n == 0 ? Color.WHITE : Color.RED));
        }
    }

    @Test
    public void emptyTextAddsNothing() throws Exception {
        Frame2_Activity a = open();
        addText(a, "", 0, false);
        assertTrue(ShadowToast.showedToast("Add Text"));
        assertEquals(0, picture(a).getChildCount());
    }

    @Test
    public void saveWritesCaptureWithoutMarksAndAlbumListsIt() throws Exception {
        Frame2_Activity a = open();
        addText(a, "Hi", 0, true);
        touch(picture(a).getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
        Object ad = AdManager.getAd();
        a.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "FestivalPhotoFrame/Frame").listFiles();
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = a.findViewById(R.id.frame_layout);
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        assertTrue(holds(png, Color.RED) && holds(png, PHOTO));
        assertEquals(0, png.getPixel(1, 1));
        assertTrue(ShadowToast.showedToast("save") && ShadowToast.showedToast("Ad"));
        assertNotSame(ad, AdManager.getAd());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Album.class.getName(), next.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(Album.class, next).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewGroup) scroll.getChildAt(0)).getChildCount());
    }

    @Test
    public void shareAfterSaveSendsCurrentPicture() throws Exception {
        Frame2_Activity a = open();
        a.findViewById(R.id.save).performClick();
        addText(a, "Hi", 0, true);
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.briledor.festivalphotoframe.provider", uri.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            assertTrue(holds(BitmapFactory.decodeStream(in), Color.RED));
        }
    }

    @Test
    public void failedSaveSaysSoAndNeitherOpensAlbumNorShares() throws Exception {
        Frame2_Activity a = open();
        shadowOf(a).clearNextStartedActivities();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FestivalPhotoFrame").createNewFile());
        a.findViewById(R.id.save).performClick();
        a.findViewById(R.id.share).performClick();
        assertTrue(ShadowToast.showedToast("not saved") && !ShadowToast.showedToast("save"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
