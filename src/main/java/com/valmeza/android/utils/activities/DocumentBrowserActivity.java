/*
 * Hosts a tabbed document browser and offers static helpers to build its launch intent and read
 * back the chosen paths. The launch intent carries the allowed extensions, the maximum file size
 * and a compression flag; from Android 10 it targets CheckStoragePermissionActivity instead. On
 * startup, read-storage permission is requested from Android 6. Setup then runs either at once or
 * after the permission result: FileProvidersHelper is configured from the extras, then the toolbar
 * and pager are built. Back and up navigation both just finish the activity.
 */
package com.valmeza.android.utils.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.fileexplorer.adapters.FileViewPagerAdapter;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;

import java.util.ArrayList;

public class DocumentBrowserActivity extends RflxAppCompactActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    private TextView title;
    public static final int REQUEST_FILE = 0x2CD;


    /**
     * sizeFile is stored as "allowedFileSize", and compression is always enabled for intents built
     * here.
     */
    public static Intent getFileBrowserIntent(Context context, ArrayList<String> extensionList, long sizeFile) {
        Intent intent;
        // From Android 10 on, storage permission is checked by a separate activity first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(context, CheckStoragePermissionActivity.class);
        } else {
            intent = new Intent(context, DocumentBrowserActivity.class);
        }
        intent.putStringArrayListExtra("allowExtensionList", extensionList);
        intent.putExtra("allowedFileSize", sizeFile);
        intent.putExtra("allowFileCompress", true);

        return intent;
    }

    public static ArrayList<String> getFileList(Intent intent) {
        // Callers get an empty list, never null, when the intent, its extras or the return key is
        // missing.
        ArrayList<String> paths = new ArrayList<>(0);
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (intent.hasExtra(FileBrowserConstants.EXTRA_RETURN_TYPE)) {
                    paths.addAll(intent.getStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE));
                }
            }
        }
        return paths;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setTextColor(getResources().getColor(R.color.qchat_text_color));
        title.setText(getString(R.string.DOC_BROWSER));
        toolbar.setBackgroundColor(getResources().getColor(R.color.qchat_dtheme_dark_gray_white));
        setSupportActionBar(toolbar);

        // On tablets a delete icon replaces the back arrow as the navigation icon. Either icon is
        // tinted with the text colour.
        int resId = AndroidUtils.isTab(this)?R.drawable.ic_action_delete: R.drawable.back_arrow;
        Drawable backArrowDrawable = ContextCompat.getDrawable(this, resId);
        if (backArrowDrawable != null) {
            backArrowDrawable.setColorFilter(ContextCompat.getColor(this, R.color.qchat_text_color), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(backArrowDrawable);

        }

        // The built-in title is hidden because the custom toolbar_title view already shows the
        // heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        FileViewPagerAdapter fileViewPagerAdapter = new FileViewPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(fileViewPagerAdapter);
        // Tabs are linked to the pager, so the tab entries follow the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initializeData() {
        Intent intent = getIntent();
        // FileProvidersHelper is configured before the views are built. If launched without these
        // extras, the size falls back to -1, the extension list is null and compression is off.
        FileProvidersHelper.createInstance(intent.getStringArrayListExtra("allowExtensionList"),
                intent.getLongExtra("allowedFileSize", -1));
        FileProvidersHelper.getInstance().setAllowedFileCompression(intent.getBooleanExtra("allowFileCompress", false));

        initToolbar();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity, without passing to the default handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        // Below Android 6 permissions are granted at install, so setup runs straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When requestPermission returns false, setup is skipped here and left to
            // onRequestPermissionsResult. Until then the layout stays empty.
            if (!AndroidUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        initializeData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results of other requests than the storage one are ignored.
        if (requestCode == AndroidUtils.READ_WRITE_STORAGE) {
            // An empty result array, as from an interrupted request, counts as a denial. A denial
            // shows the error and closes the activity.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // On a grant, the setup deferred in onCreate runs now.
                initializeData();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed through onBackPressed, so both paths finish the activity the
        // same way.
        onBackPressed();
        return true;
    }
}
