/*
 * onCreate decodes the image at the given path at a reduced size, places a CropView in the
 * layout's container and wires the cancel and done buttons. CropView fits the bitmap into the
 * view, keeps the frame in view coordinates and changes it from touch events. getCroppedBitmap
 * maps the frame back to bitmap pixels, and saveAndFinish compresses that region to a file and
 * returns its path as the result. Cancel, or a failed decode, finishes without setting a result.
 */
package com.valmeza.android.utils.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops an image with a frame the user drags by its corners or moves whole. The cropped image is
 * written to the attachments directory under the source file name, and its path is returned in
 * OUTPUT_ACTUAL_PATH.
 */
public class ImageCropActivity extends RflxAppCompactActivity {

    public static final String INPUT_PATH = "INPUT_PATH";
    public static final String OUTPUT_ACTUAL_PATH = "OUTPUT_ACTUAL_PATH";
    /**
     * startCrop uses this request code, and callers match it in onActivityResult, as
     * ImageSelectorActivity does.
     */
    public static final int REQUEST_CROP = 969;

    private CropView cropView;
    private String inputPath;

    public static void startCrop(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INPUT_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfxutils_activity_image_crop);
        inputPath = getIntent().getStringExtra(INPUT_PATH);
        // A missing path and an undecodable file both show the error toast and finish with no
        // result set, which the caller receives as RESULT_CANCELED.
        Bitmap bitmap = inputPath != null ? decode(inputPath) : null;
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        FrameLayout container = findViewById(R.id.cropContainer);
        container.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.cropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    /**
     * Loads the image at a power-of-two sample size, at most 2048 pixels on its longest side.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass only fills in the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // For example, a 5000x3000 image gives 5000 at 1 and 2500 at 2, both over 2048, then 1250
        // at 4, so it decodes at about 1250x750. A failed bounds decode leaves the size at -1, and
        // the loop doesn't run.
        while (longest / options.inSampleSize > 2048)
            options.inSampleSize *= 2;
        return BitmapFactory.decodeFile(path, options);
    }

    private void saveAndFinish() {
        try {
            Bitmap cropped = cropView.getCroppedBitmap();
            // The output takes the source's file name. Cropping the same file again overwrites the
            // earlier output, since the stream does not append.
            String name = new File(inputPath).getName();
            File out = new File(FileUtils.INSTANCE.getAttachmentDirectory(this), name);
            // Only a name ending in png is written as PNG. Any other extension, or none, is
            // written as JPEG at quality 100.
            boolean png = "png".equalsIgnoreCase(FileUtils.INSTANCE.getExtension(name));
            FileOutputStream stream = new FileOutputStream(out, false);
            try {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                // Closing in finally releases the file even when compress throws.
                stream.close();
            }
            Intent result = new Intent();
            result.putExtra(OUTPUT_ACTUAL_PATH, out.getAbsolutePath());
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ImageCropActivity", e);
            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the bitmap fitted into the view with the crop frame over it. The frame starts at the
     * whole image and never leaves it.
     */
    private static class CropView extends View {
        /**
         * The smallest frame side, in view pixels.
         */
        private static final float MIN_SIZE = 48;

        private final Bitmap bitmap;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Half the side of the square around each corner that grabs that corner (24dp).
         */
        private final float touchSlop;
        // 0 to 3: corners left-top, right-top, right-bottom, left-bottom; 4: the whole frame.
        private int dragging = -1;
        /**
         * The previous touch point, from which each move's delta is taken.
         */
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = context.getResources().getDisplayMetrics().density;
            touchSlop = 24 * density;
            shade.setColor(Color.argb(140, 0, 0, 0));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // For example, a 1000x500 bitmap in an 800x800 view gives min(0.8, 1.6) = 0.8, drawn
            // as 800x400 at (0,200)-(800,600). Every size change resets the frame to the whole
            // image.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float dw = bitmap.getWidth() * scale;
            float dh = bitmap.getHeight() * scale;
            imageRect.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
            frame.set(imageRect);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, null, imageRect, null);
            // Four bands dim the image outside the frame. The top and bottom bands span the full
            // width, and the side bands only span between the frame's top and bottom, so no area
            // is shaded twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shade);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shade);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners are checked before the body, so a touch near a corner drags that
                    // corner even when it is also inside the frame.
                    dragging = hit(x, y);
                    lastX = x;
                    lastY = y;
                    // Returning false for a touch away from the frame means the view gets no
                    // further events from that gesture.
                    return dragging >= 0;
                case MotionEvent.ACTION_MOVE:
                    if (dragging < 0)
                        return false;
                    move(x, y);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                // Up, cancel and any other action end the drag.
                default:
                    dragging = -1;
                    return true;
            }
        }

        private int hit(float x, float y) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < corners.length; i++) {
                if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop)
                    return i;
            }
            // A touch inside the frame but near no corner moves the whole frame.
            return frame.contains(x, y) ? 4 : -1;
        }

        private void move(float x, float y) {
            if (dragging == 4) {
                // The delta is clamped so the frame stays inside imageRect. For example, with
                // frame.left 10 px right of imageRect.left, a drag of -30 moves it only -10.
                float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                frame.offset(dx, dy);
                return;
            }
            // The finger position is clamped to the image before it becomes an edge.
            x = Math.max(imageRect.left, Math.min(imageRect.right, x));
            y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
            // Corners 0 and 3 move the left edge, and the others move the right edge, always
            // keeping MIN_SIZE of width. For example, with right at 300 and the finger at 290,
            // left becomes 252.
            if (dragging == 0 || dragging == 3)
                frame.left = Math.min(x, frame.right - MIN_SIZE);
            else
                frame.right = Math.max(x, frame.left + MIN_SIZE);
            // Corners 0 and 1 move the top edge, and the others move the bottom edge, with the
            // same minimum height.
            if (dragging == 0 || dragging == 1)
                frame.top = Math.min(y, frame.bottom - MIN_SIZE);
            else
                frame.bottom = Math.max(y, frame.top + MIN_SIZE);
        }

        /**
         * The part of the bitmap under the frame; the whole bitmap before the view is laid out.
         */
        Bitmap getCroppedBitmap() {
            // imageRect stays empty until onSizeChanged has run.
            if (imageRect.width() <= 0 || imageRect.height() <= 0)
                return bitmap;
            // One scale serves both axes because the fit keeps the aspect ratio. For example, a
            // 1000 px wide bitmap shown 800 px wide gives 1.25, so a frame edge 80 px into the
            // image is bitmap column 100.
            float scale = bitmap.getWidth() / imageRect.width();
            Rect source = new Rect(
                    Math.round((frame.left - imageRect.left) * scale),
                    Math.round((frame.top - imageRect.top) * scale),
                    Math.round((frame.right - imageRect.left) * scale),
                    Math.round((frame.bottom - imageRect.top) * scale));
            // Rounding can land a pixel past the bitmap's edge, and intersect trims the rectangle
            // to the bitmap.
            source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Math.max keeps the width and height at least 1, since createBitmap rejects zero
            // sizes.
            return Bitmap.createBitmap(bitmap, source.left, source.top, Math.max(1, source.width()), Math.max(1, source.height()));
        }
    }
}
