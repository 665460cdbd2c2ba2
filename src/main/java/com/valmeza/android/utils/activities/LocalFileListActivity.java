/*
 * Lets the user browse local storage and pick one file, returning its path to the caller. It
 * starts from either a directory path extra or a content Uri extra. A path is listed by reading
 * the directory each time it is shown, while a Uri is listed through a cursor adapter, and
 * directory taps do nothing in that mode. Opened directories are pushed on fileStack, so Back pops
 * to the parent and leaves the screen only at the starting directory. A picked file passes format
 * and size checks, images may be compressed first, and the chosen path is stored in
 * FileProvidersHelper before finishing with RESULT_OK.
 */
package com.valmeza.android.utils.activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.fileexplorer.adapters.FileListCursorAdapter;
import com.valmeza.android.utils.fileexplorer.adapters.LocalDirectoryAdapter;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.worker.ImageCompressionLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileListActivity extends RflxAppCompactActivity implements LocalDirectoryAdapter.OnItemListener{

    /**
     * Directory currently listed; it comes from the PATH extra or the storage root, then is
     * replaced on each navigation step.
     */
    private String path;
    /**
     * When non-null the screen is in Uri mode: onResume lists through the cursor adapter and
     * directory clicks are ignored.
     */
    private Uri pathUri;
    private RecyclerView fileRecyclerView;
    /**
     * Navigation history with the root first and the current directory last; initView leaves at
     * least one entry, which onBackPressed relies on.
     */
    ArrayList<LibraryFileModel> fileStack = new ArrayList<>();

    /**
     * Re-reads path from disk and builds a new adapter, so calling it again refreshes the list; an
     * empty filtered result hides the list rather than showing an empty adapter.
     */
    private void initDirectory() {
        ArrayList<LibraryFileModel> localFileList = new ArrayList<>(0);
        File directory = new File(path);
        setToolbarTitle(new LibraryFileModel(directory));
        localFileList.addAll(FileProvidersHelper.getFilteredDirectory(directory.listFiles()));
        if(localFileList.size() > 0) {
            fileRecyclerView.setVisibility(View.VISIBLE);
            fileRecyclerView.setAdapter(new LocalDirectoryAdapter(localFileList,this));
        }else {
            fileRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initDirectoryFromURI() {
        fileRecyclerView.setVisibility(View.VISIBLE);
        // Rebuilds the cursor-backed list for pathUri each time onResume runs.
        fileRecyclerView.setAdapter(new FileListCursorAdapter(this, pathUri, new String[0], "_data", this));
    }




    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.qchat_text_color));
        // The back arrow is tinted to the title color; if the drawable can't be loaded, the
        // untinted resource is used instead.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.back_arrow);
        if (upArrow != null) {
            upArrow.setColorFilter(getResources().getColor(R.color.qchat_text_color), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(upArrow);
        } else {
            toolbar.setNavigationIcon(R.drawable.back_arrow);
        }
        // Placeholder title; in path mode initDirectory replaces it with the directory name.
        toolbar.setTitle("File List");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        fileRecyclerView = findViewById(R.id.fileRecyclerView);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Falls back to the storage root when no PATH extra was given, which also happens in Uri
        // mode.
        if (TextUtils.isEmpty(this.path)) {
            this.path = FileUtils.INSTANCE.getStorageDirectory(this);
        }

        File directory = new File(path);
        LibraryFileModel currentDirectory = new LibraryFileModel(directory);
        // Seeds the stack with the starting directory only once, so that level is where Back
        // leaves the screen.
        if(fileStack.size() == 0) {
            fileStack.add(currentDirectory);
        }
    }

    @Override
    public void notifyList() {
        initDirectory();
    }

    @Override
    public void onBackPressed() {
        // Pops the top directory and reopens its parent, so a stack of root, A, B becomes root, A
        // and lists A. subList is only a view, so it is copied into a new list.
        if(fileStack.size() > 1) {
            List<LibraryFileModel> tempStack = fileStack.subList(0,fileStack.size() - 1);
            fileStack = new ArrayList<>(tempStack);
            this.path = fileStack.get(fileStack.size() - 1).getFileAbsPath();
            initDirectory();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(LibraryFileModel libraryFileModel) {
        if(libraryFileModel.isDirectory()) {
            if(pathUri == null) {
                fileStack.add(libraryFileModel);
                this.path = libraryFileModel.getFileAbsPath();
                initDirectory();
            }
        }
        else {
            // check for allowed formats & size of the file selected
            if(libraryFileModel.allowedFile()) {
                if(libraryFileModel.isAllowedFileSize()) {
                    // Images go to compressImage whether or not they are within the size limit.
                    // Other files within the limit are returned directly, and oversize non-images
                    // only show the limit.
                    if(FileUtils.INSTANCE.isFileImage(libraryFileModel.getFileName())) {
                        ArrayList<String> fileArray = new ArrayList<>(0);
                        fileArray.add(libraryFileModel.getFileAbsPath());
                        compressImage(fileArray);
                    }else {
                        setResultAndFinish(libraryFileModel.getFileAbsPath());
                    }
                    // show error for invalid size
                } else {
                    // check if its image then only reduce size and check
                    if(FileUtils.INSTANCE.isFileImage(libraryFileModel.getFileName())) {
                        ArrayList<String> fileArray = new ArrayList<>(0);
                        fileArray.add(libraryFileModel.getFileAbsPath());
                        compressImage(fileArray);
                    }else{
                        showMaxSizeToast(libraryFileModel.allowedFileSize());
                    }
                }
            }else {
                Toast.makeText(this,
                        getString(R.string.INVALID_FILE_FORMAT) +
                                FileProvidersHelper.getInstance().allowedExtList,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only the first path in inputArray is used. With compression on, a progress dialog shows
     * while ImageCompressionLoader runs and the first compressed path is returned; on failure the
     * dialog closes and the screen stays open. With compression off, the original file must pass
     * the size check itself.
     */
    private void compressImage(ArrayList<String> inputArray) {
        if(FileProvidersHelper.getInstance().isAllowedFileCompression()) {
            RSPProgressDialog.INSTANCE.show(this);
            new ImageCompressionLoader(this, inputArray, new LoaderCallbacks<ArrayList<String>>() {
                @Override
                public void onFail(LoaderError loaderError) {
                    RSPProgressDialog.INSTANCE.stop(LocalFileListActivity.this);
                }

                @Override
                public void onSuccess(final ArrayList<String> result) {
                    RSPProgressDialog.INSTANCE.stop(LocalFileListActivity.this);
                    setResultAndFinish(result.get(0));
                }
            }).load();
        }else {
            LibraryFileModel pickedFile = new LibraryFileModel(new File(inputArray.get(0)));
            if(pickedFile.isAllowedFileSize()) {
                setResultAndFinish(inputArray.get(0));
            }else {
                showMaxSizeToast(pickedFile.allowedFileSize());
            }
        }
    }

    /**
     * Shows the limit in megabytes to two decimals, so 5242880 bytes gives 5.00MB. Callers pass
     * allowedFileSize(), which is the limit, not the picked file's size.
     */
    private void showMaxSizeToast(double fileSize) {
        Toast.makeText(this,
                getString(R.string.ATTACH_MAXSIZE_VALIDATE) +
                        String.format("%.2f", (fileSize / (1024 * 1024))) + "MB",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The path is not put in a result Intent, so the caller must read it from FileProvidersHelper
     * after RESULT_OK.
     */
    private void setResultAndFinish(String fileAbsPath) {
        FileProvidersHelper.getInstance().setSelectedFile(fileAbsPath);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_list);

        // A URI extra takes precedence and leaves path unset until initView.
        if(getIntent().hasExtra("URI")){
            this.pathUri = getIntent().getParcelableExtra("URI");
        }else {
            this.path = getIntent().getStringExtra("PATH");
        }
        // The toolbar is set up before initView, and onResume then fills the list.
        this.initToolbar();
        this.initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listing happens here rather than in onCreate, so returning to the screen shows the
        // directory's current contents.
        if(pathUri != null){
            initDirectoryFromURI();
        }else {
            initDirectory();
        }
    }

    public void setToolbarTitle(LibraryFileModel directory) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(directory.getFileName());
    }
}
