/*
 * Full-screen dialog for writing or editing a text item. It shows an editable preview, lets the
 * user change the preview's color, size (10 to 80) and font, and hands the result to MainActivity
 * when the floating button is pressed. Values for an existing item arrive as arguments: onCreate
 * reads them and onCreateView applies them to the preview. font_selected, num and the preview's
 * current color are the shared state that the pickers write and the confirm button reads. The font
 * list merges saved file paths from the "Font_Preferences" store with the names under the fonts
 * asset folder, and onResume rebuilds that list while the picker is pending.
 */
package com.zenlator.UrduEditor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DFragment extends DialogFragment {
    int txt_color, txt_align;
    float txt_size;
    /**
     * font_selected is either a file name under the fonts asset folder or an absolute path
     * beginning with "/". That leading character decides how a Typeface is loaded everywhere in
     * this class.
     */
    String txt, txt_style, font_selected = "";
    /**
     * Current size in sp, shared by the size dialog and the confirm button. It starts at 30 unless
     * the arguments supply txt_size.
     */
    float num = 30;
    TextView counter_text;
    ArrayList<String> customfont;
    InputMethodManager imm;
    ScrollView scrollView;
    EditText preview_editText;
    File path;
    FontAdapter fontAdapter;
    /**
     * Holds the font picker from the moment it opens until a font is chosen or Cancel is pressed;
     * onResume reads it.
     */
    AlertDialog dial;
    ArrayList<String> fontname_arraylist;
    FloatingActionButton floatingActionButton;
    RelativeLayout text_color, text_size, font_Style;
    SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_theme);
        // Runs before the arguments are read, so it only sets a default font; a txt_style
        // argument, when present, overwrites font_selected below.
        GetFirstFontName("fonts");
        fontname_arraylist = new ArrayList<>();
        customfont=new ArrayList<>();
        path = new File(getContext().getFilesDir().getAbsolutePath()+"/EasyUrduFonts/");
        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog is created; onPause and the confirm button
        // hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Arguments are optional. Without them, the color, size and text defaults set elsewhere
        // stay in place.
        if (getArguments() != null) {
            txt_color = getArguments().getInt("txt_color");
            txt_align = getArguments().getInt("txt_align");
            txt_size = getArguments().getFloat("txt_size");
            txt = getArguments().getString("txt");
            txt_style = getArguments().getString("txt_style");
            // Makes the picker's choice equal to the incoming font, so confirming without picking
            // a new font keeps the old one.
            font_selected = txt_style;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dialogfragment, container, false);
        text_color= rootView.findViewById(R.id.text_color);
        text_size=rootView.findViewById(R.id.text_size);
        font_Style=rootView.findViewById(R.id.font_style);
        scrollView =  rootView.findViewById(R.id.ScrollView01);
        floatingActionButton = rootView.findViewById(R.id.floatingActionButton);
        preview_editText = rootView.findViewById(R.id.preview_et);
        // Default color, overwritten below when arguments exist.
        preview_editText.setTextColor(MainActivity.color);
        if((MainActivity.background_image_path!=null))
        {
            // setBackground is only called on devices newer than Jelly Bean; older ones keep the
            // layout's own background.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                scrollView.setBackground(MainActivity.background_image_path);
            }
        }
        if(getArguments()!=null)
        {
            preview_editText.setTextColor(txt_color);
            preview_editText.setText(txt);
            preview_editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,txt_size);
            // A leading "/" marks a font file on the device, loaded by its absolute path. Any
            // other value names a file under the fonts asset folder, so "x.ttf" loads
            // "fonts/x.ttf".
            if(txt_style.startsWith("/")) {
                Typeface type1 = Typeface.createFromFile(txt_style);
                preview_editText.setTypeface(type1);
            }
            else
            {
                Typeface type1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/"+txt_style);
                preview_editText.setTypeface(type1);
            }
            // Seeds the size dialog's counter with the item's current size.
            num = txt_size;
            }
        prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The chosen color is set only on the preview; the confirm button reads it
                    // back with getCurrentTextColor.
                    ColorChooserDialog dialog = new ColorChooserDialog(getActivity());
                    dialog.setTitle("Select a Color");
                    dialog.setColorListener(new ColorListener() {
                        @Override
                        public void OnColorClick(View v, int color) {
                            preview_editText.setTextColor(color);
                        }
                    });
                    dialog.show();
                 }
        });
        text_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.font_size_dialog);
                dialog.setTitle("Set font size");
                counter_text = (TextView)dialog.findViewById(R.id.counter);
                // String.valueOf(float) shows a decimal, for example 30.0, so parsing it back
                // leaves num unchanged.
                counter_text.setText(String.valueOf(num));
                num = Float.parseFloat(counter_text.getText().toString());
                ImageView add = (ImageView)dialog.findViewById(R.id.increase);
                ImageView minus = (ImageView)dialog.findViewById(R.id.decrease);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps up by 1 while num is below 80: at 79.0 one tap gives 80.0, and
                        // further taps do nothing.
                        if(num<80) {
                            num++;
                            counter_text.setText(String.valueOf(num));
                            // setTextSize without a unit uses sp, the same unit used when the
                            // arguments are applied.
                            preview_editText.setTextSize(num);
                        }
                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps down by 1 while num is above 10, so a whole-number start stops at
                        // 10.0.
                        if(num>10) {
                            num--;
                            counter_text.setText(String.valueOf(num));
                            preview_editText.setTextSize(num);
                        }
                    }
                });
                dialog.show();
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard that onCreate forced open, before the dialog closes.
                imm.hideSoftInputFromWindow(preview_editText.getWindowToken(), 0);
                    MainActivity m=(MainActivity)getActivity();
                // A non-null current_clipArt is an existing item being edited. It takes the new
                // text, size, color and font, and the reference is then cleared.
                if(m.current_clipArt!=null)
                {
                    m.current_clipArt.setText(preview_editText.getText().toString());
                    m.current_clipArt.setFontSize(num);
                    m.current_clipArt.setTextColors_ca(preview_editText.getCurrentTextColor());
                    m.current_clipArt.setTextStyle_ca(font_selected);
                    m.current_clipArt=null;
                }
                else
                {
                    // Otherwise a new ClipArt is built, added to layBg and given its id from
                    // count, which is post-incremented: count 3 gives id 3 and leaves count at 4.
                    m.ca=new ClipArt(getActivity());
                    m.ca.setText(preview_editText.getText().toString());
                    m.ca.setFontSize(num);
                    m.ca.setTextColors_ca(preview_editText.getCurrentTextColor());
                    m.ca.setTextStyle_ca(font_selected);
                    m.layBg.addView(m.ca);
                    m.ca.setId(m.count++);
                }
                    dismiss();
            }
        });
        font_Style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt on every opening, with saved file paths first and asset
                // fonts after them; adapter row indexes follow this order.
                fontname_arraylist.clear();
                SharedPreferences p = getActivity().getSharedPreferences("Font_Preferences",Context.MODE_PRIVATE);
                String str = p.getString("font_path","");
                if(str.length()!= 0)
                {
                    Log.e("FONTPATH",str.substring(1));
                    // The stored value's first character is dropped before splitting on ";", so
                    // ";/a/b.ttf;/c/d.ttf" yields two paths. An empty value adds none.
                    String[] path_array = str.substring(1).split(";");
                    Log.e("bnbnbnbn",String.valueOf(path_array.length));
                    for(int i = 0 ; i < path_array.length ; i++)
                    {
                        fontname_arraylist.add(path_array[i]);
                    }

                }
                Resources res = getResources();
                AssetManager am = res.getAssets();
                // Starts as an empty array, so a failed listing adds no asset entries.
                String fileList[] = new String[0];
                try {
                    fileList = am.list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        Log.e("FONT NAME", fileList[i]);
                        fontname_arraylist.add(fileList[i]);
                    }
                }
                // The adapter keeps this same list instance, so later clear and add calls on
                // fontname_arraylist change the rows it shows.
                fontAdapter = new FontAdapter(getContext(), R.id.textViewd, fontname_arraylist);
                Log.e("Font Array Before",String.valueOf(fontname_arraylist.size()));
                dial = new AlertDialog.Builder(getActivity())
                        .setTitle("Please select a font")
                        .setPositiveButton("Browse Fonts", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Request code 5 identifies this permission request in the
                                // activity's result callback. dial stays set, so onResume can
                                // rebuild the list and show the picker again.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    dial = null;
                            }
                        })
                        .setAdapter(fontAdapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A font is chosen, so the picker is not shown again on resume.
                                dial = null;
                                // which is the tapped row index, matching the order in which
                                // fontname_arraylist was filled above.
                                font_selected= fontname_arraylist.get(which);
                                Log.e("Font selected", font_selected);
                                if(font_selected.startsWith("/")) {
                                    Log.e("C",getTag());
                                    Typeface typeface = Typeface.createFromFile(font_selected);
                                    preview_editText.setTypeface(typeface);
                                }
                                else
                                {
                                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + font_selected);
                                    preview_editText.setTypeface(typeface);
                                } }
                        }).
                        show();

                }});
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Stretches the dialog window to the full screen. This is done in onStart, after
            // super.onStart, when the dialog's window exists.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    @Override
    public void onPause ()
    {
        super.onPause();
        // Hides the keyboard forced open in onCreate whenever the dialog leaves the foreground.
        imm.hideSoftInputFromWindow(preview_editText.getWindowToken(), 0);
    }
    @Override
    public void onResume() {
        super.onResume();
        // dial is only set while the font picker is open or left for Browse Fonts (a chosen font or
        // Cancel clears it), so this refresh runs only after returning, for example from the
        // permission request.
        if(dial!=null) {
            fontname_arraylist.clear();
            SharedPreferences p = getActivity().getSharedPreferences("Font_Preferences", Context.MODE_PRIVATE);
            String str = p.getString("font_path", "");
            // The picker is refreshed and shown again only when saved paths exist. With none
            // stored, the list still receives the asset names but the picker is not reshown.
            if (str.length() != 0) {
                Log.e("FONTPATH", str.substring(1));
                String[] path_array = str.substring(1).split(";");
                Log.e("bnbnbnbn", String.valueOf(path_array.length));
                for (int i = 0; i < path_array.length; i++) {
                    fontname_arraylist.add(path_array[i]);
                }


                fontAdapter.notifyDataSetChanged();
                dial.show();
            }
            // Asset fonts go after the saved paths, in the same order used when the picker was
            // first built.
            Resources res = getResources();
            AssetManager am = res.getAssets();
            String fileList[] = new String[0];
            try {
                fileList = am.list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    Log.e("FONT NAME", fileList[i]);
                    fontname_arraylist.add(fileList[i]);
                }
            }

        }
    }
    // Follows the first entry of each asset folder down and keeps its name; false if listing fails.
    private boolean GetFirstFontName(String path)
    {
        // Starts true, so an asset whose listing is empty, such as a plain file, counts as found.
        boolean isDirectory = true;
        try {
            // For a fonts folder holding a.ttf and b.ttf, the call for "fonts/a.ttf" lists nothing
            // and returns true, so font_selected becomes a.ttf and the loop breaks.
            String[] assets = getActivity().getAssets().list(path);
            if (assets.length > 0) {
                for (int i = 0; i < assets.length; i++) {
                    String assetName = assets[i];
                    isDirectory = GetFirstFontName(path + "/" + assetName);
                    if(isDirectory)
                    {
                        font_selected = assetName;
                        Log.e("Files in fonts",assetName);
                        break;
                    }
                    else
                    {
                        // A false result from the first child ends the search at once, without
                        // trying later entries.
                        return false;
                    }
                }
            }
        } catch (IOException ioEx) {
            isDirectory = false;
        }
        return isDirectory;
    }

}
