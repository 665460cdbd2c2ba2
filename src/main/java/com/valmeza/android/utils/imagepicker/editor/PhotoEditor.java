/*
 * Lets the user edit a photo shown in an RSPPhotoEditorView by adding brush strokes and text
 * overlays. The Builder supplies the context, the view and the pinch-scaling flag. The constructor
 * takes the brush view from the parent and records each finished stroke. addedViews and redoViews
 * work as two stacks. Every new stroke or text clears redo. undo and redo move the top entry
 * between the stacks, and either ask the brush view to undo or redo its own last stroke or remove
 * or re-add the text view. Text overlays are dragged, scaled and tapped through
 * OverlayTouchListener. saveImage draws the view on the calling thread, writes the file on a new
 * thread, and posts the result to the main thread.
 */
package com.valmeza.android.utils.imagepicker.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.views.RSPDrawingBrushView;
import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Draws brush strokes and text over the photo of an RSPPhotoEditorView, with undo and redo, and
 * saves what is shown into an image file.
 */
public class PhotoEditor {

    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    private final Context context;
    private final RSPPhotoEditorView parentView;
    private final RSPDrawingBrushView brushDrawingView;
    private final boolean isTextPinchZoomable;
    /**
     * Overlays in the order they were made. A brush stroke is recorded as the brush view itself,
     * whose own stack holds the strokes.
     */
    private final ArrayList<View> addedViews = new ArrayList<>();
    /**
     * Overlays that were undone, most recent last. Adding any new stroke or text empties this
     * list.
     */
    private final ArrayList<View> redoViews = new ArrayList<>();
    private OnPhotoEditorListener mOnPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        // The editor and the parent share this brush view; the editor keeps no brush settings of
        // its own and forwards them all to it.
        this.brushDrawingView = builder.parentView.getBrushDrawingView();
        this.isTextPinchZoomable = builder.isTextPinchZoomable;
        brushDrawingView.setBrushViewChangeListener(new RSPDrawingBrushView.BrushViewChangeListener() {
            @Override
            public void onStartDrawing() {
                if (mOnPhotoEditorListener != null)
                    mOnPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
            }

            @Override
            public void onStopDrawing() {
                // Each finished stroke pushes the same brush view again. For example, text,
                // stroke, stroke gives the list [text, brush, brush], and two undo calls then ask
                // the brush view to undo twice.
                redoViews.clear();
                addedViews.add(brushDrawingView);
                if (mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                    mOnPhotoEditorListener.onAddViewListener(ViewType.BRUSH_DRAWING, addedViews.size());
                }
            }
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        this.mOnPhotoEditorListener = onPhotoEditorListener;
    }

    public View getParentView() {
        return parentView;
    }

    public View getBrushDrawingView() {
        return brushDrawingView;
    }

    /**
     * Adds a text overlay centred on the image area rect {left, top, width, height}.
     */
    public void addText(String text, int colorCode, int[] rect) {
        // Brush mode stays off after this, so the caller must call setBrushDrawingMode(true) to
        // draw again.
        brushDrawingView.setBrushDrawingMode(false);
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCode);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // Measuring with UNSPECIFIED gives the text's natural size before layout, which is needed
        // to centre it. For example, with rect {0, 100, 1080, 800} and a 200x80 measure, x = (1080
        // - 200) / 2 = 440 and y = 100 + (800 - 80) / 2 = 460.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.setX(rect[0] + (rect[2] - textView.getMeasuredWidth()) / 2f);
        textView.setY(rect[1] + (rect[3] - textView.getMeasuredHeight()) / 2f);
        textView.setOnTouchListener(new OverlayTouchListener(textView));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentView.addView(textView, params);
        redoViews.clear();
        addedViews.add(textView);
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(ViewType.TEXT, addedViews.size());
    }

