/*
 * Shows a list of LibraryFileModel owned by the caller and keeps it by reference, so changes the
 * caller makes appear once the caller notifies the adapter. FileViewHolder is also used by
 * FileListCursorAdapter. Its bind picks the folder or document icon from isDirectory and sets a
 * new click listener on every bind, so a recycled row always reports the model it now shows.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.util.ArrayList;

/**
 * Rows of a folder listing: a folder or file icon and the name. A tap goes to the listener.
 */
public class LocalDirectoryAdapter extends RecyclerView.Adapter<LocalDirectoryAdapter.FileViewHolder> {

    public interface OnItemListener {
        void onClick(LibraryFileModel libraryFileModel);

        void notifyList();
    }

    private final ArrayList<LibraryFileModel> fileList;
    private final OnItemListener listener;

    public LocalDirectoryAdapter(ArrayList<LibraryFileModel> fileList, OnItemListener listener) {
        // The list is not copied; getItemCount and binding read the caller's list as it is at that
        // moment.
        this.fileList = fileList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rfxutils_file_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.bind(fileList.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    /**
     * Package-private and static, so FileListCursorAdapter in this package can create and bind it.
     */
    static class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView fileIcon;
        private final TextView fileName;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.fileIcon);
            fileName = itemView.findViewById(R.id.fileName);
        }

        void bind(final LibraryFileModel model, final OnItemListener listener) {
            // Directories get the folder icon; every other model gets the document icon.
            fileIcon.setImageResource(model.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_document);
            fileName.setText(model.getFileName());
            // A new listener is set on each bind, replacing the one from the holder's previous
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, rows still take taps but nothing happens.
                    if (listener != null)
                        listener.onClick(model);
                }
            });
        }
    }
}
