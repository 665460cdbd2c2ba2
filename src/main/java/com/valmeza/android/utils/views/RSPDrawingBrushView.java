/*
 * Records finger strokes as paths, each paired with a paint built when the stroke began, and
 * replays them all on every draw into an offscreen layer. Touches are taken only in drawing mode.
 * A finished stroke goes onto the strokes list, undo and redo move strokes between that list and
 * redoStrokes, and starting a new stroke empties redoStrokes. The listener hears the start and the
 * end of each stroke.
 */
package com.valmeza.android.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand drawing layer of RSPPhotoEditorView. Each finger stroke becomes one path with the
 * paint in force when it started; the eraser is a stroke that clears what is under it.
 */
public class RSPDrawingBrushView extends View {

    /**
     * Told when a stroke starts and when it is finished, so the editor can count it for undo.
     */
    public interface BrushViewChangeListener {
        void onStartDrawing();

        void onStopDrawing();
    }

    /**
     * Moves smaller than 4 px on both axes are skipped, so a resting finger does not add tiny
     * segments.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * strokes is drawn in order, oldest first; redoStrokes is a stack whose last entry is the next
     * one redo restores.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> redoStrokes = new ArrayList<>();

    private float brushSize = 25;
    // 0 to 100 percent.
    private int opacity = 100;
    private int brushColor = Color.BLACK;
    private boolean eraser;
    private boolean drawingMode;

    /**
     * Set only between a down event and its up or cancel; null means no stroke is in progress.
     */
    private Path currentPath;
    private Paint currentPaint;
    private float lastX;
    private float lastY;

    private BrushViewChangeListener changeListener;

    public RSPDrawingBrushView(Context context) {
        super(context);
    }

    public void setBrushViewChangeListener(BrushViewChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Turning the mode on shows the layer and leaves eraser mode.
     */
    public void setBrushDrawingMode(boolean drawingMode) {
        // Turning the mode off stops taking touches but leaves the layer visible and its strokes
        // drawn.
        this.drawingMode = drawingMode;
        if (drawingMode) {
            eraser = false;
            setVisibility(View.VISIBLE);
        }
    }

    public void brushEraser() {
        drawingMode = true;
        eraser = true;
        setVisibility(View.VISIBLE);
    }

    public float getBrushSize() {
        return brushSize;
    }

    /**
     * Size, opacity and color affect only strokes started afterwards, since each stroke keeps its
     * own paint.
     */
    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public boolean undo() {
        if (strokes.isEmpty())
            return false;
        // The stroke goes to the end of redoStrokes, so several undos followed by as many redos
        // restore the strokes in their first order.
        redoStrokes.add(strokes.remove(strokes.size() - 1));
        invalidate();
        return true;
    }

    public boolean redo() {
        if (redoStrokes.isEmpty())
            return false;
        strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
        invalidate();
        return true;
    }

    public void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    /**
     * Builds the paint for a new stroke from the current settings; an eraser paint has no color,
     * only the CLEAR mode.
     */
    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(brushColor);
            // Opacity percent becomes alpha: 50 gives round(50 * 255 / 100f) = round(127.5) = 128,
            // and 100 gives 255.
            paint.setAlpha(Math.round(opacity * 255 / 100f));
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A layer of its own, so the eraser clears strokes and not the photo underneath.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes)
            canvas.drawPath(stroke.path, stroke.paint);
        if (currentPath != null)
            canvas.drawPath(currentPath, currentPaint);
        canvas.restoreToCount(save);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside drawing mode lets the touch go on to the views under this one.
        if (!drawingMode)
            return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke empties the redo history, so redo cannot bring back strokes undone
                // before it.
                redoStrokes.clear();
                currentPath = new Path();
                currentPaint = newPaint();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (changeListener != null)
                    changeListener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null && (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE)) {
                    // Curves through the previous point to the midpoint of the previous and
                    // current points, which smooths the line between sampled points.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    // The path ends at the last accepted point, not at the point where the finger
                    // lifted.
                    currentPath.lineTo(lastX, lastY);
                    // A cancelled gesture is kept as a finished stroke too.
                    strokes.add(new Stroke(currentPath, currentPaint));
                    currentPath = null;
                    currentPaint = null;
                    if (changeListener != null)
                        changeListener.onStopDrawing();
                }
                break;
            // Other actions, such as a second finger going down, change nothing.
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
