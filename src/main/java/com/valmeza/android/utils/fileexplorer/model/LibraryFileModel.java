package com.valmeza.android.utils.fileexplorer.model;

import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A file or folder shown by the file browser, checked against the rules of FileProvidersHelper.
 */
public class LibraryFileModel {

    private final File file;

    public LibraryFileModel(File file) {
        this.file = file;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public String getFileAbsPath() {
        return file.getAbsolutePath();
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * Whether the extension is in the allowed list, ignoring case and a leading dot. An empty list
     * allows every file.
     */
    public boolean allowedFile() {
        ArrayList<String> allowed = FileProvidersHelper.getInstance().allowedExtList;
        if (allowed == null || allowed.isEmpty())
            return true;
        String extension = FileUtils.INSTANCE.getExtension(file.getName());
        for (String ext : allowed) {
            String trimmed = ext.trim();
            if (trimmed.startsWith("."))
                trimmed = trimmed.substring(1);
            if (trimmed.equalsIgnoreCase(extension))
                return true;
        }
        return false;
    }

    /**
     * The file must be strictly smaller than the limit; a limit of 0 or less allows any size.
     */
    public boolean isAllowedFileSize() {
        long limit = allowedFileSize();
        return limit <= 0 || file.length() < limit;
    }

    /**
     * The size limit in bytes.
     */
    public long allowedFileSize() {
        return FileProvidersHelper.getInstance().getAllowedFileSize();
    }
}
