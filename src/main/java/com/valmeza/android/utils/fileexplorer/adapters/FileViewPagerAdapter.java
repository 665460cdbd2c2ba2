/*
 * Builds two fixed tabs, each a SourceListFragment that learns its page number from its arguments.
 * Each page is a plain ListView whose titles pair by index with sources: folder paths as String,
 * MediaStore collections as Uri. A tap starts LocalFileListActivity for a result. On RESULT_OK the
 * fragment reads the picked path from FileProvidersHelper, wraps it in a one-item list under
 * FileBrowserConstants.EXTRA_RETURN_TYPE, and finishes the host activity with that result, so
 * LocalFileListActivity has to leave the pick in the helper before it returns OK.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.activities.LocalFileListActivity;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.filemanager.utils.FileUtils;

import java.util.ArrayList;

/**
 * Tabs of DocumentBrowserActivity: storage folders and media collections. A row opens
 * LocalFileListActivity on it, and the file picked there becomes the browser's result.
 */
public class FileViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The tab count and titles come from this array; getItem tells the tabs apart by position,
     * with 1 as the media tab.
     */
    private static final int[] TITLES = {R.string.DOC_BROWSER_STORAGE, R.string.DOC_BROWSER_MEDIA};

    private final Context context;

    public FileViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With this behaviour only the visible tab reaches the resumed state; the other tab stops
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet,
        // so a new fragment is made once per position.
        return SourceListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }

    /**
     * One tab: page 0 lists folders (extra "PATH"), page 1 MediaStore collections (extra "URI").
     */
    public static class SourceListFragment extends Fragment {

        private static final String ARG_PAGE = "PAGE";
        private static final int REQUEST_LOCAL_FILE = 1;

        /**
         * The page goes into the arguments so it survives when the fragment manager recreates the
         * fragment through the no-argument constructor.
         */
        public static SourceListFragment newInstance(int page) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            SourceListFragment fragment = new SourceListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final Context context = requireContext();
            // Page 1 lists the media collections; any other value, 0 included, lists the storage
            // folders.
            final boolean media = requireArguments().getInt(ARG_PAGE) == 1;
            final ArrayList<String> titles = new ArrayList<>();
            // Holds Object because the entries mix String paths and Uri values. Titles and sources
            // are added in pairs, so index n of each list describes the same row.
            final ArrayList<Object> sources = new ArrayList<>();
            if (media) {
                titles.add(getString(R.string.DOC_BROWSER_IMAGES));
                sources.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                titles.add(getString(R.string.DOC_BROWSER_VIDEOS));
                sources.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                titles.add(getString(R.string.DOC_BROWSER_AUDIO));
                sources.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            } else {
                titles.add(getString(R.string.DOC_BROWSER_INTERNAL));
                sources.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                titles.add(getString(R.string.DOC_BROWSER_DOWNLOADS));
                sources.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                titles.add(getString(R.string.DOC_BROWSER_APP_FILES));
                sources.add(FileUtils.INSTANCE.getStorageDirectory(context));
            }

            ListView listView = new ListView(context);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, LocalFileListActivity.class);
                    Object source = sources.get(position);
                    // The type of the source decides the extra: a String goes out as PATH, and
                    // anything else is cast to Uri and sent as URI.
                    if (source instanceof String)
                        intent.putExtra("PATH", (String) source);
                    else
                        intent.putExtra("URI", (Uri) source);
                    // Calling startActivityForResult on the fragment sends the result back to this
                    // fragment's onActivityResult.
                    startActivityForResult(intent, REQUEST_LOCAL_FILE);
                }
            });
            return listView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancel leaves the browser open. The getActivity check skips the result when the
            // fragment is no longer attached.
            if (requestCode == REQUEST_LOCAL_FILE && resultCode == Activity.RESULT_OK && getActivity() != null) {
                // LocalFileListActivity leaves the picked path in the helper.
                ArrayList<String> paths = new ArrayList<>(1);
                // The path comes from the helper singleton, not from data, so extras on the
                // returned intent are ignored.
                paths.add(FileProvidersHelper.getInstance().getSelectedFile());
                Intent result = new Intent();
                result.putStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE, paths);
                // The browser's caller receives RESULT_OK and a string list holding the single
                // picked path.
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        }
    }
}
