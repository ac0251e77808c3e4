/*
 * Provides the editor's text-styling panel: a font-size slider, three alignment buttons, a color
 * strip and a font picker dialog. Each control reports its change to the host through
 * EditFontListener rather than editing text itself. Fonts come from the bundled "fonts" assets
 * plus a customFonts folder in the app's external Downloads directory, listed custom-first with
 * distinct ids. On view creation, and whenever the host calls onClipArtChange, the controls are
 * resynced from MainActivity's selected clip art in the order alignment, size, font. The size is
 * saved to PreferencesHandler on pause, and that saved value wins over the clip art's size the
 * next time it is read.
 */
package com.zenlator.editor.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlator.editor.Adapters.FontAdapter;
import com.zenlator.editor.Adapters.FontColorAdapter;
import com.zenlator.editor.Animations.MoveAnimation;
import com.zenlator.editor.Animations.PushPullAnimation;
import com.zenlator.editor.Interfaces.EditFontListener;
import com.zenlator.editor.MainActivity;
import com.zenlator.editor.Models.Font;
import com.zenlator.editor.PreferencesHandler;
import com.zenlator.editor.R;
import com.zenlator.editor.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * The host must implement EditFontListener, since onAttach casts to it, and must be a
 * MainActivity, whose selected clip art is read when syncing the controls.
 */
public class FontFragment extends Fragment implements View.OnClickListener {


    /**
     * Request code for the storage permission; onRequestPermissionsResult only acts on this code.
     */
    public static final int READ_REQUEST_CODE = 9292;
    /**
     * Request code sent with the font file chooser; chooseFile starts it through
     * requireActivity(), so the activity's onActivityResult receives it, not this fragment.
     */
    public static final int ACTIVITY_CHOOSE_FILE = 1009;
    private static final String TAG = "FontFragment";
    /**
     * Slider progress is font size minus this offset, so progress 0 means size 10 and progress 22
     * means size 32.
     */
    private final int fontSizeBarOffset = 10;
    public TextView addClipartText;
    public TextView txtFontSize;
    public TextView txtSelectedFontName;
    private MainActivity mainActivity;
    private SeekBar fontSizeBar;
    private ImageView imgCenterAlign, imgLeftAlign, imgRightAlign;
    private RecyclerView fontColorRecycler;
    private FontColorAdapter colorAdapter;
    private FontAdapter fontAdapter;
    private EditFontListener editFontListener;
    private Dialog dialog;
    private PreferencesHandler preferencesHandler;
    /**
     * Last size set from the slider or setCurrentTextSize; onPause saves it as the preferred font
     * size.
     */
    private int fontSize;
    /**
     * Gravity value of the alignment icon currently highlighted.
     */
    private int textAlignment;
    /**
     * Id of the font marked in the picker, written by setSelectedFontId.
     */
    private int selectedFontId = 0;
    /**
     * Translucent highlight drawn behind the active alignment icon, while the other two are reset
     * to transparent.
     */
    private final String imgAlignmentColor = "#42008540";
    private AddClipTextListener addTextListener;


    /**
     * Builds one Font per file in the "fonts" asset folder, with ids 0, 1, 2 and so on in listing
     * order, so an id names the same font only while the asset set is unchanged; a failed listing
     * gives an empty list.
     */
    private ArrayList<Font> getAllFonts() {
        ArrayList<Font> allFonts = new ArrayList<>();
        int id = 0;
        String[] allFileNames = getFileListFromAssets();
        if (allFileNames != null) {
            for (String file : allFileNames) {
                Font font = new Font();
                font.setId(id);
                font.setNameWithExtension(file);

                // Drops the last four characters, the dot and extension, so "Example.ttf" gets the
                // display name "Example".
                String name = file.substring(0, file.length() - 4);

                font.setName(name);
                allFonts.add(font);
                id++;
            }
        }

        return allFonts;
    }

