/*
 * Static helpers for the chat module. The logout flow asks the user to confirm, then invalidates
 * the stored token and broadcasts to the logout receiver, while doLogout separately closes the
 * socket and wipes session preferences and chat data. The popup and dialog helpers base most
 * widths on the shorter screen side, so sizes match across orientations. The date helpers parse
 * and format in UTC and render times with a Today, Yesterday or date label. The remaining helpers
 * derive a stable color and initials from names, format file sizes and extensions, and build tab
 * views and a client-info JSON string.
 */
package com.valmeza.android.qchat.utils;

import app.resources.avatar.badge.initials.NameUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.utils.activities.ProfileImageActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.display.RSPDisplay;
import com.valmeza.android.utils.network.SetProfileImage;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and reads what it needs from the passed context and
 * app-wide singletons.
 */
public class QChatUtils {


    /**
     * Asks the user to confirm logout and, on confirmation, broadcasts the logout request.
     *
     * @param context context
     */
    public static void displayLogoutDialog(Context context) {

        // All the work happens in the positive handler; no handler is given for Cancel.
        DialogUtils.INSTANCE.showDialogWithHandler(context, "",
                context.getString(R.string.CHK_LOG_OUT), context.getString(R.string.OK),
                context.getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, UtilsLogoutReceiver.class);
                        // Lets the broadcast reach the receiver even if its package is in the
                        // stopped state.
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        //Clear Saved Auth Token
                        if (!TextUtils.isEmpty(
                                new JWTTokenValidator(context).getJwtAuthToken())) {
                            // The token read back from storage is invalidated, then the app-level
                            // preference "P100017" is blanked; both steps run only when a token
                            // exists.
                            new JWTTokenValidator(context)
                                    .invalidateAuthToken(new JWTTokenValidator(
                                            context).getJwtAuthToken());

                            AppLevelPreferencesManager.Companion.getInstance()
                                    .setValue("P100017",
                                            "");
                        }
                        // Mark the broadcast as a logout request
                        intent.setAction("IS_LOGOUT");
                        // Explicit intent targeting UtilsLogoutReceiver, sent only after the token
                        // handling above has finished.
                        context.sendBroadcast(intent);
                    }
                }, null, false);
    }

    /**
     * Reports whether the flag stored under resourceId in the secured "TempUserPerm" preferences
     * is set; a null context or a missing key both yield false.
     */
    public static boolean checkPerm(String resourceId, Context context) {
        boolean isPrivilegeValid = false;
        if (context != null) {
            isPrivilegeValid = SecuredSharedPreferences.Companion.getPrefs(context, "TempUserPerm").getBoolean(resourceId, false);
        }
        return isPrivilegeValid;
    }

    /**
     * Tears down the session locally in a fixed order: close the web socket, mark the app offline,
     * reset the stored process id, clear the style preferences, then delete cached chat data.
     */
    public static void doLogout(Context context) {
        if (RSPWebSocketListener.getInstance().getWebSocket() != null) {
            // Status 1000 is the WebSocket normal-closure code.
            RSPWebSocketListener.getInstance().getWebSocket().close(1000, "Activity Destroyed");
        }
        SharedPreferences.Editor prefsEditor = SecuredSharedPreferences.Companion.getPrefs(context, "TempUserPerm").edit();
        prefsEditor.putBoolean(context.getString(R.string.mwconfig_IS_APP_ONLINE), false);
        // commit() writes synchronously, so each value is persisted before the next preference
        // file is edited.
        prefsEditor.commit();
        // Both the file name and the App_PID key go through Hex.toHex, so any reader must encode
        // them the same way.
        prefsEditor = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences))).edit();
        prefsEditor.putInt(Hex.toHex("App_PID"), -1);
        prefsEditor.commit();
        prefsEditor = SecuredSharedPreferences.Companion.getPrefs(context, RSPStyle.class.getName()).edit();
        // Removes every key in the preference file named after RSPStyle.
        prefsEditor.clear();
        prefsEditor.commit();
        QChatDataFactory.getInstance().deleteData();
    }

    /**
     * Builds a PopupWindow sized from the shorter screen side. The width is widthTab or width
     * times that side, depending on whether the device is a tablet. The height is wrap-content, an
     * explicit pixel height, or heightPercent times that side. heightPercent and the width
     * fraction in use must be non-null because they are unboxed.
     */
    public static PopupWindow getCustomPopupWindow(Context mContext, View popupView, Double widthTab,
                                                   Double width, int height, Double heightPercent,
                                                   boolean focusable) {

        PopupWindow popupWindow;
        int appWidth = 0;

        boolean isTab = AndroidUtils.isTab(mContext);

        appWidth = RSPDisplay.Companion.getScreenWidth(mContext);

        int screenHeight = RSPDisplay.Companion.getScreenHeight(mContext);


        // Clamps to the shorter side; e.g. a 1080x2340 screen gives 1080 in portrait and also 1080
        // in landscape.
        if (appWidth > screenHeight) {
            appWidth = screenHeight;
        }

        int popupHeight;
        // heightPercent takes priority over height; e.g. 0.5 on a 1080 base gives 540 px even if
        // height is also set, and both zero means WRAP_CONTENT.
        if (height == 0 && heightPercent == 0) {
            popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (heightPercent != 0) {
            popupHeight = (int) (heightPercent * appWidth);
        } else {
            popupHeight = height;
        }

        if (isTab) {
            popupWindow = new PopupWindow(popupView, (int) (appWidth * widthTab),
                    popupHeight, focusable);
        } else {

            popupWindow = new PopupWindow(popupView, (int) (width * appWidth),
                    popupHeight, focusable);
        }
        return popupWindow;
    }

    /**
     * Same as the full overload with heightPercent 0.0, so height is used as pixels, or 0 means
     * wrap-content.
     */
    public static PopupWindow getCustomPopupWindow(Context mContext, View popupView, Double widthTab,
                                                   Double widthPhone, int height, boolean focusable) {
        return getCustomPopupWindow(mContext, popupView, widthTab, widthPhone, height, 0.0, focusable);
    }


    /**
     * Dims the activity behind a popup by editing the layout params of the popup's root window
     * view; it must be called after the popup is shown, since only an attached root carries window
     * layout params.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        // From API 23 PopupWindow wraps the content in a decor view, plus a background view when a
        // background is set, so the number of parent hops to the window root depends on both
        // conditions.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dim level on the scale from 0 (none) to 1 (fully dark); updateViewLayout applies the
        // changed flags to the already-added window.
        p.dimAmount = 0.7f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Sizes, positions and dims an AlertDialog's window, optionally relative to an anchor location
     * given as {x, y}. Only Error is caught, so runtime exceptions reach the caller.
     */
    public static void dialogAtPosition(Context context, AlertDialog dialog, int[] location,
                                        int marginTop, boolean isWide, double windowPercent, int gravity, int moveFromZero) {
        try {
            boolean isTab = AndroidUtils.isTab(context);

            int width = RSPDisplay.Companion.getScreenWidth(context);
            int height = RSPDisplay.Companion.getScreenHeight(context);

            int orientationWidth = width <= height ? width : height;

            Window window = dialog.getWindow();

            // A dialog without a window is left untouched.
            if (window == null) {
                return;
            }
            // On tablets the width is windowPercent of the shorter side (default 0.65 when wide,
            // 0.7 otherwise). On phones it is windowPercent of the full width (default 0.9 or
            // 0.95). E.g. a 1080-wide phone with isWide and windowPercent 0 gets 972 px.
            if (isWide) {
                if (isTab) {
                    window.setLayout((int) ((orientationWidth * (windowPercent != 0 ? windowPercent : 0.65))), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout(windowPercent != 0 ? (int) (width * windowPercent) : (int) (width * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } else {

                if (isTab) {
                    window.setLayout((int) ((orientationWidth * (windowPercent != 0 ? windowPercent : 0.7))), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout(windowPercent != 0 ? (int) (width * windowPercent) : (int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
            window.setBackgroundDrawableResource(R.color.transparent);
            // An explicit gravity always wins; otherwise BOTTOM when marginTop is set and TOP when
            // it is zero.
            window.setGravity(marginTop != 0 ? gravity != 0 ? gravity : Gravity.BOTTOM : gravity != 0 ? gravity : Gravity.TOP);
            // 25dp converted to pixels and rounded up, e.g. 75 px at density 3.
            int ptSmall = (int) Math.ceil( 25 * context.getResources().getDisplayMetrics().density );
            WindowManager.LayoutParams wmlp = window.getAttributes();

            // The position changes only when an anchor location is given.
            if (location != null) {
                int y = location[1];
                int x = location[0];
                // A non-zero marginTop offsets from the margin_large dimension and ignores the
                // anchor's y; otherwise the dialog sits 25dp below the anchor's y.
                if (marginTop != 0) {
                    wmlp.y = (int) context.getResources().getDimension(R.dimen.margin_large) + marginTop;
                } else {
                    wmlp.y = ptSmall + y;
                }
                // On tablets without marginTop, x is set from the right edge: e.g. width 1600 and
                // shorter side 1600 give 1600 - (1360 + margin_text).
                if (isTab && marginTop == 0) {
                    wmlp.x = width - ((int) (orientationWidth * 0.85) + (int) context.getResources().getDimension(R.dimen.margin_text));

                }
                // A non-zero moveFromZero replaces any x computed above.
                if (moveFromZero != 0) {
                    wmlp.x = moveFromZero;
                }
            }

            window.setDimAmount(0.5f);
            window.setAttributes(wmlp);
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts whole calendar days from startData to today by truncating both to midnight in the
     * default time zone; yesterday gives 1 and future dates give negative values.
     */
    public static long getDateDiff(Date startData) {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(startData);
        endCalendar = setToMidNight(endCalendar);
        Calendar today = Calendar.getInstance();
        today = setToMidNight(today);
        long diff = today.getTimeInMillis() - endCalendar.getTimeInMillis();
        return TimeUnit.MILLISECONDS.toDays(diff);

    }


    /**
     * Mutates and returns the same Calendar, zeroing every field below the day.
     */
    private static Calendar setToMidNight(Calendar calendar) {

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    /**
     * Opens url through a chooser; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     * isFinish true requires mContext to be an Activity because of the cast. An
     * ActivityNotFoundException is caught and ignored.
     */
    public static void openUrl(Context mContext, String url, boolean isFinish) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            mContext.startActivity(Intent.createChooser(i, mContext.getString(R.string.COMPLETE_ACTION_USING)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            if (isFinish) {
                ((Activity) mContext).finish();
            }
        } catch (ActivityNotFoundException ex) {

        }
    }



    /**
     * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; with no dot lastIndexOf is
     * -1, so the whole string comes back.
     */
    public static String getFileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Takes a file name or path, extracts its extension and checks whether the global string under
     * key "146" contains it as a substring.
     */
    public static boolean isFileTypeValid(String fileExtension) {
        if (GlobalData.getInstance().getString("146").contains(getFileExtension(fileExtension))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Parses a server timestamp in one of two English formats, picked by whether the text contains
     * UTC. Both are read in UTC, so the zoneless second format is treated as UTC too. Returns null
     * when parsing fails.
     */
    public static Date utcToLocalDate(String ms) {
        SimpleDateFormat postSimpleDateFormat;
        if (ms.contains("UTC")) {
            postSimpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH); //Tue Jan 23 11:29:17 UTC 2018 format
        } else {
            postSimpleDateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa", Locale.ENGLISH);//Jan 23,2018 11:29:17 AM format
        }
        postSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = postSimpleDateFormat.parse(ms);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats the current instant in UTC with the same pattern the UTC branch of utcToLocalDate
     * parses, so its output round-trips.
     */
    public static String localToUTC() {
        Date date = new Date();
        SimpleDateFormat postSimpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        postSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return postSimpleDateFormat.format(date);
    }

    /**
     * E and EEE both give the short English day name, so the output matches localToUTC for the
     * same instant.
     */
    public static String getLocalToUtc(Date date) {
        SimpleDateFormat postSimpleDateFormat = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        postSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Falls back to the current time when no date is given
        return postSimpleDateFormat.format(date == null ? Calendar.getInstance().getTime() : date);
    }

    /**
     * Returns the system navigation bar height in pixels, looked up from the platform's android
     * dimen resources; landscape always yields 0, and so does a missing resource.
     */
    public static int getNavigationBarHeight(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        Resources resources = context.getResources();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        }
        int resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height"
                : "navigation_bar_height_landscape", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Renders the time in the device's 12- or 24-hour setting, then " | " and a label: Today,
     * Yesterday when getDateDiff is 1, otherwise the date as MMM dd, yyyy, e.g. "09:15 | Today".
     * Every format uses the default time zone and English names.
     */
    public static String showLocalDate(Date date, Context context) {
        SimpleDateFormat sdfToday = null;
        if (DateFormat.is24HourFormat(context)) {
            sdfToday = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            sdfToday = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        sdfToday.setTimeZone(TimeZone.getDefault());

        SimpleDateFormat sdfToday1 = null;
        if (DateFormat.is24HourFormat(context)) {
            sdfToday1 = new SimpleDateFormat("EEE HH:mm a", Locale.ENGLISH);
        } else {
            sdfToday1 = new SimpleDateFormat("EEE hh:mm a", Locale.ENGLISH);
        }
        sdfToday1.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        if (DateUtils.isToday(date.getTime())) {
            return sdfToday.format(date) + " | " + context.getString(R.string.TODAY);
        } else if (getDateDiff(date) == 1) {
            return sdfToday.format(date) + " | " + context.getString(R.string.QCHAT_YESTERDAY);
        } else {
            return sdfToday.format(date) + " | " + sdf.format(date);
        }
    }




    /**
     * Derives a repeatable opaque color from an id. The codes of the lowercase characters are
     * summed and used as a Random seed, so equal ids, and ids that are anagrams, give the same
     * color. E.g. "ab" seeds with 97+98 = 195.
     */
    public static int generateColor(String poolUserId) {
        int colorCode;
        char[] charArray = poolUserId.toLowerCase().toCharArray();
        int occurance = 0; // The sum of all the character codes
        for (char c : charArray) {
            Character character = Character.valueOf(c);
            occurance += character.hashCode(); // add the code of the character
        }
        Random random = new Random(occurance); // generate the seed for randomizing
        // The first draw is discarded; red, green and blue come from the next three, each in 0 to
        // 254.
        random.nextInt(255);
        // keep full alpha
        int alpha = 255, red = random.nextInt(255), green = random.nextInt(255), blue = random
                .nextInt(255);
        colorCode = Color.argb(alpha, red, green, blue);
        return colorCode;
    }

    /**
     * Builds up to two uppercase initials from the first letters of the first and second words,
     * e.g. "john smith" gives "JS". A single word also gets its last letter, so "john" gives "JN",
     * and words after the second are ignored.
     */
    public static String setupInitials(String text) {
        String[] strings = text.split(" ");
        String initials = "";

        for (int i = 0; i < strings.length; i++) {

            // Empty pieces from repeated spaces are skipped but still count toward the index, so "
            // john" yields only "J" from position 1.
            if (strings[i] != null && !strings[i].equals("")) {
                String name = strings[i];
                if (i == 0) {
                    if (name != null) {
                        initials = Character.toString(name.charAt(0)).toUpperCase();


                    }
                }
                if (i == 1) {

                    if (name != null) {
                        initials = initials + Character.toString(name.charAt(0))
                                .toUpperCase();
                    }

                }
            }
        }

        // Applies only when split produced exactly one piece, which must be non-empty.
        if (strings.length == 1) {

            initials = initials + Character.toString(strings[0].charAt(strings[0].length() - 1))
                    .toUpperCase();
        }

        return initials;
    }


    /**
     * Inflates a tab layout. The icon is shown and tinted with HEADER_TEXT_COLOR only when isTab
     * is true and tabIcon is an ImageView. The title is shown only if non-empty, and the badge
     * always starts at "0".
     */
    public static View getTabView(Context context, boolean isTab, String title, int imgRef) {
        View tab = LayoutInflater.from(context).inflate(R.layout.qchat_tab_custom_view, null);
        if (tab.findViewById(R.id.tabIcon) instanceof ImageView) {
            ImageView imgTab = tab.findViewById(R.id.tabIcon);
            if(!isTab) {
                imgTab.setVisibility(View.GONE);
            }else {
                imgTab.setVisibility(View.VISIBLE);
                imgTab.setImageResource(imgRef);
                imgTab.setColorFilter(context.getResources().getColor(R.color.HEADER_TEXT_COLOR));
                ((TextView) tab.findViewById(R.id.tabText)).setTextColor(context.getResources().getColor(R.color.HEADER_TEXT_COLOR));

            }

        }
        if(!TextUtils.isEmpty(title)) {
            ((TextView)tab.findViewById(R.id.tabText)).setText(title);
            ((TextView)tab.findViewById(R.id.tabText)).setVisibility(View.VISIBLE);
        }
        ((TextView)tab.findViewById(R.id.badgeView)).setText("0", TextView.BufferType.NORMAL);
        return tab;
    }

    /**
     * Returns the shorter screen side, the same base the popup and dialog sizing uses.
     */
    public static int getOrientationWidth(Context mContext) {
        int width = RSPDisplay.Companion.getScreenWidth(mContext);
        int height = RSPDisplay.Companion.getScreenHeight(mContext);
        if (width <= height) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * Formats a byte count with 1024-based units up to TB. digitGroups is the floor of log base
     * 1024, e.g. 1536 gives 1.06, floored to 1, and 1536/1024 formats as "1.5 KB". Zero or
     * negative input returns "0" without a unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Returns a JSON object string with the device type, chosen by isTab, plus fixed agent fields;
     * a JSONException is only logged, leaving whatever keys were already added.
     */
    public static String getClientInfo(Context context) {


        JSONObject jsClientInfo = new JSONObject();

        try {
            jsClientInfo.put("TYPE", AndroidUtils.isTab(context) ? "TABLET" : "SMARTPHONE");
            jsClientInfo.put("AGENT", "APP");
            jsClientInfo.put("AGENT_INFO ", "ANDROID");
            jsClientInfo.put("SUB_TYPE", "AND");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsClientInfo.toString();
    }

    /**
     * Drops the first and last characters when the input is longer than two, e.g. "[a,b]" becomes
     * "a,b"; null, empty or short input comes back unchanged.
     */
    public static String getCommaSeparatedString(String inputString) {
            if (!TextUtils.isEmpty(inputString)
                    && inputString.length() > 2) {
                inputString = inputString.substring(1, inputString.length() - 1);
            }
        return inputString;
    }

    /**
     * Shows the user's initials on btnProfile and tints view. The second tint call, with the color
     * NameUtils derives from the user name, is the one that takes effect. SetProfileImage may then
     * load a picture through Glide. A click opens ProfileImageActivity, which needs context to be
     * an Activity. Any exception is swallowed, leaving the views as far as they got.
     */
    public static void setProfileImageForFragments(RSPButton view, Button btnProfile, Context context){
        try {
            btnProfile.setText(NameUtils.getInitials(RSPSession.getInstance().getUserName()));

            // if  Profile Image is there then  it will override the initials
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR)));
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(NameUtils.getColor(RSPSession.getInstance().getUserName())));
            view.setVisibility(View.VISIBLE);
            btnProfile.setVisibility(View.VISIBLE);

            SetProfileImage.setProfileImageWithGlide(context, btnProfile, true);
            btnProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivity(new Intent(context, ProfileImageActivity.class));
                }
            });
        }catch (Exception e){

        }
    }

}
