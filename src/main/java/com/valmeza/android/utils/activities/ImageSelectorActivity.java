/*
 * onCreate launches the camera, the video camera or a content picker. onActivityResult collects
 * the returned URIs or the camera file, and copyToAppStorage copies content URIs on a worker
 * thread. onMediaPicked trims the list to the selection limit and checks the video size, and
 * processNext walks through the crop, edit and compress steps before returning the paths. The
 * fields cameraPath, selected, cropDone, editIndex and compressDone carry progress between these
 * screens and are saved in onSaveInstanceState, so a recreated activity resumes where it stopped.
 * Every failing branch ends in cancel, which removes an empty camera file and returns
 * RESULT_CANCELED.
 */
package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.filemanager.utils.FileUtility;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.model.LocalMedia;
import com.valmeza.android.utils.imagepicker.worker.ImageCompressionLoader;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks images or videos with the system picker or the camera, with no screen of its own. The
 * picked files are copied into the app's temporary directory, then optionally cropped
 * (ImageCropActivity), edited one by one (ImageEditActivity) and compressed, and the paths are
 * returned in "outputList" as an ArrayList<String>. Backing out of the crop or the editor keeps
 * that image as it was; backing out of the picker or camera cancels.
 */
public class ImageSelectorActivity extends RflxAppCompactActivity {

    /**
     * The result extra's key. Its value is an ArrayList<String> of file paths.
     */
    public static final String REQUEST_OUTPUT = "outputList";
    /**
     * Request codes for this activity's own picker and camera launches. Crop and edit results
     * arrive under REQUEST_CROP and IMAGE_EDIT.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final int REQUEST_CAMERA = 67;
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    /**
     * Extras written by start and startForVideoWithFactor, read back from getIntent at each step.
     */
    private static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    private static final String EXTRA_SELECT_MODE = "SelectMode";
    private static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    private static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    private static final String EXTRA_ENABLE_CROP = "EnableCrop";
    private static final String EXTRA_ENABLE_COMPRESS = "EnableCompress";
    private static final String EXTRA_OPEN_GALLERY = "OpenGallery";
    private static final String EXTRA_OPEN_CAMERA = "OpenCamera";
    private static final String EXTRA_OPEN_VIDEO_CAMERA = "OpenVideoCamera";
    private static final String EXTRA_ALLOWED_EXTENSIONS = "AllowedExtensions";
    private static final String EXTRA_INCLUDE_VIDEO = "IncludeVideo";
    private static final String EXTRA_VIDEO_ONLY = "VideoOnly";
    private static final String EXTRA_MAX_SIZE = "MaxSize";
    private static final String EXTRA_SIZE_FACTOR = "SizeFactor";

    /**
     * Saved-state keys, one for each progress field below.
     */
    private static final String STATE_CAMERA_PATH = "cameraPath";
    private static final String STATE_SELECTED = "selected";
    private static final String STATE_CROP_DONE = "cropDone";
    private static final String STATE_EDIT_INDEX = "editIndex";
    private static final String STATE_COMPRESS_DONE = "compressDone";

    /**
     * The file the camera was told to write to. It is also set when the camera is only offered in
     * the chooser, so a gallery pick must clear it.
     */
    private String cameraPath;
    /**
     * The current paths. The crop, edit and compress steps replace entries or the whole list.
     */
    private ArrayList<String> selected = new ArrayList<>(0);
    /**
     * Set before the crop screen opens, so its result doesn't open it again.
     */
    private boolean cropDone;
    /**
     * The next position to consider for editing. It advances before each editor opens, so the
     * result continues after that image.
     */
    private int editIndex;
    /**
     * Ensures compression runs at most once per flow.
     */
    private boolean compressDone;

