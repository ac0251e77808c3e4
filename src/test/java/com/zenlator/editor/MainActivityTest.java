package com.zenlator.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zenlator.editor.Adapters.FontAdapter;
import com.zenlator.editor.CustomViews.TextClipArt;
import com.zenlator.editor.Fragments.AddTextFragment;
import com.zenlator.editor.Fragments.FontFragment;
import com.zenlator.editor.authentication.AuthenticationActivity;
import com.zenlator.editor.common.dto.model.Template;
import com.zenlator.editor.template.activity.TemplateListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity activity;
    private RelativeLayout board;

    @Before
    public void setUp() {
        // Sign-in state survives between tests, so each starts signed out and the template test
        // meets the sign-in screen first.
        FirebaseAuth.getInstance().signOut();
        // Picasso's provider is set up under this authority before the activity is built, ahead of
        // any image loaded through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenlator.easyurdu.com.squareup.picasso");
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("OPEN_SOURCE", "toolbar")).setup().get();
        board = activity.findViewById(R.id.editor_board);
        layout();
    }

    @After
    public void tearDown() {
        System.clearProperty("easyurdu.server.content");
    }

    /** Runs posted work and lays the window out at 480 x 800. */
    private void layout() {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lays out one view at 480 wide and at most 800 tall. A RecyclerView creates its row children
     * only after layout, so lists are laid out before getChildAt.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /**
     * Relies on adding a text also selecting it, so the selected clip art is the new one.
     */
    private TextClipArt addText(String text) {
        EditText input = activity.findViewById(R.id.edt_addText);
        input.setText(text);
        activity.findViewById(R.id.btn_addText2).performClick();
        layout();
        return activity.getSelectedClipArt();
    }

    /**
     * Counts only text clip arts, because the board holds other children too: after a template
     * loads, the single text is child 1.
     */
    private int clipArtCount() {
        int count = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof TextClipArt) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each event gets the same down and event time and is recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A 40 x 20 PNG: columns 0 to 19 in the left colour, 20 to 39 in the right. Pixel (18, 10) is
     * left-coloured but two columns from the edge, so a blur pulls the right colour in.
     */
    private File picture(String name, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        File file = new File(activity.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * This assumes the background is shown as a BitmapDrawable.
     */
    private Bitmap shownPicture() {
        ImageView image = activity.findViewById(R.id.editor_background);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void textIsAddedEditedInPlaceAndDeleted() {
        TextClipArt clipArt = addText("سلام");
        assertEquals(1, clipArtCount());
        assertEquals("سلام", clipArt.textView.getText().toString());
        // The panel now edits the added text.
        Button button = activity.findViewById(R.id.btn_addText2);
        // After an add, the same button edits the selected text in place instead of adding a
        // second one.
        assertEquals("EDIT", button.getText().toString());
        ((EditText) activity.findViewById(R.id.edt_addText)).setText("سلام دنیا");
        button.performClick();
        assertEquals("سلام دنیا", clipArt.textView.getText().toString());
        assertEquals(1, clipArtCount());

        // btnEdit toggles: the first click opens the inline editor, and the second applies its
        // text.
        clipArt.btnEdit.performClick();
        assertEquals(View.VISIBLE, clipArt.editText.getVisibility());
        clipArt.editText.setText("نیا متن");
        clipArt.btnEdit.performClick();
        assertEquals("نیا متن", clipArt.textView.getText().toString());

        clipArt.btnDelete.performClick();
        assertEquals(0, clipArtCount());
        assertEquals(null, activity.getSelectedClipArt());
    }

    @Test
    public void emptyTextIsNotAdded() {
        Button button = activity.findViewById(R.id.btn_addText2);
        // The button is disabled for empty input. addText clicks it anyway, and whitespace-only
        // text must still add nothing.
        assertFalse(button.isEnabled());
        addText("   ");
        assertEquals(0, clipArtCount());
    }

    @Test
    public void textIsMovedRotatedAndScaled() {
        TextClipArt clipArt = addText("abc");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        // A fixed 300 x 300 size puts (150, 150) on the text body, away from the tool buttons.
        params.width = 300;
        params.height = 300;
        clipArt.setLayoutParams(params);
        layout();
        // Down on the text (not on a tool button), then drag by (50, 80).
        touch(clipArt, MotionEvent.ACTION_DOWN, 150, 150);
        touch(clipArt, MotionEvent.ACTION_MOVE, 200, 230);
        params = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        assertEquals(50, params.leftMargin);
        assertEquals(150, params.topMargin);

        layout();
        touch(clipArt.btnRotate, MotionEvent.ACTION_DOWN, 400, 300);
        touch(clipArt.btnRotate, MotionEvent.ACTION_MOVE, 200, 500);
        // This only requires the rotation to be more than 0.5 degrees away from zero, not a
        // particular angle.
        assertNotEquals(0f, clipArt.getRotation(), 0.5f);

        // Scaling a turned text: with the text turned 90 degrees, a drag of (40, 30) is 30 along
        // its width and -40 along its height.
        clipArt.setRotation(90);
        layout();
        touch(clipArt.btnScale, MotionEvent.ACTION_DOWN, 100, 100);
        touch(clipArt.btnScale, MotionEvent.ACTION_MOVE, 140, 130);
        params = (RelativeLayout.LayoutParams) clipArt.getLayoutParams();
        // 300 + 30 = 330 wide and 300 - 40 = 260 tall, within 1 pixel.
        assertEquals(330, params.width, 1);
        assertEquals(260, params.height, 1);
    }

    @Test
    public void fontPanelRestylesTheSelectedText() {
        TextClipArt clipArt = addText("abc");
        activity.findViewById(R.id.editor_tab_font).performClick();
        layout();
        ((SeekBar) activity.findViewById(R.id.sb_fontSize)).setProgress(30);
        // Progress 30 is expected as 40 sp, converted to pixels with the scaled density, within
        // half a pixel.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, clipArt.textView.getTextSize(), 0.5f);

        RecyclerView colors = activity.findViewById(R.id.recycler_font_color);
        layout(colors);
        // Colour positions are fixed, so child 2 is expected to be #F44336.
        colors.getChildAt(2).findViewById(R.id.imgView).performClick();
        assertEquals(Color.parseColor("#F44336"), clipArt.textView.getCurrentTextColor());

        activity.findViewById(R.id.img_leftAlign).performClick();
        // Left alignment is START | TOP, not START alone, and centre is CENTER.
        assertEquals(Gravity.START | Gravity.TOP, clipArt.textView.getGravity());
        activity.findViewById(R.id.img_CenterAlign).performClick();
        assertEquals(Gravity.CENTER, clipArt.textView.getGravity());
    }

    /**
     * Returns null if the panel is empty, and the cast fails if another fragment is shown.
     */
    private FontFragment fontFragment() {
        return (FontFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_panel);
    }

    @Test
    public void fontPickedInTheListIsShownAsSelectedWithCustomFontsFirst() throws Exception {
        // A custom font sits ahead of the asset fonts in the list.
        File customFonts = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), "customFonts");
        customFonts.mkdirs();
        try (InputStream in = activity.getAssets().open("fonts/carton.ttf");
             OutputStream out = new FileOutputStream(new File(customFonts, "custom_mine.ttf"))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        TextClipArt clipArt = addText("abc");
        activity.findViewById(R.id.editor_tab_font).performClick();
        layout();
        fontFragment().showFontSelectDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView fonts = dialog.findViewById(R.id.recycler_font);
        layout(fonts);
        // Rows: custom_mine, then the asset fonts in order.
        String[] assetFonts = activity.getAssets().list("fonts");
        fonts.getChildAt(2).findViewById(R.id.txt_fontName).performClick();
        // Row 2 is assets[1]: custom_mine takes row 0. The stored font id is the asset index, 1,
        // not the row number.
        assertEquals(1, clipArt.getFontId());
        assertEquals(assetFonts[1], clipArt.textView.getTag());

        // Opened again, the list marks the text's font.
        fontFragment().showFontSelectDialog(activity);
        FontAdapter adapter = (FontAdapter) ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_font)).getAdapter();
        // Reopening marks the row whose font matches the text's.
        assertEquals(assetFonts[1], adapter.getFontFromPosition(adapter.getSelectedPosition()).getNameWithExtension());
    }

    @Test
    public void pickingAnotherFontMovesTheHighlight() {
        addText("abc");
        activity.findViewById(R.id.editor_tab_font).performClick();
        layout();
        fontFragment().showFontSelectDialog(activity);
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_font);
        layout(fonts);
        // Row 1 holds the text's font; row 3 is picked.
        fonts.getChildAt(3).findViewById(R.id.txt_fontName).performClick();
        // A second layout rebinds the rows so the moved highlight shows.
        layout(fonts);
        // Only the picked row has a stroke; the old one drops back to 0.
        assertEquals(0, ((MaterialCardView) fonts.getChildAt(1)).getStrokeWidth());
        assertEquals(1, ((MaterialCardView) fonts.getChildAt(3)).getStrokeWidth());
    }

    @Test
    public void fontPanelMadeByTheSystemStillOpensTheTextPanel() {
        // The panel is built with the no-argument constructor, as after recreation, and the
        // add-text button must still switch panels.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.editor_panel, new FontFragment()).commitNow();
        activity.findViewById(R.id.iv_add_clipart_text).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.editor_panel) instanceof AddTextFragment);
    }

    @Test
    public void textIsFilledAgainOnceItsStrokeIsTakenAway() {
        TextClipArt clipArt = addText("abc");
        // Drawing with a stroke, then without, must leave the shared paint in FILL style, or the
        // text would stay an outline.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        clipArt.textView.setStrokeWidth(5f);
        clipArt.textView.draw(canvas);
        clipArt.textView.setStrokeWidth(0f);
        clipArt.textView.draw(canvas);
        assertEquals(Paint.Style.FILL, clipArt.textView.getPaint().getStyle());
    }

    @Test
    public void fontGuideOpensFromTheFontList() {
        activity.findViewById(R.id.editor_tab_font).performClick();
        layout();
        fontFragment().showFontSelectDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_guide).performClick();
        // The guide sheet is shown through posted work, so the looper is idled before it is read.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        android.widget.TextView guide = sheet.findViewById(R.id.tv_guide);
        assertEquals(activity.getString(R.string.font_selection_guide), guide.getText().toString());
        sheet.findViewById(R.id.btn_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void customFontPickedIsCopiedToTheCustomFonts() throws Exception {
        // The name has a space, and the copy is expected as "custom_My Font.ttf". Equal lengths
        // show every byte was copied.
        File picked = new File(activity.getCacheDir(), "My Font.ttf");
        try (InputStream in = activity.getAssets().open("fonts/comfortaa.ttf"); OutputStream out = new FileOutputStream(picked)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        activity.findViewById(R.id.editor_tab_font).performClick();
        layout();
        fontFragment().showFontSelectDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_font).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked file is delivered as the result of the chooser intent.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File copy = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), "customFonts/custom_My Font.ttf");
        assertTrue(copy.exists());
        assertEquals(picked.length(), copy.length());
    }

    @Test
    public void effectsSetStrokeShadowStrokeColourAndBlur() throws Exception {
        // A background is set first so the blur has a picture to work on.
        activity.onBackgroundChange(picture("bg.png", Color.RED, Color.BLUE).getPath(), "local");
        TextClipArt clipArt = addText("abc");
        activity.findViewById(R.id.editor_tab_effects).performClick();
        layout();
        ((SeekBar) activity.findViewById(R.id.sb_fontStroke)).setProgress(5);
        assertEquals(5f, clipArt.textView.getStrokeWidth(), 0.01f);
        ((SeekBar) activity.findViewById(R.id.sb_fontShadow)).setProgress(3);
        // Shadow progress 3 is expected as an x-offset of 3.
        assertEquals(3f, clipArt.textView.getShadowDx(), 0.01f);

        activity.findViewById(R.id.ib_stroke).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView colors = dialog.findViewById(R.id.recycler_font_color);
        layout(colors);
        // Row 6 is #2196F3. Picking closes the dialog and stores the colour in three places: the
        // activity, the text and the board state under the first text's key.
        colors.getChildAt(6).findViewById(R.id.imgView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.parseColor("#2196F3"), activity.strokeColor);
        assertEquals(Color.parseColor("#2196F3"), clipArt.textView.getStrokeColor());
        assertEquals(Color.parseColor("#2196F3"), activity.getSharedPreferences("BOARD_STATE", 0).getInt("textCA_0_strokeColor", 0));

        assertEquals(Color.RED, shownPicture().getPixel(18, 10));
        SeekBar blur = activity.findViewById(R.id.sb_bgBlur);
        blur.setProgress(10);
        // setProgress does not fire onStopTrackingTouch, where the blur is applied, so it is
        // called by hand.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        assertEquals(10, activity.blurValue);
        int mixed = shownPicture().getPixel(18, 10);
        // After a blur of 10, pixel (18, 10) must mix red from its own half with blue from the
        // half two columns away.
        assertTrue(Color.blue(mixed) > 0 && Color.red(mixed) > 0);
    }

    @Test
    public void templateBackgroundsDownloadAndReplaceThePicture() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            System.setProperty("easyurdu.server.content", server.url());
            activity.findViewById(R.id.editor_tab_background).performClick();
            RecyclerView list = null;
            // Categories arrive from the server off the main thread, so this polls for up to about
            // 10 seconds, laying out each time.
            for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
                Thread.sleep(100);
                layout();
                list = activity.findViewById(R.id.rv_background_images);
            }
            assertNotNull(list.getAdapter());
            // The test server offers three categories.
            assertEquals(3, list.getAdapter().getItemCount());
            layout(list);
            // The first click opens a category; the same list then shows its images, and the first
            // of them is picked.
            list.getChildAt(0).performClick();
            layout(list);
            list.getChildAt(0).findViewById(R.id.img_temp).performClick();
            // The first image of the first category (Islamic_3/islamic_gold.png, #C9A227).
            assertEquals(Color.rgb(0xC9, 0xA2, 0x27), shownPicture().getPixel(10, 10));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pickedPictureReplacesThePicture() throws Exception {
        activity.findViewById(R.id.editor_tab_background).performClick();
        layout();
        activity.findViewById(R.id.fl_gallery).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("image/*", open.getType());
        Uri picked = Uri.fromFile(picture("picked.png", Color.GREEN, Color.GREEN));
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Color.GREEN, shownPicture().getPixel(5, 5));
    }

    @Test
    public void pictureIsSavedAndShared() {
        addText("abc");
        shadowOf(activity).clickMenuItem(R.id.editor_save);
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Saving writes exactly one file to the app's pictures folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("EasyUrdu_") && saved[0].length() > 0);

        shadowOf(activity).clickMenuItem(R.id.editor_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared picture goes through this FileProvider authority.
        assertEquals("com.zenlator.easyurdu.fileprovider", stream.getAuthority());
    }

    @Test
    public void templateIsSavedListedAfterSignInAndOpened() {
        TextClipArt clipArt = addText("قالب");
        clipArt.textView.setTextColor(Color.BLUE);
        shadowOf(activity).clickMenuItem(R.id.editor_save_template);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The name field has no id, so the first EditText in the dialog is used.
        EditText name = (EditText) findEditText(dialog.getWindow().getDecorView());
        name.setText("first");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Templates are stored as files/LocalTemplates/<name>.json.
        assertTrue(new File(activity.getFilesDir(), "LocalTemplates/first.json").exists());

        // Not signed in: the sign-in screen comes first, then the list.
        shadowOf(activity).clickMenuItem(R.id.editor_templates);
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        // Sign-in is completed before the result is delivered, so the result leads on to the
        // template list.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token", null));
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateListActivity.class.getName(), list.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Template> templates = (ArrayList<Template>) list.getSerializableExtra("TEMPLATE_LIST");
        assertEquals(1, templates.size());
        assertEquals("first", templates.get(0).getTemplateName());

        // The text is deleted first, so any text on the board afterwards comes from the opened
        // template.
        clipArt.btnDelete.performClick();
        assertEquals(0, clipArtCount());
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK,
                new Intent().putExtra("TEMPLATE_JSON", templates.get(0).getTemplateJson()));
        layout();
        assertEquals(1, clipArtCount());
        assertEquals("قالب", ((TextClipArt) board.getChildAt(1)).textView.getText().toString());
        assertEquals(Color.BLUE, ((TextClipArt) board.getChildAt(1)).textView.getCurrentTextColor());
    }

    /**
     * Depth-first search; returns null if there is no EditText.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
