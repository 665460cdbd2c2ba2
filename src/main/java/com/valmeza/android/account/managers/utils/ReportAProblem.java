/*
 * Shows a full-screen bottom sheet with four log-reporting choices and carries out the one picked:
 * email the logs, share them, copy them into the public Downloads folder, or cancel.
 * populateBottomSheet fills a RecyclerView whose adapter calls back into onReportProblemCLicked
 * with the row position, which then goes to askForRedirect and sendLogsViaEmail, to a share
 * chooser, or to requestPermissions, onRequestPermissionsResult, runDownload and exportFile.
 * Email, share and download all collect the same log set: an internal file named after the
 * package, then the comma-separated paths from AccountUtils. The only shared state is the context,
 * which must be an Activity because the sheet and the permission request cast it.
 */
package com.valmeza.android.account.managers.utils;

import com.valmeza.android.qchat.R;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.accountsetting.adapter.ReportProblemAdapter;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.qrcodeproject.models.EmailAddress;
import com.valmeza.android.account.managers.urls.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This one object is handed to the adapter as its click listener and also answers the storage
 * permission result, so both steps of the download flow land here.
 */
public class ReportAProblem implements ReportProblemAdapter.OnProblemCLickListener,
    ActivityCompat.OnRequestPermissionsResultCallback {

  public static final String TAG = "ReportAProblem";
  /**
   * Used for strings, system services and starting activities, and cast to Activity in
   * populateBottomSheet and requestPermissions.
   */
  private Context context;

  public ReportAProblem(Context context) {
    this.context = context;
  }

  /**
   * Only the positive button sends the email; the negative button and cancelling just close the
   * dialog.
   */
  private void askForRedirect() {
    DialogInterface.OnClickListener dialogClickListener =
        (dialog, which) -> {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            sendLogsViaEmail();
          }
        };
    new AlertDialog.Builder(context)
        .setMessage(context.getString(R.string.ASK_EMAIL_REDIRECT))
        .setPositiveButton(context.getString(R.string.PROCEED), dialogClickListener)
        .setNegativeButton(context.getString(R.string.CANCEL),dialogClickListener)
        .setCancelable(true)
        .show();
  }

  /**
   * If the folder is missing and cannot be created, the method returns quietly and copies nothing.
   */
  private void exportFile(File sourceFile, File destDir) throws IOException {
    if (!destDir.exists()) {
      if (!destDir.mkdir()) {
        return;
      }
    }
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    // The name depends on the subject and a seconds-resolution timestamp; a numeric suffix is
    // added when that name is already taken, so files exported within the same second stay apart.
    File destFile = new File(destDir.getPath() + File.separator + getSubject() + timeStamp + ".txt");
    // The suffix count starts at 1 and rises until a free name is found: for a taken base name the
    // loop tries "_1.txt", then "_2.txt", and so on.
    for (int i = 1; destFile.exists(); i++) {
      destFile = new File(destDir.getPath() + File.separator + getSubject() + timeStamp + "_" + i + ".txt");
    }
    FileChannel src = null;
    FileChannel dst = null;
    try {
      src = new FileInputStream(sourceFile).getChannel();
      dst = new FileOutputStream(destFile).getChannel();
      // Copies the whole source in one call, from offset 0 through its current size.
      src.transferTo(0, src.size(), dst);
      DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
      // Registers the copy with DownloadManager so it appears among downloads and shows a
      // notification; media scanning is off and the MIME type is text/plain.
      dm.addCompletedDownload(destFile.getName(), destFile.getName(), false, "text/plain",
          destFile.getAbsolutePath(), destFile.length(), true);
      Toast.makeText(context, context.getString(R.string.DOWNLOADED), Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
        LibLogger.INSTANCE.d(TAG, e.getMessage());
      e.printStackTrace();
    } finally {
      if (src != null) {
        src.close();
      }
      if (dst != null) {
        dst.close();
      }
    }
  }

  /**
   * When the permission is missing, the request uses code 15, which onRequestPermissionsResult
   * checks, and the download waits for that result; otherwise it runs at once.
   */
  private void requestPermissions() {
    boolean permissionRequestNeeded =
        context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    if (permissionRequestNeeded) {
      ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);
      ActivityCompat.requestPermissions((Activity)context, new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, 15);
    } else {
      runDownload();
    }
  }

  private void sendLogsViaEmail() {
    String emailAddress = new UrlUtils(context).getEmailLogAddress();
    // The address setting is JSON parsed into To, CC and BCC lists; a null parse result makes all
    // three use the fallback below.
    EmailAddress emailAddresList = new Gson().fromJson(emailAddress, EmailAddress.class);
    List<Intent> emailList = new ArrayList<>();
    Intent emailIntent = new Intent();
    emailIntent.setAction(Intent.ACTION_SEND);
    emailIntent.setType("text/plain");
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
    // Each handler of plain-text ACTION_SEND is kept only when its package name contains one of
    // the four fragments, and gets its own explicit intent aimed at that activity.
    for (ResolveInfo info : resInfo) {
      String packageName = info.activityInfo.packageName;
      String name = info.activityInfo.name;
      if (packageName.contains("android.email") || packageName.contains("android.gm") || packageName
          .contains("com.yahoo") || packageName.contains("com.microsoft")) {

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, getExtraText());
        // To, CC and BCC each take the parsed list when it is non-empty; otherwise each gets the
        // same comma-split list from AccountUtils.
        if (emailAddresList != null && emailAddresList.getTo() != null && !emailAddresList.getTo().isEmpty()){
          intent.putExtra(Intent.EXTRA_EMAIL, emailAddresList.getTo().toArray(new String[0]));
        }else {
          intent.putExtra(Intent.EXTRA_EMAIL, new AccountUtils().getEmailAddressList(context).split(","));
        }
        if (emailAddresList != null && emailAddresList.getCc() != null && !emailAddresList.getCc().isEmpty()){
          intent.putExtra(Intent.EXTRA_CC, emailAddresList.getCc().toArray(new String[0]));
        }else {
          intent.putExtra(Intent.EXTRA_CC, new AccountUtils().getEmailAddressList(context).split(","));
        }
        if (emailAddresList != null && emailAddresList.getBcc() != null && !emailAddresList.getBcc().isEmpty()){
          intent.putExtra(Intent.EXTRA_BCC, emailAddresList.getBcc().toArray(new String[0]));
        }else {
          intent.putExtra(Intent.EXTRA_BCC, new AccountUtils().getEmailAddressList(context).split(","));
        }

        // The internal package-named log wins; if it is absent, the first non-empty path from the
        // comma list is used. At most one file is attached.
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
        boolean attachmentFound = file.exists();
        if (!attachmentFound) {
          for (String path : Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","))) {
            if (!TextUtils.isEmpty(path)) {
              file = new File(path);
              attachmentFound = true;
              break;
            }
          }
        }
        // Attach a log only when one could be located
        if (attachmentFound) {
          intent.putExtra(Intent.EXTRA_STREAM, new AccountUtils().toExternalUri(context, file));
        }
        emailList.add(intent);
      }
    }
    // With no matching app a toast is shown. Otherwise the first intent becomes the chooser's
    // target and the rest go in as initial intents, so removing it first keeps every app listed
    // once.
    if (emailList.isEmpty()) {
      Toast.makeText(context, context.getString(R.string.APP_NOT_FOUND), Toast.LENGTH_SHORT).show();
    } else {
      Intent chooserIntent = Intent.createChooser(emailList.remove(0), context.getString(R.string.SEND_MAIL));
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailList.toArray(new Parcelable[]{}));
      context.startActivity(chooserIntent);
    }
  }

  /**
   * Each line joins a label that already ends in " : " with one more space, so a line reads like
   * "OS :  Android" with two spaces. The blank lines after the comments heading leave room for the
   * user to type.
   */
  public String getExtraText() {
    String appPackageId = new AccountUtils().getApplicationName(context);
    return "Comments(Optional)\n\n\n\n\n\nDevice Information \n\n" + String
        .format("%s %s", "Device ID : ", new AccountUtils().getUniqueDeviceId(context)) + "\n" + String
        .format("%s %s", "Product Key : ", appPackageId) + "\n" + String
        .format("%s %s", "App Version : ", new AccountUtils().getAppVersionName(context)) + "\n" + String
        .format("%s %s %s", "Device : ", Build.MANUFACTURER, Build.MODEL) + "\n" + String
        .format("%s %s", "OS : ", "Android") + "\n" + String
        .format("%s %s", "OS Version : ", Build.VERSION.RELEASE);
  }

  /**
   * The internal log, when present, comes first, then every non-empty configured path, each turned
   * into a shareable Uri. An empty setting splits into one empty string, which is skipped.
   * Duplicates are kept, and any exception gives an empty list.
   */
  public ArrayList<Uri> getLogFile(){
    List<String> paths = Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","));
    try {
      ArrayList<Uri> fileList = new ArrayList<>();
      ArrayList<String> finalList = new ArrayList<>();
      File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
      if (file.exists()) {
        finalList.add(file.getAbsolutePath());
      }
      finalList.addAll(paths);
      if (!finalList.isEmpty()) {
        for (String path : finalList) {
          if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            fileList.add(new AccountUtils().toExternalUri(context, file));
          }
        }
        return fileList;
      }
    } catch (Exception exce) {
        LibLogger.INSTANCE.logException(TAG, exce);
    }
    return new ArrayList<>();
  }

  /**
   * With application name "App" and version "1.0" this gives "Bug_Report_App(1.0)", which
   * exportFile also uses as its file name prefix.
   */
  public String getSubject() {
    return String.format("Bug_Report_%s(%s)", new AccountUtils().getApplicationName(context),
        new AccountUtils().getAppVersionName(context));
  }

  /**
   * Positions follow the row order built in populateBottomSheetAdapter: 0 email, 1 share, 2
   * download, 3 cancel. A null dialog or any other position does nothing.
   */
  @Override public void onReportProblemCLicked(int position, BottomSheetDialog bottomSheetDialog) {
    if (bottomSheetDialog != null) {
      switch (position) {
        case 0:
          // askForRedirect only shows the confirmation, so errors raised later while building the
          // email are not caught here.
          try {
            askForRedirect();
            bottomSheetDialog.cancel();
          } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.SEND_EMAIL_ERROR), Toast.LENGTH_SHORT).show();
              LibLogger.INSTANCE.e(TAG, e.getMessage());
          }
          break;
        case 1:
          Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
          shareIntent.setType("text/*");
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
          shareIntent.putExtra(Intent.EXTRA_TEXT, getExtraText());
          shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getLogFile());
          context.startActivity(
              Intent.createChooser(shareIntent, context.getString(R.string.SHARE_VIA)));
          bottomSheetDialog.cancel();
          break;
        case 2:
          // Before Android M storage permission is granted at install time, so the copy starts
          // directly.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
          } else {
            runDownload();
          }
          // falls through to dismiss the sheet
        case 3:
          bottomSheetDialog.cancel();
          break;
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the request made in requestPermissions is handled, and only the first result is read
    // because just one permission was asked for.
    if (requestCode != 15) {
      return;
    }
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      runDownload();
    } else {
      Toast.makeText(context, context.getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * The view is inflated without a parent; setContentView must come first, because the behavior is
   * taken from the parent that the dialog supplies.
   */
  public void populateBottomSheet() {
    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
    View view =
        ((Activity) context).getLayoutInflater().inflate(R.layout.report_problem_bottom_sheet, null);
    bottomSheetDialog.setContentView(view);
    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
    behavior.addBottomSheetCallback(
        new BottomSheetBehavior.BottomSheetCallback() {
          @Override
          public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // 5: hidden
            if (newState == 5) {
              bottomSheetDialog.dismiss();
            }
          }

          @Override
          public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });
    // 3: expanded
    behavior.setState(3);
    populateBottomSheetAdapter(bottomSheetDialog);
    bottomSheetDialog
        .getWindow()
        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    bottomSheetDialog.show();
  }

  /**
   * The order of these four labels sets the positions that onReportProblemCLicked switches on.
   */
  public void populateBottomSheetAdapter(BottomSheetDialog bottomSheetDialog) {
    ArrayList<String> strings = new ArrayList<>();
    strings.add(context.getString(R.string.EMAIL));
    strings.add(context.getString(R.string.SHARE_LOGS));
    strings.add(context.getString(R.string.DOWNLOAD));
    strings.add(context.getString(R.string.CANCEL));
    RecyclerView recyclerView =
        (RecyclerView) bottomSheetDialog.findViewById(R.id.bottom_sheet_recyclerView);
    // If the layout has no such RecyclerView, the sheet still opens but shows no rows.
    if (recyclerView != null) {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
      recyclerView.setHasFixedSize(false);
      recyclerView.setLayoutManager(linearLayoutManager);
      recyclerView.setAdapter(
          new ReportProblemAdapter(context, strings, this, bottomSheetDialog));
    }
  }

  /**
   * Builds the same list as getLogFile and copies each non-empty path into the public Downloads
   * folder. An IOException on one file is printed and the loop moves on to the next.
   */
  public void runDownload() {
    List<String> paths = Arrays.asList(new AccountUtils().getLogFilePaths(context).split(","));
    ArrayList<String> finalList = new ArrayList<>();
    File file = new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName() + ".txt");
    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    if (file.exists()) {
      finalList.add(file.getAbsolutePath());
    }
    finalList.addAll(paths);
    File destDir =
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator);
    if (!finalList.isEmpty()) {
      for (String path : finalList) {
        if (!TextUtils.isEmpty(path)) {
          file = new File(path);
          try {
            exportFile(file, destDir);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}