    /**
     * Changes a text overlay made by addText; other views are left alone.
     */
    public void editText(View view, String inputText, int colorCode) {
        // The contains check also skips overlays that have been undone, since they sit in
        // redoViews instead.
        if (view instanceof TextView && addedViews.contains(view)) {
            TextView textView = (TextView) view;
            textView.setText(inputText);
            textView.setTextColor(colorCode);
            // Asks the parent to lay out the wrap-content overlay again for the new text.
            parentView.updateViewLayout(view, view.getLayoutParams());
        }
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    public void setBrushSize(int size) {
        brushDrawingView.setBrushSize(size);
    }

    public float getBrushSize() {
        return brushDrawingView.getBrushSize();
    }

    /**
     * @param opacity 0 to 100
     */
    public void setOpacity(int opacity) {
        brushDrawingView.setOpacity(opacity);
    }

    public float getOpacity() {
        return brushDrawingView.getOpacity();
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    /**
     * Returns false when there is nothing to undo, and true after moving one entry to the redo
     * stack.
     */
    public boolean undo() {
        if (addedViews.isEmpty())
            return false;
        View view = addedViews.remove(addedViews.size() - 1);
        // Compared by identity: only the brush view itself stands for a stroke.
        if (view == brushDrawingView) {
            brushDrawingView.undo();
        } else {
            parentView.removeView(view);
        }
        redoViews.add(view);
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
        return true;
    }

    public boolean redo() {
        if (redoViews.isEmpty())
            return false;
        View view = redoViews.remove(redoViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.redo();
        } else {
            // The re-added view keeps the layout params and position it had when it was removed.
            parentView.addView(view);
        }
        addedViews.add(view);
        if (mOnPhotoEditorListener != null)
            mOnPhotoEditorListener.onAddViewListener(
                    view == brushDrawingView ? ViewType.BRUSH_DRAWING : ViewType.TEXT, addedViews.size());
        return true;
    }

    /**
     * Removes every text overlay and brush stroke; the photo itself stays.
     */
    public void clearAllViews() {
        // Text overlays are removed from the parent. The brush view stays in the parent and only
        // its strokes are wiped, and emptying redoViews means the cleared overlays cannot be
        // redone.
        for (View view : addedViews) {
            if (view != brushDrawingView)
                parentView.removeView(view);
        }
        addedViews.clear();
        redoViews.clear();
        brushDrawingView.clearAll();
    }

    /**
     * Draws the editor as shown, keeps the rect {left, top, width, height} of it, and writes it
     * as PNG to imagePath off the main thread. The listener is called on the main thread.
     */
    public void saveImage(@NonNull final String imagePath, int[] rect, @NonNull final OnSaveListener onSaveListener) {
        // Bound to the main looper whichever thread calls saveImage, so both callbacks below
        // arrive on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Bitmap result;
        try {
            // Rendering runs on the calling thread. If the view has not been laid out yet (zero
            // size) or the rect falls outside it, createBitmap throws. That failure goes to the
            // listener immediately on the calling thread, not posted. For example, a 1080x1920
            // view with rect {0, 200, 1080, 1440} gives a 1080x1440 image.
            Bitmap whole = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(whole));
            result = Bitmap.createBitmap(whole, rect[0], rect[1], rect[2], rect[3]);
        } catch (final Exception e) {
            onSaveListener.onFailure(e);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(imagePath);
                    // Passing false overwrites any existing file at the path.
                    FileOutputStream out = new FileOutputStream(file, false);
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect.
                        result.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // Success is posted only after the file has been closed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSaveListener.onSuccess(imagePath);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSaveListener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Moves a text overlay with one finger, scales it with two when pinch scaling is on, and
     * reports a tap as an edit request.
     */
    private class OverlayTouchListener implements View.OnTouchListener {
        private final TextView view;
        private final GestureDetector tapDetector;
        private final ScaleGestureDetector scaleDetector;
        /**
         * These hold the offset between the finger and the overlay's top-left corner in raw screen
         * coordinates, so the overlay keeps that offset while dragged. For example, with the view
         * at x 100 and a touch at raw x 250, downX is 150, and a move to raw x 400 places the view
         * at 250.
         */
        private float downX;
        private float downY;

        OverlayTouchListener(final TextView view) {
            this.view = view;
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (mOnPhotoEditorListener != null)
                        mOnPhotoEditorListener.onEditTextChangeListener(view, view.getText().toString(), view.getCurrentTextColor());
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The new scale is clamped to 0.5 to 5 and applied to both axes from scaleX.
                    // For example, 4.8 times 1.1 gives 5.28, which becomes 5.
                    float scale = Math.max(0.5f, Math.min(5f, view.getScaleX() * detector.getScaleFactor()));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With pinch scaling off, the scale detector never starts, so the one-finger test
            // below is the only guard on dragging.
            if (isTextPinchZoomable)
                scaleDetector.onTouchEvent(event);
            // The tap detector sees every event, so a tap that does not move the finger also
            // reports an edit request.
            tapDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX() - v.getX();
                    downY = event.getRawY() - v.getY();
                    if (mOnPhotoEditorListener != null)
                        mOnPhotoEditorListener.onStartViewChangeListener(ViewType.TEXT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves with two fingers, or while a pinch is in progress, are ignored so the
                    // overlay does not jump while being scaled.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        v.setX(event.getRawX() - downX);
                        v.setY(event.getRawY() - downY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mOnPhotoEditorListener != null)
                        mOnPhotoEditorListener.onStopViewChangeListener(ViewType.TEXT);
                    break;
                default:
                    break;
            }
            // Returning true for every event keeps the rest of the gesture coming to this overlay.
            return true;
        }
    }

    public static class Builder {
        private final Context context;
        private final RSPPhotoEditorView parentView;
        /**
         * Pinch scaling of text is on unless the caller turns it off.
         */
        private boolean isTextPinchZoomable = true;

        public Builder(Context context, RSPPhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            this.isTextPinchZoomable = textPinchZoomable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
