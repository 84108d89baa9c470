/*
 * Robolectric tests that drive Final_Activity as a user would. Each test writes a synthetic
 * gradient JPEG into a temporary folder and opens the activity on it with an ACTION_VIEW intent.
 * It then clicks buttons, taps strip rows and fills dialogs through the helpers, draining the main
 * looper after each step so that posted work has run before assertions. Results are read back from
 * views, from Robolectric shadows (latest dialog, toast, started activity, media scans), and from
 * the files written to the public external directory named after the app.
 */
package com.welrivia.breakingnewsphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so photo files from different
     * tests cannot collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The unscaled 300x200 photo.
     */
    private String photo() throws Exception {
        return photo(1);
    }

    /** A 300x200 photo times scale: red grows to the right, green downwards, blue stays 200. */
    private String photo(int scale) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                // Each channel is a linear ramp with integer division. At (150, 100) the colour is
                // rgb(150*255/300 = 127, 100*255/200 = 127, 200).
                bitmap.setPixel(x, y, Color.rgb(x * 255 / 300, y * 255 / 200, 200));
            }
        }
        // The file is named by scale, so one test can hold photo() and photo(6) together. Asking
        // for the same scale twice in one test throws, because newFile refuses an existing file.
        File file = folder.newFile("photo" + scale + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is scaled with bilinear filtering. JPEG at quality 100 still changes
            // colours slightly, which is why colour checks below use a tolerance.
            Bitmap.createScaledBitmap(bitmap, 300 * scale, 200 * scale, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    private Final_Activity open(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        // setup() runs create, start, post-create, resume and visible. idle() then runs whatever
        // the activity posted to the main looper on the way.
        Final_Activity activity = Robolectric.buildActivity(Final_Activity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Posted work on the main looper runs only when this drains it. Every helper that triggers UI
     * work therefore ends with it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Final_Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state, dispatched straight to the view. x and y are
        // in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down and up at the same point with no move in between, which GestureDetector treats as a
     * single tap.
     */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Taps the centre of the child at index position. That index matches the adapter position only
     * while the strip is unscrolled from its first row. getChildAt gives null, and this throws,
     * for an index past the laid-out rows.
     */
    private static void tapRow(RecyclerView recycler, int position) {
        View row = recycler.getChildAt(position);
        tap(recycler, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private static Bitmap shown(ImageView view) {
        // Expects a BitmapDrawable. Any other drawable, or none, throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap mipmap(Final_Activity activity, int id) {
        // Decodes through the activity's Resources, so the bitmap is scaled for the test device's
        // density.
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    /**
     * Depth-first, pre-order search that includes root. Returns the first view of the type, or
     * null if none is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Checks red, green and blue each within tolerance and ignores alpha. The failure message
     * shows both colours in hex.
     */
    private static void assertColor(int expected, int actual, int tolerance) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    private static File[] saved(Final_Activity activity) {
        // listFiles gives null when the directory is missing or is not a directory. That case is
        // mapped to an empty array.
        File[] files = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void opensThePhotoUnderTheFirstFrame() throws Exception {
        String path = photo();
        Final_Activity activity = open(path);

        Bitmap shown = shown(activity.findViewById(R.id.imageview_set));
        // sameAs requires equal size, config and every pixel, so the photo must be shown exactly
        // as decoded from the file, not scaled or filtered.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(path)));
        assertTrue(shown(activity.findViewById(R.id.frameimage_set)).sameAs(mipmap(activity, R.mipmap.img1)));
        // Full screen is checked as the FLAG_FULLSCREEN bit of the window attributes.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void aOneFingerDragMovesThePhoto() throws Exception {
        View photo = open(photo()).findViewById(R.id.imageview_set);

        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        // Down at (10, 10) then move to (60, 40) is a shift of (50, 30). It must appear in the
        // translation unchanged, with no slop taken off and no scaling for one finger.
        touch(photo, MotionEvent.ACTION_MOVE, 60, 40);

        assertEquals(50, photo.getTranslationX(), 0.01);
        assertEquals(30, photo.getTranslationY(), 0.01);
    }

    @Test
    public void tappingAThumbnailShowsItsFrame() throws Exception {
        Final_Activity activity = open(photo());
        RecyclerView strip = activity.findViewById(R.id.recycler_frame);

        click(activity, R.id.btn_frame);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip is expected to list 32 frames.
        assertEquals(32, strip.getAdapter().getItemCount());
        // Row 4 is expected to show img5, so row n corresponds to img(n+1).
        tapRow(strip, 4);

        assertTrue(shown(activity.findViewById(R.id.frameimage_set)).sameAs(mipmap(activity, R.mipmap.img5)));
    }

    private static Gallery filter(Final_Activity activity) throws InterruptedException {
        click(activity, R.id.btn_filter);
        Gallery gallery = activity.findViewById(R.id.filter_gallery);
        // Previews arrive asynchronously. This polls up to 400 times at 25 ms, about 10 s in all,
        // and idles the looper each round so the result can be delivered. The gallery is returned
        // even if its adapter is still null.
        for (int i = 0; i < 400 && gallery.getAdapter() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return gallery;
    }

    @Test
    public void filterPreviewsAreBuiltForEachEditorAndShowTheFilteredPhoto() throws Exception {
        String path = photo();
        Final_Activity activity = open(path);
        Gallery gallery = filter(activity);

        assertEquals(View.VISIBLE, gallery.getVisibility());
        // 17 previews are expected.
        assertEquals(17, gallery.getAdapter().getCount());
        // The progress dialog must be dismissed once the previews are set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A click at position 0 with a null view applies the first filter to the shown photo.
        gallery.performItemClick(null, 0, 0);
        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap shown = shown(activity.findViewById(R.id.imageview_set));
        // The first filter is expected to invert each channel. Corners and centre are checked: at
        // (150, 100), about rgb(127, 127, 200) becomes about rgb(128, 128, 55).
        for (int[] p : new int[][]{{0, 0}, {150, 100}, {299, 199}}) {
            int c = source.getPixel(p[0], p[1]);
            assertColor(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)), shown.getPixel(p[0], p[1]), 2);
        }

        // An 1800x1200 photo in a second activity checks that preview building works again after
        // the first editor.
        Final_Activity big = open(photo(6));
        Gallery second = filter(big);
        assertNotNull("a second editor builds its previews too", second.getAdapter());
        assertEquals(17, second.getAdapter().getCount());
        ImageView photo = big.findViewById(R.id.imageview_set);
        Bitmap preview = (Bitmap) second.getAdapter().getItem(0);
        // Every preview must fit within the photo view's laid-out size rather than the photo's
        // full 1800x1200.
        assertTrue("previews are made at the size the photo is shown", preview.getWidth() <= photo.getWidth() && preview.getHeight() <= photo.getHeight());
    }

    @Test
    public void leavingWhileFilteringDropsThePreviews() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // Queues the AsyncTask's work instead of running it. This lets the activity be paused,
        // stopped and destroyed before the background part runs.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<Final_Activity> controller = Robolectric.buildActivity(Final_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(photo()))).setup();
        click(controller.get(), R.id.btn_filter);

        controller.pause().stop().destroy();
        // Runs the queued filter work after destroy. idle() then delivers its result, which must
        // leave no adapter set and no dialog showing.
        queued.get(0).run();
        idle();

        assertNull(((Gallery) controller.get().findViewById(R.id.filter_gallery)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stickersAreAddedToggledAndDeleted() throws Exception {
        Final_Activity activity = open(photo());
        FrameLayout picture = activity.findViewById(R.id.frame_layout);
        RecyclerView strip = activity.findViewById(R.id.recycler_sticker);

        click(activity, R.id.btn_stickers);
        // The sticker strip is expected to list 30 stickers.
        assertEquals(30, strip.getAdapter().getItemCount());
        tapRow(strip, 0);
        // Stickers are expected to get ids 1, 2, … in the order they are added.
        StickerImageView first = picture.findViewById(1);
        // Read before the second sticker is added, because adding one replaces the static field.
        View firstDelete = StickerView.iv_delete;
        tapRow(strip, 1);
        StickerImageView second = picture.findViewById(2);

        assertNotNull(first);
        assertNotNull(second);
        assertEquals(View.INVISIBLE, firstDelete.getVisibility());
        assertEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());
        // A tap near the picture's top-left corner must toggle the newest sticker's controls: the
        // first tap hides them, the second shows them again.
        tap(picture, 2, 2);
        assertEquals(View.INVISIBLE, StickerView.iv_delete.getVisibility());
        tap(picture, 2, 2);
        assertEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());

        // The delete icon removes only its own sticker, the second one. The first stays in the
        // picture.
        StickerView.iv_delete.performClick();
        assertNull(second.getParent());
        assertEquals(picture, first.getParent());
    }

    private static void editText(Final_Activity activity, String text, int button) {
        click(activity, R.id.btn_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be the support-library AlertDialog for the cast below. Text is typed
        // into the first EditText found in its window.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void captionIsEditedClearedOrLeft() throws Exception {
        Final_Activity activity = open(photo());
        TextView caption = activity.findViewById(R.id.text_view);

        click(activity, R.id.btn_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_menu).getVisibility());
        // The text button swaps the main menu for the text menu.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_menu).getVisibility());
        editText(activity, "Breaking", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Breaking", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
        // The negative button must leave the caption unchanged.
        editText(activity, "Other", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Breaking", caption.getText().toString());
        click(activity, R.id.btn_clear);
        assertEquals("", caption.getText().toString());
        // Hidden by hand to check that confirming, even with empty text, shows the caption again.
        caption.setVisibility(View.GONE);
        editText(activity, "", DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, caption.getVisibility());
    }

    private static void pickColor(Final_Activity activity, int button, String hex) {
        click(activity, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Also checks the dialog's title. The typed hex is selected on the wheel by the field's
        // watcher, and OK hands that selection to the activity.
        assertEquals(activity.getString(R.string.color_dialog_title), shadowOf(dialog).getTitle().toString());
        find(dialog.getWindow().getDecorView(), EditText.class).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void colourDialogColoursTheCaption() throws Exception {
        Final_Activity activity = open(photo());

        pickColor(activity, R.id.btn_color, "#FF00C853");

        // "#FF00C853" parses to the ARGB int 0xFF00C853, so the text colour must match it exactly.
        assertEquals(0xFF00C853, ((TextView) activity.findViewById(R.id.text_view)).getCurrentTextColor());
    }

    @Test
    public void backgroundDialogColoursTheCaptionsBackground() throws Exception {
        Final_Activity activity = open(photo());

        pickColor(activity, R.id.btn_bakcolor, "#FF2962FF");

        // The caption's background is expected to be a ColorDrawable of the chosen colour.
        assertEquals(0xFF2962FF, ((ColorDrawable) activity.findViewById(R.id.text_view).getBackground()).getColor());
    }

    @Test
    public void saveWritesTheFramedPictureWithoutStickerControls() throws Exception {
        Final_Activity activity = open(photo());
        click(activity, R.id.btn_stickers);
        tapRow(activity.findViewById(R.id.recycler_sticker), 0);
        // Only the count is taken here, so files already in the directory do not affect the check
        // below.
        int before = saved(activity).length;

        click(activity, R.id.btn_save);

        // Saving must hide the sticker's border and delete icon so they are not drawn into the
        // file.
        assertEquals(View.INVISIBLE, StickerView.iv_delete.getVisibility());
        File[] files = saved(activity);
        assertEquals(before + 1, files.length);
        File file = files[files.length - 1];
        // Saved names are digits between single quotes, such as '1234'.jpg.
        assertTrue(file.getName(), file.getName().matches("'\\d+'\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // The frame's pixel at (0, 32) must appear at the saved picture's left edge, mid-height. A
        // tolerance of 8 covers JPEG loss.
        int border = mipmap(activity, R.mipmap.img1).getPixel(0, 32);
        assertColor(border, picture.getPixel(2, picture.getHeight() / 2), 8);
        View photo = activity.findViewById(R.id.imageview_set);
        // 40 px right and 100 px down inside the photo view is taken to be source pixel (40, 100):
        // rgb(40*255/300 = 34, 100*255/200 = 127, 200).
        assertColor(Color.rgb(34, 127, 200), picture.getPixel(photo.getLeft() + 40, photo.getTop() + 100), 8);
        // The saved file's absolute path must be handed to the media scanner. The toast text must
        // match exactly.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals("Your Image save Sucessfully :Breaking News Photo Frame", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheWrittenPicture() throws Exception {
        Final_Activity activity = open(photo());

        click(activity, R.id.btn_share);

        File[] files = saved(activity);
        // The directory must hold only the shared file, named digits followed by "share".
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("\\d+share\\.jpg"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedWriteIsNeitherReportedAsSavedNorShared() throws Exception {
        Final_Activity activity = open(photo());
        File folder = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name));
        // delete returns false unless the directory exists and is empty, so both must hold here. A
        // plain file then takes its name, so every write into it fails.
        assertTrue(folder.delete() && folder.createNewFile());

        click(activity, R.id.btn_save);
        assertEquals("Your Image could not be saved", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_share);
        // After the failed write, share must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A write that fails makes bitmapConvertToFile return null.
        assertNull(activity.bitmapConvertToFile(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "full"));
    }

    @Test
    public void bitmapConvertToFileNamesItsFileByType() throws Exception {
        Final_Activity activity = open(photo());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        // The type "edit" is expected to write nothing and return null.
        assertNull(activity.bitmapConvertToFile(bitmap, "edit"));
        assertEquals(0, saved(activity).length);
        File blur = activity.bitmapConvertToFile(bitmap, "blur");
        // "blur" always gives the fixed name IMG2.jpg.
        assertEquals("IMG2.jpg", blur.getName());
        assertEquals("profile.jpg", activity.bitmapConvertToFile(bitmap, "profile").getName());
        assertTrue(activity.bitmapConvertToFile(bitmap, "share").getName().matches("\\d+share\\.jpg"));
        // Any other type gets the quoted-digits name that save uses.
        assertTrue(activity.bitmapConvertToFile(bitmap, "other").getName().matches("'\\d+'\\.jpg"));
        File[] files = saved(activity);
        // Four files, one from each type that writes.
        assertEquals(4, files.length);
        assertTrue(Arrays.asList(files).contains(blur));
    }
}
