package com.valmeza.android.utils.fileexplorer.providers;

import com.valmeza.android.utils.fileexplorer.model.LibraryFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Rules of one file-browser session (allowed extensions, size limit, compression) and the file
 * picked in it. DocumentBrowserActivity creates it, the list screens read it.
 */
public class FileProvidersHelper {

    private static FileProvidersHelper instance;

    /**
     * Allowed extensions without the dot, such as "pdf"; empty allows every file.
     */
    public ArrayList<String> allowedExtList;
    /**
     * Size limit in bytes; 0 or less means no limit.
     */
    private final long allowedFileSize;
    private boolean allowedFileCompression;
    private String selectedFile;

    private FileProvidersHelper(ArrayList<String> allowedExtList, long allowedFileSize) {
        this.allowedExtList = allowedExtList != null ? allowedExtList : new ArrayList<String>(0);
        this.allowedFileSize = allowedFileSize;
    }

    public static FileProvidersHelper createInstance(ArrayList<String> allowedExtList, long allowedFileSize) {
        instance = new FileProvidersHelper(allowedExtList, allowedFileSize);
        return instance;
    }

    /**
     * Without a session started by createInstance, every file and size is allowed.
     */
    public static FileProvidersHelper getInstance() {
        if (instance == null)
            instance = new FileProvidersHelper(null, -1);
        return instance;
    }

    /**
     * Lists the entries, leaving out hidden ones (names starting with a dot), folders first and
     * then by name, ignoring case. A null array (an unreadable folder) gives an empty list.
     */
    public static Collection<LibraryFileModel> getFilteredDirectory(File[] files) {
        ArrayList<LibraryFileModel> list = new ArrayList<>(0);
        if (files == null)
            return list;
        for (File file : files) {
            if (!file.getName().startsWith("."))
                list.add(new LibraryFileModel(file));
        }
        Collections.sort(list, new Comparator<LibraryFileModel>() {
            @Override
            public int compare(LibraryFileModel a, LibraryFileModel b) {
                if (a.isDirectory() != b.isDirectory())
                    return a.isDirectory() ? -1 : 1;
                return a.getFileName().compareToIgnoreCase(b.getFileName());
            }
        });
        return list;
    }

    public long getAllowedFileSize() {
        return allowedFileSize;
    }

    public boolean isAllowedFileCompression() {
        return allowedFileCompression;
    }

    public void setAllowedFileCompression(boolean allowedFileCompression) {
        this.allowedFileCompression = allowedFileCompression;
    }

    public String getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(String selectedFile) {
        this.selectedFile = selectedFile;
    }
}