    /**
     * @param maxSelectNum     most files returned in MODE_MULTIPLE
     * @param mode             MODE_MULTIPLE (1) or MODE_SINGLE (2)
     * @param showCamera       the gallery picker also offers the camera
     * @param enablePreview    each picked image opens in ImageEditActivity before it is returned
     * @param enableCrop       a single picked image opens in ImageCropActivity first
     * @param enableCompress   picked images are returned as compressed copies
     * @param openGallery      pick from the device's media
     * @param openCamera       take a photo
     * @param openVideoCamera  record a video
     * @param allowedExtensions comma-separated extensions; their image types limit the gallery
     */
    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean showCamera,
                               boolean enablePreview, boolean enableCrop, boolean enableCompress,
                               boolean openGallery, boolean openCamera, boolean openVideoCamera,
                               String allowedExtensions) {
        return start(activity, maxSelectNum, mode, showCamera, enablePreview, enableCrop, enableCompress,
                openGallery, openCamera, openVideoCamera, allowedExtensions, false);
    }

    /**
     * @param includeVideo the gallery offers videos as well as images
     */
    public static Intent start(Activity activity, int maxSelectNum, int mode, boolean showCamera,
                               boolean enablePreview, boolean enableCrop, boolean enableCompress,
                               boolean openGallery, boolean openCamera, boolean openVideoCamera,
                               String allowedExtensions, boolean includeVideo) {
        // The intent is returned, not started. The caller starts it for a result and reads
        // REQUEST_OUTPUT.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        intent.putExtra(EXTRA_ENABLE_COMPRESS, enableCompress);
        intent.putExtra(EXTRA_OPEN_GALLERY, openGallery);
        intent.putExtra(EXTRA_OPEN_CAMERA, openCamera);
        intent.putExtra(EXTRA_OPEN_VIDEO_CAMERA, openVideoCamera);
        intent.putExtra(EXTRA_ALLOWED_EXTENSIONS, allowedExtensions);
        intent.putExtra(EXTRA_INCLUDE_VIDEO, includeVideo);
        return intent;
    }

    /**
     * Picks one video from the device's media. The video may be up to maxSize x factor bytes, as
     * the caller compresses it afterwards by about that factor; a maxSize of 0 or less means no
     * limit.
     */
    public static Intent startForVideoWithFactor(Activity activity, long maxSize, int factor) {
        Intent intent = start(activity, 1, MODE_SINGLE, false, false, false, false,
                true, false, false, "");
        intent.putExtra(EXTRA_VIDEO_ONLY, true);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_SIZE_FACTOR, factor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning after restoring keeps onCreate from launching a second picker over the pending
        // one.
        if (savedInstanceState != null) {
            // Recreated while the picker, camera or a step screen is open: its result is still to
            // come.
            cameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            // selected stays an empty list when none was saved.
            if (saved != null)
                selected = saved;
            cropDone = savedInstanceState.getBoolean(STATE_CROP_DONE);
            editIndex = savedInstanceState.getInt(STATE_EDIT_INDEX);
            compressDone = savedInstanceState.getBoolean(STATE_COMPRESS_DONE);
            return;
        }
        Intent intent = getIntent();
        // The photo camera takes precedence, then the video camera, and otherwise the gallery
        // opens.
        if (intent.getBooleanExtra(EXTRA_OPEN_CAMERA, false)) {
            launchCamera(false);
        } else if (intent.getBooleanExtra(EXTRA_OPEN_VIDEO_CAMERA, false)) {
            launchCamera(true);
        } else {
            launchGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_PATH, cameraPath);
        outState.putStringArrayList(STATE_SELECTED, selected);
        outState.putBoolean(STATE_CROP_DONE, cropDone);
        outState.putInt(STATE_EDIT_INDEX, editIndex);
        outState.putBoolean(STATE_COMPRESS_DONE, compressDone);
    }

    /**
     * The camera writes into a new file of the Camera directory, shared through the FileProvider.
     */
    private Intent cameraIntent(boolean video) {
        // Each call makes a new file. With EXTRA_OUTPUT set, the capture app writes to that URI
        // and usually returns no data, so the path is kept to find the file afterwards.
        File file = video ? FileUtils.INSTANCE.createCameraVideoFile(this) : FileUtils.INSTANCE.createCameraFile(this);
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.INSTANCE.toExternalUri(this, file));
        // The grant lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void launchCamera(boolean video) {
        launch(cameraIntent(video), REQUEST_CAMERA);
    }

    private void launchGallery() {
        Intent intent = getIntent();
        boolean videoOnly = intent.getBooleanExtra(EXTRA_VIDEO_ONLY, false);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Limits the picker to content that can be opened as a stream, which copy reads.
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (videoOnly) {
            pick.setType("video/*");
        } else if (intent.getBooleanExtra(EXTRA_INCLUDE_VIDEO, false)) {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType("image/*");
            String extensions = intent.getStringExtra(EXTRA_ALLOWED_EXTENSIONS);
            if (!TextUtils.isEmpty(extensions)) {
                ArrayList<String> imageTypes = new ArrayList<>(0);
                for (String mimeType : FileUtility.INSTANCE.getMimeTypesArray(
                        new ArrayList<>(Arrays.asList(extensions.toLowerCase().replace(" ", "").split(","))))) {
                    if (mimeType.startsWith("image/") && !imageTypes.contains(mimeType))
                        imageTypes.add(mimeType);
                }
                if (!imageTypes.isEmpty())
                    pick.putExtra(Intent.EXTRA_MIME_TYPES, imageTypes.toArray(new String[0]));
            }
        }
        // Multiple selection is offered only in MODE_MULTIPLE with a limit above 1.
        if (intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_MULTIPLE
                && intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1) > 1)
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent launch = pick;
        // The camera becomes an extra choice next to the picker. Building its intent creates the
        // camera file and sets cameraPath even if the user then picks from the gallery.
        if (!videoOnly && intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            launch = Intent.createChooser(pick, null);
            launch.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(false)});
        }
        launch(launch, REQUEST_IMAGE);
    }

    private void launch(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.NO_APPLICATION_INSTALLED), Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_IMAGE) {
            // Any result other than OK, including backing out, cancels the flow.
            if (resultCode != RESULT_OK) {
                cancel();
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>(0);
            // Only the picker returns URIs: several come in ClipData, and one comes in getData.
            if (requestCode == REQUEST_IMAGE && data != null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++)
                        uris.add(clipData.getItemAt(i).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) {
                // The camera, started directly or from the chooser, wrote into cameraPath.
                File photo = cameraPath != null ? new File(cameraPath) : null;
                // A missing or empty file means nothing was captured.
                if (photo == null || photo.length() <= 0) {
                    cancel();
                    return;
                }
                ArrayList<String> paths = new ArrayList<>(1);
                paths.add(cameraPath);
                onMediaPicked(paths);
            } else {
                // The camera file made for the chooser is deleted only if it is still empty, and
                // cameraPath is cleared.
                deleteCameraFile();
                copyToAppStorage(uris);
            }
        } else if (requestCode == ImageCropActivity.REQUEST_CROP) {
            // A crop result replaces the single entry. Without one, the original stays.
            if (resultCode == RESULT_OK && data != null && data.hasExtra(ImageCropActivity.OUTPUT_ACTUAL_PATH))
                selected.set(0, data.getStringExtra(ImageCropActivity.OUTPUT_ACTUAL_PATH));
            processNext();
        } else if (requestCode == ImageEditActivity.IMAGE_EDIT) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra(ImageEditActivity.IMAGE_EXTRA)) {
                // The editor reports which entry it edited. Without that extra, entry 0 is used.
                int position = data.getIntExtra(ImageEditActivity.IMAGE_POSITION_EXTRA, 0);
                selected.set(position, data.getStringExtra(ImageEditActivity.IMAGE_EXTRA));
            }
            processNext();
        }
    }

    /**
     * Content from other apps is copied off the main thread into the temporary directory, under
     * its display name.
     */
    private void copyToAppStorage(final ArrayList<Uri> uris) {
        // The dialog is shown on the UI thread before the worker starts and is stopped back on the
        // UI thread.
        RSPProgressDialog.INSTANCE.show(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>(uris.size());
                for (Uri uri : uris) {
                    // The paths collected so far are passed in, so copy can avoid name clashes
                    // within this batch.
                    String path = copy(uri, paths);
                    // Failed copies are skipped. Only when every copy fails does the flow cancel.
                    if (path != null)
                        paths.add(path);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RSPProgressDialog.INSTANCE.stop(ImageSelectorActivity.this);
                        if (paths.isEmpty()) {
                            Toast.makeText(ImageSelectorActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                            cancel();
                        } else {
                            onMediaPicked(paths);
                        }
                    }
                });
            }
        }).start();
    }

    @Nullable
    private String copy(Uri uri, ArrayList<String> taken) {
        // File URIs are used in place, not copied.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        try {
            String name = null;
            try {
                name = FileUtility.INSTANCE.getFileName(this, uri);
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.d("ImageSelectorActivity", e.getMessage());
            }
            if (TextUtils.isEmpty(name))
                name = "IMG_" + System.currentTimeMillis();
            // getName keeps only the last path segment of the display name, so the copy lands
            // directly in the temporary directory.
            name = new File(name).getName();
            // When the name has no extension, one is added from the content's MIME type. For
            // example, an image/png item with no name becomes IMG_<millis>.png.
            if (TextUtils.isEmpty(FileUtils.INSTANCE.getExtension(name))) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
                if (!TextUtils.isEmpty(extension))
                    name = name + "." + extension;
            }
            File out = new File(FileUtils.INSTANCE.getTemporaryDirectory(this), name);
            // Only names taken in this batch are checked: two items named a.jpg become a.jpg and
            // 1_a.jpg. A file already in the directory from earlier is overwritten.
            for (int i = 1; taken.contains(out.getAbsolutePath()); i++)
                out = new File(FileUtils.INSTANCE.getTemporaryDirectory(this), i + "_" + name);
            InputStream input = getContentResolver().openInputStream(uri);
            // A null stream counts as a failed copy.
            if (input == null)
                return null;
            OutputStream output = new FileOutputStream(out, false);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1)
                    output.write(buffer, 0, count);
            } finally {
                input.close();
                output.close();
            }
            // On success the copy's absolute path is returned, and any exception above is logged
            // and gives null.
            return out.getAbsolutePath();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("ImageSelectorActivity", e);
            return null;
        }
    }

    private void onMediaPicked(ArrayList<String> paths) {
        Intent intent = getIntent();
        // MODE_SINGLE keeps 1. MODE_MULTIPLE keeps the requested maximum, at least 1. For example,
        // seven picks with a maximum of 5 keep the first five.
        int max = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_SINGLE
                ? 1 : Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 1));
        selected = new ArrayList<>(paths.subList(0, Math.min(max, paths.size())));

        if (intent.getBooleanExtra(EXTRA_VIDEO_ONLY, false)) {
            long maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0);
            // For example, a maxSize of 10485760 bytes with factor 3 gives a limit of 31457280,
            // shown in the toast as "30.00MB".
            long limit = maxSize * intent.getIntExtra(EXTRA_SIZE_FACTOR, 1);
            // Only the first file is checked. In video-only mode the selection is a single file,
            // and a maxSize of 0 or less skips the check.
            if (maxSize > 0 && new File(selected.get(0)).length() > limit) {
                Toast.makeText(this, getString(R.string.ATTACH_MAXSIZE_VALIDATE)
                        + String.format("%.2f", limit / (1024d * 1024d)) + "MB", Toast.LENGTH_SHORT).show();
                cancel();
                return;
            }
        }
        processNext();
    }

    /**
     * Runs the remaining steps in order (crop, edit, compress), one screen at a time, and
     * returns the paths when none is left.
     */
    private void processNext() {
        Intent intent = getIntent();
        if (!cropDone) {
            cropDone = true;
            // Crop applies only to a single image. Otherwise the step is marked done and passed
            // over.
            if (intent.getBooleanExtra(EXTRA_ENABLE_CROP, false) && selected.size() == 1
                    && FileUtils.INSTANCE.isFileImage(selected.get(0))) {
                ImageCropActivity.startCrop(this, selected.get(0));
                return;
            }
        }
        if (intent.getBooleanExtra(EXTRA_ENABLE_PREVIEW, false)) {
            // Non-image entries such as videos are skipped without an editor.
            while (editIndex < selected.size()) {
                // The index is taken and then advanced, so the editor's result continues with the
                // next entry.
                int position = editIndex++;
                if (FileUtils.INSTANCE.isFileImage(selected.get(position))) {
                    ImageEditActivity.startWith(this, new LocalMedia(selected.get(position)), position, ImageEditActivity.IMAGE_EDIT);
                    return;
                }
            }
        }
        // After compression, processNext runs again and falls through to the result, since crop
        // and edit are already done and compressDone is now true.
        if (!compressDone && intent.getBooleanExtra(EXTRA_ENABLE_COMPRESS, false)) {
            compressDone = true;
            RSPProgressDialog.INSTANCE.show(this);
            new ImageCompressionLoader(this, selected, new LoaderCallbacks<ArrayList<String>>() {
                @Override
                public void onSuccess(ArrayList<String> result) {
                    RSPProgressDialog.INSTANCE.stop(ImageSelectorActivity.this);
                    selected = result;
                    processNext();
                }

                @Override
                public void onFail(LoaderError loaderError) {
                    // The uncompressed files are returned.
                    RSPProgressDialog.INSTANCE.stop(ImageSelectorActivity.this);
                    processNext();
                }
            }).load();
            return;
        }
        Intent result = new Intent();
        // Reached once no step is left to run, with the paths as they stand after crop, edit and
        // compress.
        result.putExtra(REQUEST_OUTPUT, selected);
        setResult(RESULT_OK, result);
        finish();
    }

    private void deleteCameraFile() {
        if (cameraPath != null) {
            File photo = new File(cameraPath);
            // Only an empty file is removed, so a captured photo is kept.
            if (photo.exists() && photo.length() <= 0)
                photo.delete();
            // Clearing the path stops later calls from touching the file again.
            cameraPath = null;
        }
    }

    private void cancel() {
        deleteCameraFile();
        // Set before finish, so the caller sees a cancel and no output list.
        setResult(RESULT_CANCELED);
        finish();
    }
}
