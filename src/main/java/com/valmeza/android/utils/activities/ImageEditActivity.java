/*
 * Lets the user draw, add text, erase, undo, redo, rotate and crop one image handed in by an
 * intent, and returns the saved result to the caller. startWith packs the media item and its list
 * position and starts the screen for a result. onCreate reads them, prefers a same-named copy
 * already in the attachment directory, and loads that image into the editor view. onClick sends
 * each toolbar tap to the PhotoEditor. Rotate and crop first flatten the visible edits into a PNG
 * in the attachment directory, then replace the base image and clear the overlays. Save writes
 * through the PhotoEditor and sends back the path and position via setResult.
 */
package com.valmeza.android.utils.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.dialogs.ImageEditorPropertiesDialog;
import com.valmeza.android.utils.imagepicker.dialogs.TextInputDialogFragment;
import com.valmeza.android.utils.imagepicker.editor.OnPhotoEditorListener;
import com.valmeza.android.utils.imagepicker.editor.PhotoEditor;
import com.valmeza.android.utils.imagepicker.editor.ViewType;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPPhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class ImageEditActivity extends RflxAppCompactActivity implements OnPhotoEditorListener, View.OnClickListener {

    /**
     * Used in both directions: the starting intent carries the LocalMedia object under this key,
     * and the result intent carries the saved file path as a String.
     */
    public static final String IMAGE_EXTRA = "IMAGE_EXTRA";
    public static final String IMAGE_POSITION_EXTRA = "IMAGE_POSITION_EXTRA";
    public static final int IMAGE_EDIT = 231;

    private PhotoEditor mPhotoEditor;
    /**
     * Not used by the editing itself; it is passed back unchanged so the caller knows which list
     * item was edited. Defaults to 0 when the extra is absent.
     */
    private int imagePos = 0;

    private RSPPhotoEditorView mRSPPhotoEditorView;

    /**
     * Created lazily by showProgressBar and reused for every later save.
     */
    private Dialog progressBar;

    /**
     * Its path can change after launch, in onCreate and after a crop. Saving, rotating and
     * cropping take the output file name from this path.
     */
    private LocalMedia localMedia;

    /**
     * Step handed to the view's rotate call. Each confirmed rotation sets it to 90.
     */
    private float rotatePhoto;

    /**
     * Absolute angle applied to the brush layer.
     */
    private float rotateCanvas;

    /**
     * Must run after setContentView, or findViewById returns null. Every button routes to this
     * activity's onClick.
     */
    private void initView() {
        mRSPPhotoEditorView = findViewById(R.id.photoEditorView);
        ImageView imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        ImageView imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        ImageView imgRotate = findViewById(R.id.imgRotate);
        imgRotate.setOnClickListener(this);

        ImageView cropBitmap = findViewById(R.id.imgCrop);
        cropBitmap.setOnClickListener(this);

        View imgPencil = findViewById(R.id.imgPencil);
        imgPencil.setOnClickListener(this);
        View imgText = findViewById(R.id.imgText);
        imgText.setOnClickListener(this);

        View imgEraser = findViewById(R.id.btnEraser);
        imgEraser.setOnClickListener(this);

        View imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        View imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);
    }

    /**
     * The caller receives the result in onActivityResult with RESULT_OK, the path under
     * IMAGE_EXTRA and the position under IMAGE_POSITION_EXTRA.
     */
    private void saveAndFinish(@NonNull String filePath) {
        Intent intent = new Intent();
        intent.putExtra(IMAGE_EXTRA, filePath);
        intent.putExtra(IMAGE_POSITION_EXTRA, imagePos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows a blocking progress dialog and starts an asynchronous save. The dialog stays up until
     * PhotoEditor calls onSuccess or onFailure.
     */
    @SuppressLint({"MissingPermission", "DefaultLocale"})
    private void saveImage() {
        showProgressBar(getString(R.string.SAVING));
        try {
            File oldImage = new File(localMedia.getPath());
            File dir = new File(FileUtils.INSTANCE.getAttachmentDirectory(ImageEditActivity.this));
            if (!dir.exists())
                dir.mkdirs();

            String name = oldImage.getName();
            // Keeps the source file name inside the attachment directory. A source that already
            // lives there is overwritten in place.
            File newImage = new File(dir, name);
            // Only the image rectangle inside the editor view is saved, not the empty margins
            // around a letterboxed image.
            mPhotoEditor.saveImage(newImage.getAbsolutePath(), mRSPPhotoEditorView.getImageViewRect(), new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(R.string.EDIT_IMAGE_SAVED_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
                    // Reloads the saved file into the view before the screen finishes.
                    Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.fromFile(new File(imagePath)));
                    saveAndFinish(imagePath);
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    stopProgressBar();
                    Toast.makeText(ImageEditActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown before the asynchronous save starts, for example while
            // building the file paths.
            RflxLoggerUtil.INSTANCE.logException("ImageEditActivity", e);
            stopProgressBar();
            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty message falls back to LOADING_TITLE. The dialog cannot be cancelled, so the
     * user waits until stopProgressBar dismisses it.
     */
    private void showProgressBar(String message) {
        if (progressBar == null) {
            progressBar = new Dialog(this);
            progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressBar.setContentView(R.layout.rfxutils_mw_progress_dialog);
            progressBar.setCancelable(false);
        }
        ((TextView) progressBar.findViewById(R.id.textMessage)).setText(TextUtils.isEmpty(message) ? getString(R.string.LOADING_TITLE) : message);
        if (!progressBar.isShowing())
            progressBar.show();
    }

    /**
     * The request code chosen here is the one the launching activity sees in its own
     * onActivityResult. onCreate reads the media back with getSerializableExtra.
     */
    public static void startWith(Context context, LocalMedia localMedia, int position, int requestImageCode) {
        Intent starter = new Intent(context, ImageEditActivity.class);
        starter.putExtra(IMAGE_EXTRA, localMedia);
        starter.putExtra(IMAGE_POSITION_EXTRA, position);
        AndroidUtils.castToActivity(context, new AndroidUtils.Callback() {
            @Override
            public void onResult(Activity activity) {
                activity.startActivityForResult(starter, requestImageCode);
            }
        });
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so failure paths can call
     * it freely.
     */
    private void stopProgressBar() {
        if (progressBar != null && progressBar.isShowing())
            progressBar.dismiss();
    }

    /**
     * Flattens the current editor view (base image plus drawings and text) into a PNG cropped to
     * the image rectangle. It returns that file, or null on any error, and the crop handler shows
     * an error toast on null.
     */
    public File getOldEditedImage() {
        File dir = new File(FileUtils.INSTANCE.getAttachmentDirectory(ImageEditActivity.this));
        if (!dir.exists())
            dir.mkdirs();
        File oldImage = new File(localMedia.getPath());
        String name = oldImage.getName();
        File newImage = new File(dir, name);
        // Work on a copy inside the attachment directory so the original stays untouched
        if (!oldImage.getPath().equals(newImage.getPath())) {
            FileUtils.INSTANCE.copyFile(oldImage, dir, name);
            oldImage = newImage;
        }
        // The false flag truncates the file instead of appending, so the copy's old bytes are
        // replaced.
        try (FileOutputStream out = new FileOutputStream(oldImage, false)) {
            mPhotoEditor.getParentView().setDrawingCacheEnabled(true);
            Bitmap bitmap = mPhotoEditor.getParentView().getDrawingCache();
            int[] imageViewRect = mRSPPhotoEditorView.getImageViewRect();
            // The rectangle is read as x, y, width, height. For example, {0, 120, 1080, 810} cuts
            // a 1080x810 bitmap starting 120 pixels down the view.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, imageViewRect[0], imageViewRect[1], imageViewRect[2], imageViewRect[3]);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return oldImage;
    }

    /**
     * Like getOldEditedImage, but it writes straight to the attachment-directory file without
     * copying the source first. It rebuilds the drawing cache so the capture reflects the current
     * state, and disables the cache again after a successful write.
     */
    public File getRotatedImage() {
        File dir = new File(FileUtils.INSTANCE.getAttachmentDirectory(ImageEditActivity.this));
        if (!dir.exists())
            dir.mkdirs();
        File oldImage = new File(localMedia.getPath());
        String name = oldImage.getName();
        File newImage = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(newImage, false)) {

            mPhotoEditor.getParentView().setDrawingCacheEnabled(true);
            mPhotoEditor.getParentView().buildDrawingCache(true);
            Bitmap bitmap = mPhotoEditor.getParentView().getDrawingCache();
            int[] imageViewRect = mRSPPhotoEditorView.getImageViewRect();
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, imageViewRect[0], imageViewRect[1], imageViewRect[2], imageViewRect[3]);

            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            mPhotoEditor.getParentView().setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newImage;
    }

    /**
     * Handles only a successful crop. The cropped file becomes the new base image and the new
     * localMedia path. The overlays are cleared because they were flattened into the image before
     * cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == ImageCropActivity.REQUEST_CROP) {
            String newPath = data.getStringExtra("OUTPUT_ACTUAL_PATH");
            Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.parse(newPath));
            localMedia.setPath(newPath);
            mPhotoEditor.clearAllViews();
        }
    }

    /**
     * Order matters: the layout must be set before initView, and initView must run before the
     * builder, which needs mRSPPhotoEditorView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rfxutils_activity_image_edit);
        initView();
        mPhotoEditor = new PhotoEditor.Builder(this, mRSPPhotoEditorView)
                .setPinchTextScalable(true)
                .build();

        mPhotoEditor.setOnPhotoEditorListener(this);
        localMedia = (LocalMedia) getIntent().getSerializableExtra(IMAGE_EXTRA);
        File oldImage = new File(localMedia.getPath());
        // If an earlier session left a same-named file in the attachment directory, editing
        // resumes from it. For example, a source /sdcard/DCIM/a.jpg loads <attachment dir>/a.jpg
        // when that file exists.
        String path = FileUtils.INSTANCE.getAttachmentDirectory(this) + "/" + oldImage.getName();
        if (new File(path).exists())
            localMedia.setPath(FileUtils.INSTANCE.getAttachmentDirectory(ImageEditActivity.this) + "/" + oldImage.getName());
        imagePos = getIntent().getIntExtra(IMAGE_POSITION_EXTRA, 0);

        Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(Uri.fromFile(new File(localMedia.getPath())));
        // Called after the source image is set.
        mRSPPhotoEditorView.updateBrushDrawingView();
    }

    @Override
    public void onEditTextChangeListener(final View rootView, String text, final int colorCode) {
        TextInputDialogFragment textEditorDialogFragment =
                TextInputDialogFragment.show(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener(new TextInputDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode) {
                mPhotoEditor.editText(rootView, inputText, colorCode);
            }
        });
    }

    /**
     * These callbacks are required by OnPhotoEditorListener and are left as no-ops.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    /**
     * Dispatches on view id. Undo, redo, eraser, close and save act at once; rotate and crop first
     * ask for confirmation.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgPencil) {
            mPhotoEditor.setBrushDrawingMode(true);
            int color = Color.RED;
            float brush = mPhotoEditor.getBrushSize();
            // The dialog is seeded with the current opacity and brush size rounded to whole
            // numbers, but its initial color is always red whatever the brush color is. Each
            // change is applied to the brush as it happens.
            ImageEditorPropertiesDialog.getInstance(Math.round(mPhotoEditor.getOpacity()), Math.round(brush), color)
                    .setPropertiesListener(new ImageEditorPropertiesDialog.PropertiesListener() {
                        @Override
                        public void onBrushSizeChanged(int size) {
                            mPhotoEditor.setBrushSize(size);
                        }

                        @Override
                        public void onOpacityChanged(int opacity) {
                            mPhotoEditor.setOpacity(opacity);
                        }

                        @Override
                        public void onColorChanged(int color) {
                            mPhotoEditor.setBrushColor(color);
                        }
                    }).displayWith(ImageEditActivity.this);
        } else if (id == R.id.imgUndo) {
            mPhotoEditor.undo();
        } else if (id == R.id.imgRotate) {
            // Each tap rotates the photo by a fixed 90 degrees, while the canvas angle accumulates
            // and wraps: 0, 90, 180, 270, then back to 0. Both counters change only once the
            // rotated image has been saved.
            DialogUtils.INSTANCE.showDialogWithHandler(this, "", getString(R.string.EDIT_ROTATE_CHANGES_SAVE), getString(R.string.YES), getString(R.string.NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The visible edits are flattened into the file first, so the rotated image
                    // keeps them. That makes the clearAllViews below safe.
                    File newImage = getRotatedImage();
                    if (newImage == null) {
                        Toast.makeText(ImageEditActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    rotatePhoto = 90;
                    rotateCanvas += 90;
                    if (rotateCanvas >= 360)
                        rotateCanvas = 0;
                    Objects.requireNonNull(mRSPPhotoEditorView.getSource()).setImageURI(FileUtils.INSTANCE.toUri(newImage));
                    mRSPPhotoEditorView.rotate(rotatePhoto);
                    // setRotation is absolute, so the brush layer takes the accumulated angle
                    // rather than the 90-degree step. For example, a fourth confirmed tap takes
                    // 270 to 360, which wraps to 0.
                    mPhotoEditor.getBrushDrawingView().setRotation(rotateCanvas);
                    mPhotoEditor.clearAllViews();
                }
            }, null, true);
        } else if (id == R.id.imgCrop) {
            DialogUtils.INSTANCE.showDialogWithHandler(this, "", getString(R.string.EDIT_CROP_CHANGES_SAVE), getString(R.string.YES), getString(R.string.NO), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The crop screen works on the flattened copy so it sees the current edits.
                    // Its result arrives in onActivityResult.
                    File newImage = getOldEditedImage();
                    if (newImage == null) {
                        Toast.makeText(ImageEditActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ImageCropActivity.startCrop(ImageEditActivity.this, newImage.getPath());
                }
            }, null, true);
        } else if (id == R.id.imgRedo) {
            mPhotoEditor.redo();
        } else if (id == R.id.imgText) {
            TextInputDialogFragment textEditorDialogFragment = TextInputDialogFragment.show(this);
            textEditorDialogFragment.setOnTextEditorListener(new TextInputDialogFragment.TextEditor() {
                @Override
                public void onDone(String inputText, int colorCode) {
                    // New text is placed using the image rectangle, so it lands over the picture
                    // rather than the margins.
                    mPhotoEditor.addText(inputText, colorCode, mRSPPhotoEditorView.getImageViewRect());
                }
            });
        } else if (id == R.id.btnEraser) {
            mPhotoEditor.brushEraser();
        } else if (id == R.id.imgClose) {
            // No result is set, so the caller receives RESULT_CANCELED and unsaved edits are
            // dropped.
            finish();
        } else if (id == R.id.imgSave) {
            saveImage();
        }
    }
}
