/*
 * Builds a text sticker that the user can move, resize, rotate, edit and delete, inflated from the
 * clipart layout with a StyledTextView, an EditText, four handle buttons and a border. Touching
 * the body selects it: its tools are shown, those of sibling TextClipArt views are hidden,
 * MainActivity is told, and the view is dragged by changing its margins. A double tap or the edit
 * button switches between showing the label and editing it. The rotate handle sets the rotation
 * from the finger's angle around the centre, and the scale handle resizes the view along its own
 * rotated axes. The shared layoutParams and baseX/baseY fields are reset by each gesture's down
 * event, and deletion is handed to the ClipArtToolsListener.
 */
package com.zenlator.editor.CustomViews;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zenlator.editor.MainActivity;
import com.zenlator.editor.R;
import com.zenlator.editor.Utils;

public class TextClipArt extends RelativeLayout {
	private float pvtX, pvtY;
	/**
	 * View rotation captured when a rotate gesture starts; each move adds the angle swept since
	 * then.
	 */
	private float startDegree;
	/**
	 * Centre of the view in parent coordinates, taken from the margins on rotate down.
	 */
	private int pivX, pivY;
	/**
	 * Reused by each gesture: the finger offset from the margins while dragging, the vector from
	 * the pivot while rotating, and the raw start point while scaling; baseW/baseH keep the size
	 * at scale start.
	 */
	private int baseX,
			baseY,
			baseW,
			baseH;
	private ImageView imgBorder;
	public ImageButton btnDelete,
			btnEdit,
			btnScale,
			btnRotate;
	public StyledTextView textView;
	public EditText editText;
	private Context mContext;
	/**
	 * isDraggable also marks display mode; false means the EditText is shown and dragging is off.
	 */
	public boolean isDraggable = true, isHighlighted = false;
	private boolean freeze = false;
	int margTop,
			margLeft;
	private ClipArtToolsListener callback;
	/**
	 * Created once the label is measured, then replaced by the current params in the rotate and
	 * scale handlers.
	 */
	private RelativeLayout.LayoutParams
			layoutParams;
	private int fontId = 1;

	/**
	 * The layout is inflated into this view so findViewById works, and the buttons must be wired
	 * before initializeTools attaches listeners to them.
	 */
	public TextClipArt(@NonNull Context context, int viewId, View pView, String txt) {
		super(context);
		setId(viewId);
		LayoutInflater inflater =
				(LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clipart, this, true);
		textView = findViewById(R.id.txt_clipArt);
		editText = findViewById(R.id.ed_clipArt);
		textView.setText(txt);
		mContext = context;
		wireUIComponents();
		// Posted so the label has been measured; the view is the text size plus 60 dp each way for
		// the handles, so 200x50 px text at a density of 2 gives 320x170 px.
		textView.post(new Runnable() {
			@Override
			public void run() {
				layoutParams = new RelativeLayout.LayoutParams(textView.getWidth() + (int) Utils.convertDpToPixel(60, context), textView.getHeight() + (int) Utils.convertDpToPixel(60, context));
				layoutParams.topMargin = 70;
				setLayoutParams(layoutParams);
			}
		});
		initializeTools(context);
	}

	/**
	 * Asks for the soft keyboard on editText; SHOW_IMPLICIT marks it as a request the user did not
	 * make explicitly.
	 */
	private void checkFocusAndOpenImme() {
		InputMethodManager inputMethodManager =
				(InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager =
				(InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void initializeTools(Context context) {
		setViewDraggableByUser(context);
		setViewScalableByUser();
		setViewRotatableByUser();
		setBtnDelete();
		setBtnEdit();
	}

	/**
	 * Entering edit mode copies the label's text and colour into the field and opens the keyboard.
	 * Leaving it copies the trimmed text back, unless the field is empty, in which case the old
	 * text is kept.
	 */
	private void insertText() {
		if (isDraggable) {
			animateImageView(btnEdit);
			btnEdit
					.setImageDrawable(mContext
							.getResources()
							.getDrawable(R.drawable.check));
			isDraggable = !isDraggable;
			textView.setVisibility(GONE);
			editText.setVisibility(VISIBLE);
			editText.setTextColor(textView.getCurrentTextColor());
			editText.setEnabled(true);
			editText.requestFocus();
			checkFocusAndOpenImme();
			editText.setText(textView.getText().toString());
		} else {
			animateImageView(btnEdit);
			btnEdit
					.setImageDrawable(mContext
							.getResources()
							.getDrawable(R.drawable.edit));
			isDraggable = !isDraggable;
			editText.setVisibility(GONE);
			textView.setVisibility(VISIBLE);
			hideSoftKeyboard();
			if (!editText.getText().toString().equals("")) {
				textView.setText(editText.getText().toString().trim());
			}
		}
	}

	/**
	 * The listener must be set through setClipArtToolsListener before the delete button is tapped.
	 */
	private void setBtnDelete() {
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onDelete();
			}
		});
	}

