package com.valmeza.android.utils.fileexplorer.utils;

/**
 * Keys of the file browser's result intent.
 */
public class FileBrowserConstants {

    /**
     * Result extra of DocumentBrowserActivity: an ArrayList<String> of the picked file paths.
     */
    public static final String EXTRA_RETURN_TYPE = "EXTRA_RETURN_TYPE";
}
