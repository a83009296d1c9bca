/*
 * Plays a frame-by-frame animation from image files on a SurfaceView drawn above other views.
 * startAnimation launches a loader thread with its own Looper and Handler. That thread decodes the
 * first preloadCount files into bitmapCache and starts a draw thread. The draw thread paints one
 * cached bitmap every frameDelay milliseconds and posts each drawn index back to the handler,
 * which drops that bitmap and decodes the file preloadCount places ahead. After the last frame the
 * draw thread sends -2, which stops drawing, clears the shared cache and path list and quits the
 * loader's Looper.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorvilia.talkpallive.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * animation play
 */

public class SurfaceViewAnimation {
    /**
     * Target milliseconds per frame; the draw loop sleeps for whatever part of it drawing did not
     * use.
     */
    private int frameDelay = 100;
    private int frameCount;

    /**
     * How many frames are decoded ahead of the one being drawn, which bounds how many bitmaps are
     * held at once.
     */
    private int preloadCount = 5;

    /**
     * Keyed by file path and written by the loader thread while the draw thread reads it; a null
     * value marks a failed decode, which drawNextFrame tells apart from a key not loaded yet.
     */
    private Map<String, Bitmap> bitmapCache = null;

    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private AssetManager assets;

    private List<String> imagePaths;

    private Thread animThread;

    private MyCallBack callback;

    private AnimationStateListener listener;
    private Handler frameHandler;

    /**
     * Must be called before any other method, since they all use callback; the translucent format
     * with Z-order on top lets cleared pixels show the views beneath.
     */
    public void attachSurfaceView(SurfaceView sv, Context context) {
        surfaceView = sv;
        surfaceHolder = sv.getHolder();
        callback = new MyCallBack();
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.setZOrderOnTop(true);
        surfaceHolder.addCallback(callback);
        assets = context.getAssets();
    }

    public void startAnimation(List<String> images) {
        // A second start while frames are still drawing is ignored.
        if (callback.isDrawin) {
            L.log("allBack.isDrawin");
            return;
        }
        // At least two frames are needed, and only the first file is checked for existence; later
        // missing files decode to null and are skipped.
        if (images == null || images.size() <= 1 || !new File(images.get(0)).exists()) {
            return;
        }
        // The caller's list is kept by reference, so stopping clears the caller's list too.
        imagePaths = images;
        bitmapCache = new HashMap<String, Bitmap>();
        frameCount = images.size();
        startLoaderThread();
    }

    public void setFrameDelay(int delay) {
        frameDelay = delay;
    }

    /**
     * Unlike stopAnimation, this leaves frameHandler set, although its Looper is quit.
     */
    public void requestStop() {
        callback.stopDrawing();
    }

    public void setPreloadCount(int count) {
        preloadCount = count;
    }

    public boolean isAnimating() {
        return callback.isDrawin;
    }

    public static interface AnimationStateListener {
        void onAnimationStart();

        void onAnimationStop();
    }

    public void setAnimationStateListener(AnimationStateListener listener) {
        this.listener = listener;
    }

    private class MyCallBack implements SurfaceHolder.Callback {


        private int frameIndex = 0;
        public boolean isDrawin = false;
        private Rect clipRect = new Rect();
        private Canvas canvas;
        private Bitmap currentBitmap;
        public Thread drawThread;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Every frame is scaled to fill this rectangle, the full surface size.
            clipRect.set(0, 0, width, height);

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        /**
         * draw a animation frame
         */
        private void drawNextFrame() {
            // The fields are read once into locals because a stop on another thread sets them to
            // null.
            Map<String, Bitmap> cache = bitmapCache;
            List<String> paths = imagePaths;
            Handler handler = frameHandler;
            // Past the last frame, this ends the draw loop, asks the loader thread to stop and
            // leaves the surface blank.
            if (frameIndex >= frameCount) {
                isDrawin = false;
                if (handler != null) {
                    handler.sendEmptyMessage(-2);
                }
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                return;
            }
            if (cache == null || paths == null || handler == null) {
                return;
            }
            String path;
            synchronized (paths) {
                // A stop may have cleared the list under the same lock.
                if (frameIndex >= paths.size()) {
                    return;
                }
                path = paths.get(frameIndex);
            }
            // The loader has not decoded this frame yet, so the surface is cleared and frameIndex
            // stays put; the same frame is tried again on the next tick.
            if (!cache.containsKey(path)) {
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
                return;
            }
            currentBitmap = cache.get(path);
            // A frame that could not be decoded is skipped.
            if (currentBitmap == null) {
                handler.sendEmptyMessage(frameIndex);
                frameIndex++;
                return;
            }
            // If no canvas is returned, frameIndex is not advanced and this frame is retried. The
            // bitmap is recycled only after it has been posted.
            canvas = surfaceHolder.lockCanvas(clipRect);
            if (canvas != null) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(currentBitmap, null, clipRect, null);
                surfaceHolder.unlockCanvasAndPost(canvas);
                currentBitmap.recycle();
                handler.sendEmptyMessage(frameIndex);
                frameIndex++;
            }
        }

