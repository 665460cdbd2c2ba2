package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * Holds a downloaded file while a viewer shows it. When the viewer returns, the download's post
 * action is broadcast locally with the file path in "FILE_PATH", so whoever asked for it can act.
 * It shows nothing itself, so it is a plain AppCompatActivity.
 */
public class OpenAttachmentsHolderActivity extends AppCompatActivity {

    private static final String EXTRA_FILE_PATH = "FILE_PATH";
    private static final String EXTRA_POST_ACTION = "POST_ACTION";
    private static final int REQUEST_VIEW = 1;

    /**
     * A context that is not an activity gets a new task, as LocalFileOpener may run from the
     * download service.
     */
    public static Intent getStartIntent(Context context, @Nullable DownloadModel model) {
        Intent intent = new Intent(context, OpenAttachmentsHolderActivity.class);
        if (model != null) {
            intent.putExtra(EXTRA_FILE_PATH, model.getFilepath());
            intent.putExtra(EXTRA_POST_ACTION, model.getPostAction());
        }
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the viewer is already open and its result is still to come.
        if (savedInstanceState != null)
            return;
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            finish();
            return;
        }
        File file = new File(path);
        Uri fileUri = FileUtils.INSTANCE.toExternalUri(this, file);
        String extension = FileUtils.INSTANCE.getExtension(file.getName()).toLowerCase(Locale.getDefault());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(fileUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(view, getString(R.string.COMPLETE_ACTION_USING)), REQUEST_VIEW);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.NO_SUPP_APP_MSG, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIEW) {
            String postAction = getIntent().getStringExtra(EXTRA_POST_ACTION);
            if (!TextUtils.isEmpty(postAction)) {
                Intent action = new Intent(postAction);
                action.putExtra(EXTRA_FILE_PATH, getIntent().getStringExtra(EXTRA_FILE_PATH));
                LocalBroadcastManager.getInstance(this).sendBroadcast(action);
            }
            finish();
        }
    }
}
