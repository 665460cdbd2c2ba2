/*
 * Reads the whole query result once, in the constructor, into a private list of file models, and
 * never changes that list afterwards. Rows reuse LocalDirectoryAdapter's view holder and listener
 * type, so a file here looks and responds to taps like a row of a folder listing.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files of a content Uri (such as a MediaStore collection) by the path held in one
 * column, "_data" for MediaStore. An empty projection reads every column.
 */
public class FileListCursorAdapter extends RecyclerView.Adapter<LocalDirectoryAdapter.FileViewHolder> {

    private final ArrayList<LibraryFileModel> fileList = new ArrayList<>(0);
    private final LocalDirectoryAdapter.OnItemListener listener;

    public FileListCursorAdapter(Context context, Uri uri, String[] projection, String column,
                                 LocalDirectoryAdapter.OnItemListener listener) {
        this.listener = listener;
        // The query runs on the calling thread while the adapter is built; a null cursor leaves
        // the list empty.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the column is absent, so the loop never runs and
                // the list stays empty.
                while (index >= 0 && cursor.moveToNext()) {
                    String path = cursor.getString(index);
                    // Rows whose path is null or empty are skipped, so the list can be shorter
                    // than the cursor.
                    if (!TextUtils.isEmpty(path))
                        fileList.add(new LibraryFileModel(new File(path)));
                }
            } finally {
                // Closed in finally, so an exception from getString or a model build still
                // releases the cursor.
                cursor.close();
            }
        }
    }

    @NonNull
    @Override
    public LocalDirectoryAdapter.FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocalDirectoryAdapter.FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rfxutils_file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocalDirectoryAdapter.FileViewHolder holder, int position) {
        // The shared holder sets the icon, the name and the tap handler for this model.
        holder.bind(fileList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }
}