        private void startDrawing() {
            if (listener != null) {
                listener.onAnimationStart();
            }
            isDrawin = true;
            frameIndex = 0;
            drawThread = new Thread() {

                @Override
                public void run() {
                    super.run();
                    while (isDrawin) {
                        try {
                            long now = System.currentTimeMillis();
                            drawNextFrame();
                            // For example, with frameDelay 100 and a 30 ms draw the thread sleeps
                            // 70 ms; a draw longer than the delay gives no sleep.
                            long sleepTime = frameDelay - (System.currentTimeMillis() - now);
                            sleep(sleepTime > 0 ? sleepTime : 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            drawThread.start();
        }

        private void stopDrawing() {
            L.log("stopAnim停止动画");
            // isDrawin is cleared before the interrupt, so the interrupted sleep ends the draw
            // loop.
            isDrawin = false;
            frameIndex = 0;
            if (bitmapCache != null) {
                bitmapCache.clear();
                bitmapCache = null;
            }
            if (imagePaths != null) {
                synchronized (imagePaths) {
                    imagePaths.clear();
                }
                imagePaths = null;
            }
            if (drawThread != null) {
                drawThread.interrupt();
            }
            if (frameHandler != null) {
                frameHandler.getLooper().quit();
            }
            if (listener != null) {
                listener.onAnimationStop();
            }
        }
    }

    /**
     * Performs the same teardown as stopDrawing, but also drops frameHandler and swallows any
     * exception.
     */
    public void stopAnimation() {
        L.log("停止动画");
        try {
            callback.isDrawin = false;
            callback.frameIndex = 0;
            if (bitmapCache != null) {
                bitmapCache.clear();
                bitmapCache = null;
            }
            if (imagePaths != null) {
                synchronized (imagePaths) {
                    imagePaths.clear();
                }
                imagePaths = null;
            }
            if (callback.drawThread != null) {
                callback.drawThread.interrupt();
            }
            if (listener != null) {
                listener.onAnimationStop();
            }
            if (frameHandler != null) {
                frameHandler.getLooper().quit();
                frameHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLoaderThread() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                // The Looper must exist before the Handler is made. handleFrame(-1) runs before
                // loop(), so the first frames are decoded before any draw-thread message is
                // handled.
                Looper.prepare();
                frameHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == -2) {
                            handleFrame(-2);
                            // Ends Looper.loop(), so the loader thread exits.
                            getLooper().quit();
                        } else {
                            handleFrame(msg.what);
                        }
                    }
                };
                handleFrame(-1);
                Looper.loop();
            }
        }.start();
    }

    /**
     * -1 preloads the first frames and starts drawing, -2 stops drawing,
     * any other value drops that frame and loads the one preloadCount ahead.
     */
    private void handleFrame(int index) {
        if (index == -1) {
            // With preloadCount 5 and frameCount 3, only frames 0 to 2 are decoded.
            for (int i = 0; i < preloadCount && i < frameCount; i++) {
                if (imagePaths != null && bitmapCache != null) {
                    bitmapCache.put(imagePaths.get(i), BitmapFactory.decodeFile(imagePaths.get(i)));
                }
            }
            callback.startDrawing();

            return;
        }
        if (index == -2) {
            callback.stopDrawing();
            return;
        }
        // Take frameCount 10 and preloadCount 5: index 0 loads frame 5 and index 4 loads frame 9.
        // From index 5 on, 5 + 5 > 9, so the method returns before removing anything.
        if (imagePaths == null || bitmapCache == null || (preloadCount + index) > (frameCount - 1)) {
            return;
        }
        bitmapCache.remove(imagePaths.get(index));
        // decodeFile returns null on failure, and the null is stored so the draw thread skips that
        // frame.
        bitmapCache.put(imagePaths.get(preloadCount + index), BitmapFactory.decodeFile(imagePaths.get(preloadCount + index)));

    }
}