    /**
     * Ids here follow the asset fonts' ids, so no custom font and asset font share an id. A
     * missing folder or any failure yields an empty list.
     */
    private ArrayList<Font> getAllCustomFonts() {
        // With five asset fonts, for example, custom fonts get ids 5, 6, 7 and so on.
        int id = getAllFonts().size();
        ArrayList<Font> fonts = new ArrayList<>();
        try {
            // Same folder that onItemClick and setSelectedFontId read custom typefaces from.
            File dir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile().getAbsolutePath() + "/customFonts");
            if (dir.exists()) {
                // requireNonNull turns a failed directory listing into an exception, which the
                // catch below absorbs so the list stays empty.
                for (File file : Objects.requireNonNull(dir.listFiles())) {
                    Font font = new Font();
                    font.setId(id);
                    font.setNameWithExtension(file.getName());
                    // Only a ".ttf" suffix is removed from the display name; the full file name is
                    // kept for loading the typeface.
                    String name = file.getName().replace(".ttf", "");
                    font.setName(name);
                    fonts.add(font);
                    id++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fonts;

    }

    /**
     * Rebuilds the picker dialog and its FontAdapter from the current font folders, so fonts added
     * or deleted since the last call show up. Each call replaces both dialog and fontAdapter, with
     * custom fonts placed before asset fonts.
     */
    private void recycleList() {
        ArrayList<Font> finalList = new ArrayList<>();
        if (getAllCustomFonts().size() > 0) {
            new StringBuilder().append("setupFontRecycler: custom called").append(getAllCustomFonts());
            finalList.addAll(getAllCustomFonts());
            finalList.addAll(getAllFonts());
            new StringBuilder().append("getAllCustomFonts: ").append(getAllCustomFonts());
            new StringBuilder().append("getAllFonts: ").append(getAllFonts());
        } else {
            finalList = getAllFonts();
            new StringBuilder().append("getAllFonts: ").append(getAllFonts());
        }

        // A fresh Dialog on every call; showFontSelectDialog wires its buttons on this new
        // instance each time.
        dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_layout);
        fontAdapter = new FontAdapter(getContext(), finalList, new FontAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(Font font) {
                // The dialog closes before the typeface is loaded, so if a custom file is missing
                // below, the dialog is still shut but the host is not told of any change.
                dialog.dismiss();
                txtSelectedFontName.setText("ایزی اردو کیبورڈ");
                Typeface typeface;
                // Fonts whose display name contains "custom" are read from the customFonts folder
                // and all others from the "fonts" assets; setSelectedFontId applies the same test
                // to the file name.
                if (font.getName().contains("custom")) {
                    File fontFile = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/customFonts/" + font.getNameWithExtension());
                    if (fontFile.exists()) {
                        typeface = Typeface.createFromFile(fontFile);
                    } else {
                        return;
                    }
                } else {
                    typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + font.getNameWithExtension());
                }
                font.getName();
                // The label previews the chosen face, and then the host applies the font to the
                // text.
                txtSelectedFontName.setTypeface(typeface);
                editFontListener.onFontChanged(font);
            }

            @Override
            public void onItemDelete(File fontFile) {
                // The dialog closes only when the delete succeeds; the list reflects the removal
                // the next time recycleList rebuilds it.
                if (fontFile.delete()) {
                    Toast.makeText(mainActivity, "Font removed", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        RecyclerView rv = dialog.findViewById(R.id.recycler_font);
        rv.setAdapter(fontAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Without a selected clip art the fallback is id 1, which is the second font listed from
     * assets.
     */
    private int getFontIdOfSelectedClipArt() {
        if (mainActivity.getSelectedClipArt() != null) {
            return mainActivity.getSelectedClipArt().getFontId();
        } else {
            return 1;
        }
    }

    /**
     * Returns the text view's full gravity, vertical bits included; setCurrentAlignment strips the
     * TOP bit.
     */
    private int getCurrentAlignmentOfSelectClipArt() {
        if (mainActivity.getSelectedClipArt() != null)
            return mainActivity.getSelectedClipArt().textView.getGravity();
        else
            return Gravity.CENTER;
    }

    /**
     * A nonzero saved preference wins and is also pushed to the size label and the host. A value
     * of 0 means nothing is saved, so the selected clip art's size is used instead. If there is no
     * clip art, or the conversion throws, the default is 32.
     */
    private int getCurrentTextSizeOfSelectedClipArt() {
        preferencesHandler = new PreferencesHandler(mainActivity);
        int currentFontSizePref = preferencesHandler.getCurrentFontSize();
        new StringBuilder().append("getCurrentTextSizeOfSelectedClipArt: currentFontSizePref: ").append(currentFontSizePref);
        if (currentFontSizePref != 0) {
            txtFontSize.setText(String.valueOf(currentFontSizePref));
            editFontListener.onFontSizeChanged(currentFontSizePref);
            return currentFontSizePref;
        } else {
            if (mainActivity.getSelectedClipArt() != null) {
                try {
                    // TextView.getTextSize reports pixels, so the value is converted back to sp,
                    // the unit the slider and label use.
                    float pixelSizeSp = mainActivity.getSelectedClipArt().textView.getTextSize();
                    return (int) Utils.pixelsToSP(getContext(), pixelSizeSp);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 32;
                }
            } else {
                return 32;
            }
        }


    }

    /**
     * Lays the color swatches out horizontally; the adapter reports each pick straight to
     * editFontListener.
     */
    private void setupFontColorRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        fontColorRecycler.setLayoutManager(mLayoutManager);
        ArrayList<String> colors = loadColorList();
        colorAdapter = new FontColorAdapter(getContext(), colors, editFontListener);
        fontColorRecycler.setItemAnimator(new DefaultItemAnimator());
        fontColorRecycler.setAdapter(colorAdapter);

    }

    /**
     * Builds the picker at view creation so that fontAdapter exists before setSelectedFontId runs;
     * tapping the font label rebuilds the picker and opens it.
     */
    private void setupFontRecycler() {
        recycleList();

        txtSelectedFontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontSelectDialog(getActivity());
            }
        });

    }

    /**
     * Every progress change, whether from the user or from setCurrentTextSize, updates the label
     * and notifies the host; for example, progress 22 gives size 32.
     */
    private void setupFontSizeBar() {
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSize = seekBar.getProgress() + fontSizeBarOffset;
                txtFontSize.setText(String.valueOf(fontSize));
                editFontListener.onFontSizeChanged(fontSize); //listener to notify activity
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Finds the panel's views and routes the three alignment icons to this fragment's onClick;
     * every setup method relies on these fields, so this must run first.
     */
    private void wireUIComponents(View rootView) {
        imgCenterAlign = rootView.findViewById(R.id.img_CenterAlign);
        imgLeftAlign = rootView.findViewById(R.id.img_leftAlign);
        imgRightAlign = rootView.findViewById(R.id.img_RighAlign);
        fontSizeBar = rootView.findViewById(R.id.sb_fontSize);
        txtFontSize = rootView.findViewById(R.id.txt_fontSize);
        txtSelectedFontName = rootView.findViewById(R.id.txt_selectedFontName);

        // Fixed sample text for the label, which is drawn in whichever typeface is selected.
        txtSelectedFontName.setText("ایزی اردو کیبورڈ");
        fontColorRecycler = rootView.findViewById(R.id.recycler_font_color);
        addClipartText = rootView.findViewById(R.id.iv_add_clipart_text);

        imgCenterAlign.setOnClickListener(this);
        imgLeftAlign.setOnClickListener(this);
        imgRightAlign.setOnClickListener(this);
    }

    public void showFontSelectDialog(Activity activity) {
        // Rebuilding here picks up custom fonts added or removed since the last time the picker
        // opened.
        recycleList();
        // The rebuilt list marks the selected text's font, not its first row.
        if (mainActivity != null) {
            setSelectedFontId(getFontIdOfSelectedClipArt());
        }
        // These buttons belong to the dialog recycleList just created, so their listeners are set
        // again on every opening.
        Button dialogbtn = dialog.findViewById(R.id.btndialog);
        Button btnCustomFont = dialog.findViewById(R.id.btn_custom_font);
        TextView tvGuide = dialog.findViewById(R.id.tv_guide);
        dialogbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // From Android 10 the chooser opens directly. Earlier versions need storage read
        // permission first, and when it is missing, the request ends in
        // onRequestPermissionsResult, which opens the chooser on grant.
        btnCustomFont.setOnClickListener(v -> {
            //launch the file chooser to select the file
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.chooseFile();
            } else {
                if (hasReadFromStoragePermissions()) {
                    this.chooseFile();
                } else {
                    setupPermissions();
                }
            }
            // The picker closes on every path, even while a permission prompt or explanation is
            // still pending.
            dialog.dismiss();
        });
        tvGuide.setOnClickListener(view -> showGuideDialog());
        dialog.show();
    }

    /**
     * Opens the guide bottom sheet through the parent fragment manager, on top of the picker.
     */
    private void showGuideDialog() {
        GuideBottomSheetFragment bottomSheetFragment = GuideBottomSheetFragment.newInstance();
        bottomSheetFragment.show(getParentFragmentManager(), bottomSheetFragment.getTag());
    }

    /**
     * When the system advises explaining the request, a dialog is shown first and its OK button
     * makes the request; otherwise the request is made at once.
     */
    private void setupPermissions() {
        boolean shouldProvideRationale =
                shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");

        if (shouldProvideRationale) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Permission required to add font from storage");
            builder.setPositiveButton("OK", new DialogInterface.

                    OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestForPermissions();
                        }
                    });
            builder.show();
        } else {
            // No explanation needed, we can request the permission.
            requestForPermissions();

        }
    }

    protected void requestForPermissions() {
        // Request the permission. The result will be received in onRequestPermissionsResult()
        this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, FontFragment.READ_REQUEST_CODE);

    }

    /**
     * True only when READ_EXTERNAL_STORAGE is already granted; this check applies below Android 10
     * only.
     */
    private boolean hasReadFromStoragePermissions() {
        return ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Setting the slider fires its listener when the progress actually changes, so the size label
     * and the host are updated too; for example, 32 sets progress 22. setupFontSizeBar must have
     * run first.
     */
    public void setCurrentTextSize(int fontSize) {
        this.fontSize = fontSize;
        fontSizeBar.setProgress(fontSize - fontSizeBarOffset);
    }

    /**
     * Highlights the font with this id, found by its id in the list (custom fonts come first), or
     * the first font when none has it.
     */
    private void setSelectedFontId(int fontId) {
        selectedFontId = fontId;
        // An empty list has no row to mark, so only the stored id changes.
        if (fontAdapter.getItemCount() == 0) {
            return;
        }
        int position = 0;
        // Scans every row: with duplicate ids the last match wins, and with no match the first row
        // stays selected.
        for (int i = 0; i < fontAdapter.getItemCount(); i++) {
            if (fontAdapter.getFontFromPosition(i).getId() == fontId) {
                position = i;
            }
        }
        fontAdapter.setSelectedPosition(position);
        fontAdapter.notifyDataSetChanged();
        String fontName = fontAdapter.getFontFromPosition(position).getNameWithExtension();
        Typeface typeface;
        // A custom font whose file is gone leaves the label's typeface as it was, though the row
        // is already marked.
        if (fontName.contains("custom")) {
            try {
                File fontFile = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + "/customFonts/" + fontName);
                if (fontFile.exists()) {
                    typeface = Typeface.createFromFile(fontFile);
                    txtSelectedFontName.setTypeface(typeface);
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/" + fontName);
            txtSelectedFontName.setTypeface(typeface);
        }

    }

    /**
     * Colors come from the text_colors string-array resource, one string per swatch.
     */
    private ArrayList<String> loadColorList() {
        String[] colors = getActivity().getResources().getStringArray(R.array.text_colors);
        ArrayList<String> colorList = new ArrayList<>(Arrays.asList(colors));
        return colorList;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any context that does not implement EditFontListener fails this cast.
        editFontListener = (EditFontListener) context;
        // Made anew by the system through the no-argument constructor, the fragment takes its
        // add-text listener from the host.
        if (addTextListener == null && context instanceof AddClipTextListener) {
            addTextListener = (AddClipTextListener) context;
        }
    }

    public FontFragment() {

    }

    /**
     * addTextListener is set by this constructor; with the no-argument one, onAttach takes it from
     * the host.
     */
    public FontFragment(AddClipTextListener addTextListener) {
        this.addTextListener = addTextListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_font, container, false);
        wireUIComponents(rootView);

        // Adding new text is delegated to addTextListener, which comes from the constructor or
        // from onAttach.
        addClipartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTextListener.onAddText();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and adapters are set up first, so the syncing calls below find the slider
        // wired and fontAdapter built.
        setupFontSizeBar();
        setupFontColorRecycler();
        setupFontRecycler();
        // mainActivity is first assigned here, so the getters below, which read it, only run after
        // this call.
        setMainActivity();
        if (isAdded() && mainActivity != null) {
            setCurrentAlignment(getCurrentAlignmentOfSelectClipArt());
            setCurrentTextSize(getCurrentTextSizeOfSelectedClipArt());
            setSelectedFontId(getFontIdOfSelectedClipArt());
        }
    }


    /**
     * Opens a system chooser pointed at the public Downloads folder. From Android 10 it asks for
     * openable "font/ttf" content; before that it accepts any type.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.setDataAndType(uri, "font/ttf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent.setDataAndType(uri, "*/*");
        }
        requireActivity().startActivityForResult(Intent.createChooser(intent, "Open folder"), ACTIVITY_CHOOSE_FILE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the storage request code is handled: a grant opens the chooser, and a denial or an
        // empty result does nothing.
        if (requestCode == READ_REQUEST_CODE) {
            // results are from the permission requested for choosing fonts
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.chooseFile();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each alignment tap clears all highlights, marks the tapped icon, stores its Gravity
        // value and tells the host.
        int viewId = view.getId();
        if (viewId == R.id.img_leftAlign) {
            clearAlignmentSelection();
            imgLeftAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
            textAlignment = Gravity.START | Gravity.START;
            editFontListener.onAlignmentChanged(textAlignment);
        } else if (viewId == R.id.img_CenterAlign) {
            clearAlignmentSelection();
            imgCenterAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
            textAlignment = Gravity.CENTER;
            editFontListener.onAlignmentChanged(textAlignment);
        } else if (viewId == R.id.img_RighAlign) {
            clearAlignmentSelection();
            imgRightAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
            textAlignment = Gravity.END | Gravity.END;
            editFontListener.onAlignmentChanged(textAlignment);
        }
    }

    private void clearAlignmentSelection() {
        imgLeftAlign.setBackgroundColor(Color.TRANSPARENT);
        imgCenterAlign.setBackgroundColor(Color.TRANSPARENT);
        imgRightAlign.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Maps a text view's gravity back to one highlighted icon. Any value but CENTER has
     * Gravity.TOP subtracted, so START|TOP (0x800033) becomes START (0x800003). A value that
     * matches no case leaves the highlights as they were.
     */
    private void setCurrentAlignment(int alignment) {
        textAlignment = alignment;
        if (textAlignment != Gravity.CENTER) {
            textAlignment = alignment - Gravity.TOP;
        }

        switch (textAlignment) {
            case Gravity.CENTER:
                clearAlignmentSelection();
                imgCenterAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
                break;
            case Gravity.START:
                clearAlignmentSelection();
                imgLeftAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
                break;
            case Gravity.END:
                clearAlignmentSelection();
                imgRightAlign.setBackgroundColor(Color.parseColor(imgAlignmentColor));
                break;
        }
    }


    private void setMainActivity() {
        // Casts the hosting activity; a host of any other type fails here.
        mainActivity = (MainActivity) getActivity();
    }

    /**
     * Called by the host when the selected clip art changes; it resyncs alignment, size and font,
     * and does nothing until onViewCreated has set mainActivity.
     */
    public void onClipArtChange() {
        if (isAdded() && mainActivity != null) {
            setCurrentAlignment(getCurrentAlignmentOfSelectClipArt());
            setCurrentTextSize(getCurrentTextSizeOfSelectedClipArt());
            setSelectedFontId(getFontIdOfSelectedClipArt());
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Entering slides in from the left and leaving uses the push-pull animation, both over 350
        // ms.
        if (enter)
            return MoveAnimation.create(MoveAnimation.LEFT, enter, 350);
        else
            return PushPullAnimation.create(MoveAnimation.LEFT, enter, 350);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets two static fields of BackgroundFragment every time this panel resumes.
        BackgroundFragment.isLoadingFirstTime = true;
        BackgroundFragment.animCount = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append("onPause: called this.fontSize: ").append(fontSize);
        // Saves the current size so getCurrentTextSizeOfSelectedClipArt prefers it next time; the
        // handler is created here if no size has been read yet.
        if (preferencesHandler == null)
            preferencesHandler = new PreferencesHandler(mainActivity);
        preferencesHandler.setCurrentFontSize(fontSize);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private class colorRecyclerTask extends AsyncTask<Void, Void, FontColorAdapter> {
        @Override
        protected void onPreExecute() {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            fontColorRecycler.setLayoutManager(mLayoutManager);
            fontColorRecycler.setItemAnimator(new DefaultItemAnimator());
        }

        @Override
        protected FontColorAdapter doInBackground(Void... voids) {
            ArrayList<String> colors = loadColorList();
            ArrayList<Font> fonts = getAllFonts();
            fontAdapter = setupFont(fonts);
            colorAdapter = new FontColorAdapter(getContext(), colors, editFontListener);
            return colorAdapter;
        }

        private FontAdapter setupFont(ArrayList<Font> fonts) {
            fontAdapter = new FontAdapter(getContext(), fonts, new FontAdapter.OnListItemClickListener() {
                @Override
                public void onItemClick(Font font) {
                    editFontListener.onFontChanged(font);
                }

                @Override
                public void onItemDelete(File fontFile) {
                }
            });
            return fontAdapter;
        }

        @Override
        protected void onPostExecute(FontColorAdapter adapter) {
            fontColorRecycler.setAdapter(adapter);
            setSelectedFontId(getFontIdOfSelectedClipArt());
        }
    }

    /**
     * Lists the names in the "fonts" asset folder. On an IOException it shows a toast and returns
     * an empty array, so callers get no fonts instead of an error.
     */
    private String[] getFileListFromAssets() {
        AssetManager assetManger = getActivity().getAssets();
        String[] files = null;
        try {
            //call to asset manager, list all files from provided directory
            files = assetManger.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mainActivity, "Files not found", Toast.LENGTH_SHORT).show();
            files = new String[]{};
        }
        return files; // array of file names
    }

    /**
     * Implemented by the host to add new text when the panel's add-text view is tapped.
     */
    public interface AddClipTextListener {
        //enables interaction between activity
        void onAddText();
    }


}