	private void setBtnEdit() {
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				insertText();
			}
		});
	}

	private void setViewDraggableByUser(Context context) {
		setOnTouchListener(new OnTouchListener() {
			final GestureDetector gestureDetector;

			{
				GestureDetector.SimpleOnGestureListener listener =
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onDoubleTap(@NonNull MotionEvent e) {
								insertText();
								return super.onDoubleTap(e);
							}

							@Override
							public boolean onDoubleTapEvent(@NonNull MotionEvent e) {

								return super.onDoubleTapEvent(e);
							}
						};
				gestureDetector = new GestureDetector(context, listener);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every event before the isDraggable check, so a double tap in
				// edit mode also leaves edit mode.
				gestureDetector.onTouchEvent(event);
				// Copies the live size and margins into layoutParams so a drag starts from any
				// size the scale handle set.
				layoutParams.width = getWidth();
				layoutParams.height = getHeight();
				layoutParams.leftMargin =
						((LayoutParams) getLayoutParams()).leftMargin;
				layoutParams.rightMargin =
						((LayoutParams) getLayoutParams()).rightMargin;
				layoutParams.topMargin =
						((LayoutParams) getLayoutParams()).topMargin;
				layoutParams.bottomMargin =
						((LayoutParams) getLayoutParams()).bottomMargin;
				setLayoutParams(layoutParams);
				// Siblings are compared by id, so each TextClipArt needs a unique id for the
				// others to be deselected.
				showTools();
				RelativeLayout parent = (RelativeLayout) getParent();
				for (int i = 0; i < parent.getChildCount(); i++) {
					if (parent.getChildAt(i) instanceof TextClipArt) {
						TextClipArt ctClipArt = (TextClipArt) parent.getChildAt(i);
						if (ctClipArt.getId() != getId()) {
							ctClipArt.hideTools();
						}
					}
				}
				// The context must be a MainActivity, or this cast fails.
				MainActivity activity = (MainActivity) context;
				activity.setSelectedClipArt(TextClipArt.this);
				if (isDraggable) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							invalidate();
							gestureDetector.onTouchEvent(event);
							bringToFront();
							performClick();
							// Keeps the finger's grip point: with a margin of 100 and a raw x of
							// 250, baseX is 150, so moving to 300 sets the margin to 150.
							baseX =
									(int) (event.getRawX() - layoutParams.leftMargin);
							baseY =
									(int) (event.getRawY() - layoutParams.topMargin);
							return true;
						case MotionEvent.ACTION_MOVE:
							int x = (int) event.getRawX();
							int y = (int) event.getRawY();
							// Each axis moves only if at least a third of the view stays inside:
							// with a width of 300 in a 1080 px parent, the left margin must lie
							// strictly between -200 and 980, otherwise it keeps its old value.
							if (x - baseX > -(getWidth() * 2 / 3) && x - baseX < parent.getWidth() - (getWidth() / 3)) {
								layoutParams.leftMargin = x - baseX;
							}
							if (y - baseY > -(getHeight() * 2 / 3) && y - baseY < parent.getHeight() - (getHeight() / 3)) {
								layoutParams.topMargin = y - baseY;
							}
							// Large negative right and bottom margins stop the view from being
							// squeezed as it nears the parent's right or bottom edge.
							layoutParams.rightMargin = -222;
							layoutParams.bottomMargin = -222;
							setLayoutParams(layoutParams);
							break;
					}
				}
				return true;
			}
		});
	}

	private void setViewRotatableByUser() {
		btnRotate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				layoutParams =
						(RelativeLayout.LayoutParams) getLayoutParams();
				int y, x;
				// Converts the raw screen touch into parent coordinates so it matches the
				// margin-based pivot.
				RelativeLayout parent = (RelativeLayout) TextClipArt.this.getParent();
				int[] location = new int[2];
				parent.getLocationOnScreen(location);
				x = (int) event.getRawX() - location[0];
				y = (int) event.getRawY() - location[1];
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						invalidate();
						startDegree = getRotation();
						pivX = layoutParams.leftMargin + (getWidth() / 2);
						pivY = layoutParams.topMargin + (getHeight() / 2);
						baseX =
								x - pivX;
						// The y axis is flipped so atan2 gives angles counter-clockwise from the
						// right, as in maths.
						baseY =
								pivY - y;
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						// Screen rotation runs clockwise, so start minus current is the clockwise
						// sweep: starting right of the pivot and moving straight below gives 0 -
						// (-90) = 90 degrees.
						double currentAngle =
								Math.atan2(pivY - y, x - pivX);
						double startAngle =
								Math.atan2(baseY, baseX);
						int roundValue =
								(int) (Math.toDegrees(startAngle) - Math.toDegrees(currentAngle));
						// The difference lies in (-360, 360), so adding 360 to any negative value
						// gives the same orientation in [0, 360); for example -90 becomes 270.
						if (roundValue < 0 && roundValue >= -180) {
							roundValue +=
									360;
						} else if (roundValue < -180) {
							roundValue +=
									360;
						}
						setRotation((roundValue + startDegree) % 360);
						break;
				}
				return true;
			}
		});
	}

	private void setViewScalableByUser() {
		btnScale.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				layoutParams =
						(RelativeLayout.LayoutParams) getLayoutParams();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						invalidate();
						baseX =
								x;
						baseY =
								y;
						baseW =
								getWidth();
						baseH =
								getHeight();
						int[] location =
								new int[2];
						getLocationOnScreen(location);
						margLeft =
								layoutParams.leftMargin;
						margTop =
								layoutParams.topMargin;
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						// The drag vector is turned into the view's own axes by subtracting its
						// rotation. At 0 degrees, a drag of 30 right and 40 down gives diff_x 30
						// and diff_y 40; at 90 degrees the same drag gives 40 and -30.
						float angle =
								(float) Math.toDegrees(Math.atan2(y - baseY, x - baseX));
						if (angle < 0) {
							angle += 360;
						}
						int w =
								x - baseX;
						int h =
								y - baseY;
						int diff_x =
								(int) (Math.sqrt((w * w) + (h * h)) * Math.cos(Math.toRadians(angle - getRotation())));
						int diff_y =
								(int) (Math.sqrt((w * w) + (h * h)) * Math.sin(Math.toRadians(angle - getRotation())));
						int newWidth =
								baseW + diff_x;
						int newHeight =
								baseH + diff_y;
						// Each dimension changes only while it stays above 150 px, so shrinking
						// further keeps the last larger size.
						if (newWidth > 150) {
							layoutParams.width =
									newWidth;
						}
						if (newHeight > 150) {
							layoutParams.height =
									newHeight;
						}
						layoutParams.rightMargin =
								-222;
						layoutParams.bottomMargin =
								-222;
						setLayoutParams(layoutParams);
						// Fires this view's long-click listener on every scale move.
						performLongClick();
						break;
				}
				return true;
			}
		});
	}

	/**
	 * These ids must exist in the clipart layout; each handle's listener depends on them.
	 */
	private void wireUIComponents() {
		btnDelete =
				findViewById(R.id.del);
		btnEdit =
				findViewById(R.id.edit);
		btnRotate =
				findViewById(R.id.rotate);
		btnScale =
				findViewById(R.id.sacle);
		imgBorder =
				findViewById(R.id.img_border);
	}

	/**
	 * A 200 ms pulse that slows down, played on the edit button each time the mode switches.
	 */
	private void animateImageView(ImageView view) {
		YoYo
				.with(Techniques.Pulse)
				.duration(200)
				.interpolate(new DecelerateInterpolator())
				.playOn(view);
	}

	public void setClipArtToolsListener(ClipArtToolsListener clipArtToolsListener) {
		callback = clipArtToolsListener;
	}

	/**
	 * Stored for callers only; this class does not use it to choose the font.
	 */
	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	public int getFontId() {
		return fontId;
	}

	/**
	 * Of these methods, only onDelete is called from this class.
	 */
	public interface ClipArtToolsListener {
		void onDelete();

		void onEditText(String path);

		void onRotate();

		void onScale();
	}

	public void showTools() {
		btnEdit.setVisibility(VISIBLE);
		btnDelete.setVisibility(VISIBLE);
		btnScale.setVisibility(VISIBLE);
		btnRotate.setVisibility(VISIBLE);
		imgBorder.setVisibility(VISIBLE);
	}

	/**
	 * Also closes the keyboard, so selecting another sticker dismisses one opened for editing.
	 */
	public void hideTools() {
		btnEdit.setVisibility(INVISIBLE);
		btnDelete.setVisibility(INVISIBLE);
		btnScale.setVisibility(INVISIBLE);
		btnRotate.setVisibility(INVISIBLE);
		imgBorder.setVisibility(INVISIBLE);
		hideSoftKeyboard();
	}

}
