/*
 * Drives the held delete button's repeat: each run sends a release for the listener's current
 * view, then reposts itself on the listener's handler 100 ms later until that callback is removed.
 */
package com.android.inputmethod.keyboard.richcontent;

class RepeatRunnable implements Runnable {
    final RepeatTouchListener repeatTouchListener;

    RepeatRunnable(final RepeatTouchListener owner) {
        this.repeatTouchListener = owner;
    }

    @Override
    public void run() {
        RichContentView.releaseView(repeatTouchListener.richContentView, repeatTouchListener.currentView);

        // 다시 자기 자신을 호출하도록 하여 루프를 돌게 만든다.
        RepeatTouchListener.getHandler(repeatTouchListener).postDelayed(this, 100);
    }
}
