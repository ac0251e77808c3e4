/*
 * Turns a touch on the delete button into key input: down marks it pressed, the first move
 * schedules RepeatRunnable on a new Handler, and up or cancel removes that callback and sends the
 * final release.
 */
package com.android.inputmethod.keyboard.richcontent;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener implements View.OnTouchListener {
    final RichContentView richContentView;
    /**
     * Null while no repeat is scheduled; set on the first move and cleared on up or cancel, and it
     * is also the handler RepeatRunnable reposts itself on.
     */
    private Handler handler;
    View currentView;
    Runnable repeatRunnable;

    RepeatTouchListener(final RichContentView richContentView) {
        this.richContentView = richContentView;
        repeatRunnable = new RepeatRunnable(this);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Stored on every event so RepeatRunnable releases the view touched last.
        currentView = view;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RichContentView.pressView(richContentView, view);
                return true;

            case MotionEvent.ACTION_MOVE:
                // A non-null handler means the repeat is already scheduled, so it is never posted
                // twice. The bounds check below runs on every move.
                if (handler == null) {
                    handler = new Handler();
                    // 100 터치 혹은 클릭 시 해당 작업 루프 실행
                    handler.postDelayed(repeatRunnable, 100);
                }

                // 뷰 밖으로 나가면 배경을 지운다
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                // Example: on a 100-pixel-wide button, x = -3 or x = 120 clears the background,
                // while the repeat keeps running.
                if (x < 0 || view.getWidth() < x || y < 0 || view.getHeight() < y) {
                    RichContentView.resetBackground(richContentView, view);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (handler != null) {
                    // Removing the callback before nulling stops pending repeats; the release
                    // below then sends one more input.
                    handler.removeCallbacks(repeatRunnable);
                    handler = null;
                }
                RichContentView.releaseView(richContentView, view);
                return true;
            default:
                return false;
        }
    }

    static Handler getHandler(RepeatTouchListener repeatTouchListener) {
        return repeatTouchListener.handler;
    }
}
