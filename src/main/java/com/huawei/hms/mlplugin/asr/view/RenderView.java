/*
 * Provides a SurfaceView base class that redraws itself on a background RenderThread about every
 * 16 ms. A new thread is created on each surfaceCreated, started by start() or a focus change, and
 * told to end in surfaceDestroyed. Frame drawing and these flag changes all synchronize on one
 * static lock. Subclasses supply drawFrame, called on every frame while the thread runs, and
 * drawTimed, which also gets milliseconds since the thread began and runs only between start() and
 * stop().
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.hms.mlplugin.asr.AsrLog;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static, so every RenderView instance and its thread share one monitor.
     */
    private static final Object renderLock = new byte[0];

    private List<Object> listeners;

    private RenderThread renderThread;

    /**
     * Set by start() and cleared by stop(). It gates only drawTimed and the focus-change branch,
     * not the thread's own running flag.
     */
    private boolean running = false;

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    static Object getRenderLock() {
        return renderLock;
    }

    /**
     * Has no effect on drawing until surfaceCreated has made a thread.
     */
    public void start() {
        running = true;
        startRenderThread();
    }

    protected abstract void drawFrame(Canvas canvas);

    protected abstract void drawTimed(Canvas canvas, long timed);

    /**
     * The thread keeps drawing frames; only the timed drawing stops.
     */
    public void stop() {
        running = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 窗口获取焦点时自动启动线程成立(即运行)
        if (hasFocus && running) {
            start();
            return;
        }
        // Both branches reach startRenderThread, so even a stopped view gets its thread started,
        // though that thread skips drawTimed.
        startRenderThread();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        listeners = null;
        // Each new surface gets a fresh thread in state NEW, because a finished Thread cannot be
        // started again.
        renderThread = new RenderThread(this);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width,
                               final int height) {
        // 故意留空
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        // Taken under the lock so the flags do not change in the middle of a frame. The loop then
        // exits after its current sleep.
        synchronized (renderLock) {
            renderThread.running = false;
            renderThread.stopRequested = true;
        }
    }

    private void startRenderThread() {
        // Does nothing before the first surfaceCreated or while the thread is already running.
        // Thread.start() is called only in state NEW, since starting it twice throws
        // IllegalThreadStateException.
        if (renderThread == null || renderThread.running) {
            return;
        }
        renderThread.running = true;
        try {
            if (renderThread.getState() == Thread.State.NEW) {
                renderThread.start();
            }
        } catch (Exception e) {
            AsrLog.e("RenderView", "startThread e = " + e.getMessage());
        }
    }

    static final class RenderThread extends Thread {
        boolean running = false;

        private boolean stopRequested = false;

        private boolean drawing = false;

        /**
         * A weak reference lets the view be collected while the thread is alive; a cleared
         * reference ends the loop.
         */
        private WeakReference<RenderView> viewRef;

        /**
         * 构造方法，初始化RenderThread
         *
         * @param renderView 要渲染的视图
         */
        public RenderThread(final RenderView renderView) {
            super("RenderThread");
            viewRef = new WeakReference<RenderView>(renderView);
        }

        private RenderView getView() {
            return viewRef.get();
        }

        @Override
        public final void run() {
            long startTime = SystemClock.elapsedRealtime();
            while (!stopRequested) {
                synchronized (getRenderLock()) {
                    // While running is false the loop keeps sleeping and polling without drawing
                    // until stopRequested is set.
                    if (running) {
                        SurfaceView surfaceView = getView();
                        SurfaceHolder holder = null;
                        if (surfaceView != null) {
                            holder = surfaceView.getHolder();
                        }
                        RenderView renderView = getView();
                        if (holder == null || renderView == null) {
                            // 界面正在被销毁
                            running = false;
                            return;
                        }

                        // lockCanvas can return null when the surface is not available, and that
                        // frame is then skipped.
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            renderView.drawFrame(canvas);
                            if (renderView.running) {
                                long timed = SystemClock.elapsedRealtime() - startTime;
                                if (renderView.listeners != null) {
                                    int count = renderView.listeners.size();
                                    for (int i = 0; i < count; i++) {
                                        renderView.listeners.get(i);
                                    }
                                } else {
                                    renderView.drawTimed(canvas, timed);
                                }
                            }
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                try {
                    // About 16 ms between frames plus drawing time, roughly 60 per second. The
                    // sleep is outside the lock so other threads can change the flags meanwhile.
                    sleep(16);
                } catch (InterruptedException e) {
                    AsrLog.e("RenderView", "InterruptedException e = " + e.getMessage());
                }
            }
        }
    }
}
