/*
 * A movable, resizable, rotatable text box placed in a parent RelativeLayout, with delete, rotate,
 * scale and edit handle buttons around it. Dragging the body moves it through the left and top
 * margins of its layout params; the scale handle changes width, height and margins together; the
 * rotate handle sets the view's rotation about its centre. The three touch handlers share basex,
 * basey and layoutParams, each setting them on its own ACTION_DOWN. Touch and button edits are
 * ignored while freeze is set. The context must be a MainActivity, since it is cast to one for
 * display metrics, touch tracking and the edit dialog.
 */
package com.zenlator.UrduEditor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ClipArt extends RelativeLayout {
    /**
     * Rotation pivot, the box centre in parent coordinates, captured when a rotate gesture starts.
     */
    int pivx, pivy;
public LayoutInflater mInflater;
    ImageButton btndel, btnrot, btnscl,btnedit;
    ImageView imgring;
    RelativeLayout layGroup, layBg;
    /**
     * View rotation at the start of a rotate gesture; each move adds the new angle to it.
     */
    float startDegree;
    TextView textView;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * When true, drag, resize, rotate, delete and edit are all ignored, though a touch still shows
     * the handles.
     */
    boolean freeze = false;
    EditText input;
    /**
     * Reused per gesture: finger-to-margin offset when dragging, raw start point when scaling,
     * start vector from the pivot when rotating.
     */
    int basex, basey;
    /**
     * Size at scale start; each move recomputes from it instead of accumulating.
     */
    int basew, baseh;
    int h;
    /**
     * Running count added to the group id by setImageId.
     */
    int i = 0;
    RelativeLayout clip;
    /**
     * Margins at scale start, shifted against the drag so the box grows about its centre.
     */
    int margl, margt;
    Double height_ratio;
    String imageUri;
    Bitmap originalBitmap;
    float opacity = 1;
    boolean isShadow;
    int iv;
    File path;
    MainActivity ma;
    Context cntx;
    public ClipArt(final Context context) {
        super(context);
        cntx = context;
        layGroup = this;
        ma = new MainActivity();
        path = new File(getContext().getFilesDir().getAbsolutePath() + "/EasyUrduFonts/");

        ma.current_clipArt = this;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        btnedit = (ImageButton) findViewById(R.id.edit);
        imgring = (ImageView) findViewById(R.id.image);
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // Initial size is screen width minus 20 px by 30% of screen height, e.g. a 1080x1920
        // display gives 1060 by 576 px.
        height_ratio =height*0.3;
        int width = metrics.widthPixels;
        layoutParams = new RelativeLayout.LayoutParams(width-20, height_ratio.intValue());
        layGroup.setLayoutParams(layoutParams);
        textView = (TextView) findViewById(R.id.clipart);
        // From API 17 the direction follows the text, becoming RTL if any strong RTL character
        // appears; older versions just right-align.
        if(Build.VERSION.SDK_INT>=17)
            textView.setTextDirection(TextView.TEXT_DIRECTION_ANY_RTL);
        else {
            textView.setGravity(Gravity.RIGHT);
        }
        textView.setText("sasa");
        // The default-key tag; the font name is kept under a separate key, R.string.app_name.
        textView.setTag(0);
        setOnTouchListener(new OnTouchListener() {
            private final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) { return false; }
            });
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs before the freeze check, so touching a frozen box still reveals its
                // handles.
                visiball();
                if (!freeze) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);
                            Log.e("chech", "hdshgdjshdgjshgd");
                               // Records on the activity which box was touched last, then lifts it
                               // above sibling boxes.
                               MainActivity mm= (MainActivity) context;

                                    mm.ca=ClipArt.this;
                            layGroup.bringToFront();
                             layGroup.performClick();
                            // Offset from margin to finger keeps the grab point under the finger,
                            // e.g. leftMargin 100 and raw x 250 give basex 150.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int x_cordinate = (int) event.getRawX();
                            int y_cordinate = (int) event.getRawY();
                            layBg = (RelativeLayout) ClipArt.this.getParent();
                            // Each axis moves only if at least a third of the box stays inside the
                            // parent: width 300 in a 1080 px parent allows leftMargin between -200
                            // and 980 exclusive; otherwise that axis keeps its old margin.
                            if (x_cordinate - basex > -(layGroup.getWidth() * 2 / 3) && x_cordinate - basex < layBg.getWidth() - layGroup.getWidth() / 3)
                                layoutParams.leftMargin = x_cordinate - basex;
                            if (y_cordinate - basey > -(layGroup.getHeight() * 2 / 3) && y_cordinate - basey < layBg.getHeight() - layGroup.getHeight() / 3)
                                layoutParams.topMargin = y_cordinate - basey;
                            // Large negative right and bottom margins keep RelativeLayout from
                            // squeezing the box when it is pushed past the parent's right or
                            // bottom edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            layGroup.setLayoutParams(layoutParams);
                            break;
                        default:
                            break;
                    }
                }
                // Consuming every event, ACTION_DOWN included, keeps the following ACTION_MOVE
                // events coming here.
                return true;
            }
        });

        btnscl.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if (!freeze) {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = x;
                            basey = y;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int loaction[] = new int[2];
                            layGroup.getLocationOnScreen(loaction);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Direction of the drag from its start point, normalised to 0..360
                            // degrees.
                            float angle = (float) Math.toDegrees(Math.atan2(y - basey, x - basex));
                            if (angle < 0) {
                                angle += 360;
                            }
                            x = x - basex;
                            y = y - basey;
                            // Subtracting the rotation projects the drag onto the box's own axes,
                            // so dragging along a rotated edge resizes that edge; unrotated, a 50
                            // px drag right gives dx 50, dy 0.
                            int dx  = (int) (Math.sqrt(x*x + y*y) * Math.cos(Math.toRadians(angle - layGroup.getRotation())));
                            int dy = (int) (Math.sqrt(x*x + y*y) * Math.sin(Math.toRadians(angle - layGroup.getRotation())));

                            // Size grows by twice the projection while the margin moves back by
                            // one, keeping the centre fixed: basew 400 and dx 50 give width 500
                            // and leftMargin margl - 50.
                            int neww = basew + dx*2;
                            int newh = baseh + dy*2;
                            // A step that would make a side 150 px or less leaves that side
                            // unchanged; the other axis still applies.
                            if(neww>150) {
                                layoutParams.width = neww;
                                layoutParams.leftMargin = margl - dx;
                            }
                            if(newh>150) {
                                layoutParams.height = newh;
                                layoutParams.topMargin = margt - dy;
                            }
                            layGroup.setLayoutParams(layoutParams);
                            layGroup.performLongClick();
                            break;
                    }
                }
                return true;
            }
        });

        btnrot.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                    layBg = (RelativeLayout) ClipArt.this.getParent();
                    int[] location = new int[2];
                    layBg.getLocationOnScreen(location);
                    // Touch point in parent coordinates, the same frame as the margins used for
                    // the pivot.
                    int x = (int) event.getRawX() - location[0];
                    int y = (int) event.getRawY() - location[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;
                            basex = x - pivx;
                            // The y difference is inverted so atan2 works with an upward y axis.
                            basey = pivy - y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int pivotTouchx = pivx;
                            int pivotTouchy = pivy;
                            // Start angle minus current angle makes clockwise finger motion
                            // positive, matching View rotation: a start vector pointing right and
                            // a finger straight below the pivot give 0 - (-90) = 90.
                            int degrees = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(pivotTouchy - y, x - pivotTouchx)));
                            if (degrees < 0) {
                                degrees = 360 + degrees;
                            }
                            // Added to the rotation at gesture start and wrapped below 360.
                            layGroup.setRotation((startDegree + degrees) % 360);
                            break;
                    }
                }
                return true;
            }
        });

        btndel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // API 21+ uses the Material alert theme; both branches otherwise behave the same.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                            .setTitle("Delete")
                            .setMessage("Are you sure you want to delete?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // freeze is checked again on confirm, as it may change while
                                    // the dialog is open; the parent's click fires before the box
                                    // is removed.
                                    if (!freeze) {
                                        layBg = (RelativeLayout) ClipArt.this.getParent();
                                        layBg.performClick();
                                        layBg.removeView(layGroup);
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }else {
                    new AlertDialog.Builder(context)
                            .setTitle("Delete")
                            .setMessage("Are you sure you want to delete?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!freeze) {
                                        layBg = (RelativeLayout) ClipArt.this.getParent();
                                        layBg.performClick();
                                        layBg.removeView(layGroup);
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }

        });

        btnedit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freeze) {
                    MainActivity m = (MainActivity) context;
                    DFragment dFragment=new DFragment();
                    Bundle bundle=new Bundle();
                    String txt=textView.getText().toString();
                    // Gathers the current appearance so the dialog can start from it.
                    int txt_align=textView.getGravity();
                    int txt_color=textView.getCurrentTextColor();
                    // Paint size is in pixels; converting gives sp, the unit setFontSize takes,
                    // e.g. 48 px at scaledDensity 3 is 16 sp.
                    float txt_size=textView.getPaint().getTextSize();
                    txt_size=pixelsToSp(getContext(),txt_size);
                    // Font name stored by setTextStyle_ca under the R.string.app_name tag key.
                    String txt_style=textView.getTag(R.string.app_name).toString();
                    m.current_clipArt = ClipArt.this;
                    bundle.putString("txt",txt);
                    bundle.putInt("txt_align",txt_align);
                    bundle.putInt("txt_color",txt_color);
                    bundle.putFloat("txt_size",txt_size);
                    bundle.putString("txt_style",txt_style);
                    dFragment.setArguments(bundle);
                    dFragment.show(m.fm,"Dialog Fragmrent");
                }

            }
        });

    }
    /**
     * Hides the handles and ring; visiball reverses this and runs on every touch of the box.
     */
    public void disableAll() {
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
        btnedit.setVisibility(INVISIBLE);
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
    /**
     * Reads the text view's alpha, not the opacity field.
     */
    public float getOpacity() {
        return textView.getAlpha();
    }

    public void resetImage() {
        originalBitmap = null;
        layGroup.performLongClick();
    }
    public void setFreeze(boolean fz) {
        freeze = fz;
    }
    /**
     * Gives the text view the group id plus a running count: with group id 100, the first call
     * sets 100 and the next 101.
     */
    public void setImageId() {
        textView.setId(layGroup.getId() + i);
        i++;
    }
    /**
     * The box must already be in a parent RelativeLayout; margins are random with a 400 px
     * allowance, so a 1000 px tall parent gives a top margin from 0 to 599.
     */
    public void setLocation() {
        layBg = (RelativeLayout) ClipArt.this.getParent();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight()-400));
        layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth()-400));
        layGroup.setLayoutParams(layoutParams);
    }
    public void visiball(){
        btndel.setVisibility(VISIBLE);
        btnrot.setVisibility(VISIBLE);
        btnscl.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
        btnedit.setVisibility(VISIBLE);
    }
    /**
     * Size is in sp, the unit pixelsToSp produces.
     */
    public void setFontSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    public void setText(String Text) {
        textView.setText(Text);
    }
    public void setTextColors_ca(int color) {
        textView.setTextColor(color);
    }
    /**
     * A name starting with "/" is read as an absolute font file path, anything else from the
     * assets fonts folder; either way the name is kept in the tag the edit button reads.
     */
    public void setTextStyle_ca(String font_name) {
        Typeface type;
        if(font_name.startsWith("/"))
        {
            type = Typeface.createFromFile(font_name);
            textView.setTypeface(type);
            textView.setTag(R.string.app_name, font_name);
        }
        else
        {
            type = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font_name);
            textView.setTypeface(type);
            textView.setTag(R.string.app_name, font_name);
        }

    }
    /**
     * Divides by scaledDensity, which includes the user's font scale, so it inverts sp-to-pixel
     * sizing.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
    public String getTextClip(){
        return textView.getText().toString();
    }
}
