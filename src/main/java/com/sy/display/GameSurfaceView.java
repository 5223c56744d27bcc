/*
 * Android surface view that hosts the game. On construction it registers device info, applies the
 * window flags, picks the first surface type that accepts the call and sets a pixel format by API
 * level. Key events are translated to game codes and, along with touch and focus changes, passed
 * to the Game set through setInputListener, which must be set before input arrives. Two static
 * flags record window focus and the need for a redraw.
 */
package com.sy.display;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    Activity activity;

    /**
     * Whether the window currently has focus.
     */
    public static boolean visible = true;

    /**
     * Whether a frame redraw is required.
     */
    public static boolean needsRedraw = true;

    /** Window controller of the parent activity. */
    private ScreenListener engine;

    /**
     * View size, recorded when the surface is created.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /* Receives the input events of this view. */
    private Game inputListener;

    public GameSurfaceView(final Activity activity) {
        // The application context is passed to the view, while the activity itself is kept in
        // initialize.
        super(activity.getApplicationContext());

        initialize(activity);
    }

    /**
    *
    * Translates the Android D-pad key codes to the game's key codes.
    *
    * @param androidKeyCode the Android key code to be translated.
    *
    * @return 1 up, 2 down, 3 left, 4 right, 5 fire, 0 if none found.
    */
    private static int mapKeyCode(final int androidKeyCode) {
         int returnValue = 0;

         switch(androidKeyCode) {
             case KeyEvent.KEYCODE_DPAD_UP:
                 returnValue = 1;
                 break;
             case KeyEvent.KEYCODE_DPAD_DOWN:
                 returnValue = 2;
                 break;
             case KeyEvent.KEYCODE_DPAD_LEFT:
                 returnValue = 3;
                 break;
             case KeyEvent.KEYCODE_DPAD_RIGHT:
                 returnValue = 4;
                 break;
             case KeyEvent.KEYCODE_DPAD_CENTER:
                 returnValue = 5;
                 break;
             default:
                 break;
         }

         return returnValue;
    }

    /**
     * @return the ScreenListener object associated with this view.
     */
    public final ScreenListener getEngine() {
        return engine;
    }

    public final void initialize(final Activity hostActivity) {
        activity = hostActivity;

        // An exception at any step skips the remaining steps without a report.
        try {
            // Device info must be initialised before the window controller is fetched from it.
            DeviceInfo.init(activity, this);

            engine = DeviceInfo.getWindowController();

            engine.applyWindowFlags();

            holder = getHolder();
            /*
             * Tries a hardware surface first, then a GPU surface,
             * and finally a normal surface.
             */
            int result = 0;
            try {
                holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
                result = 1;
            } catch (Exception e) {
                try {
                    holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                    result = 2;
                } catch (Exception ignored) {
                    holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                    result = 0;
                }
            }
            // The chosen type is only logged.
            switch (result) {
                case 1:
                    Log.i("Android2DView", "Hardware surface");
                    break;
                case 2:
                    Log.i("Android2DView", "GPU surface");
                    break;
                default:
                    Log.i("Android2DView", "No hardware acceleration available");
                    break;
            }

            // Registers this view for surface lifecycle callbacks, which record the size on
            // creation.
            holder.addCallback(this);


            // Devices before Gingerbread get a 16-bit RGB_565 surface, and newer ones a
            // translucent format.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                holder.setFormat(PixelFormat.RGB_565);
            } else {
                holder.setFormat(PixelFormat.TRANSLUCENT);
            }
        } catch (Exception ignored) {
        }
    }

    public final void setInputListener(final Game listener) {
        this.inputListener = listener;
    }

    @Override
    public final boolean onKeyDown(final int androidKeyCode, final KeyEvent keyEvent) {
        // Unmapped keys reach the listener as 0; the event still goes on to the default handling.
        inputListener.onKeyPressed(mapKeyCode(androidKeyCode));

        return super.onKeyDown(androidKeyCode, keyEvent);
    }

    @Override
    public final boolean onKeyUp(final int androidKeyCode, final KeyEvent keyEvent) {
        inputListener.onKeyReleased(mapKeyCode(androidKeyCode));

        return super.onKeyUp(androidKeyCode, keyEvent);
    }

    /**
     * Handle touch events.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        inputListener.onTouchEvent(motionEvent);
        // Returning true keeps the rest of the gesture, such as moves and lifts, coming to this
        // view.
        return true;
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        // Losing focus marks the game hidden; the listener gets an update and the next frame is
        // redrawn.
        GameSurfaceView.visible = hasFocus;
        inputListener.onUpdate();
        needsRedraw = true;
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder,
            final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        surfaceWidth = this.getWidth();
        surfaceHeight = this.getHeight();
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {}
}
