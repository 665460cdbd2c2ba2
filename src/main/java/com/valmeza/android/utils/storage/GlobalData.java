/*
 * A process-wide key-value store for session settings, keeping every value as a string in one
 * preferences file obtained from SecuredSharedPreferences under the name in TEMP_DATA. The typed
 * setters turn their argument into text and all pass through putValue, while the typed getters
 * read that text back, parse it, and fall back to a default when the key is absent or its text is
 * empty. Objects go through put and get as Gson JSON. createInstance must run before getInstance,
 * which otherwise throws, and every storage call depends on the context it stored.
 * getExternalString alone reads from a second preferences file.
 */
package com.valmeza.android.utils.storage;

import com.valmeza.android.qchat.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.utils.string.Hex;

import java.lang.reflect.Type;

/**
 * This Class stores the preferences needed for global access throughout the life of the session like timeout values, messageTypeList
 */

public class GlobalData {

    /**
     * Name of the preferences file that every method except getExternalString opens, built by
     * Hex.toHex from the text TEMP_DATA.
     */
    private static final String TEMP_DATA = Hex.toHex("TEMP_DATA");

    /**
     * Each constant below is the stored key for one setting. Two constants with the same code
     * would read and write one shared entry, so a new key needs a code not yet used.
     */
    public static final String PULSE_MULTI_LANG_FLAG = "125";
    public static final String PANEL_LIST = "1";
    public static final String USER_SWITCH_DATA = "2";
    public static final String USER_HOME = "3";

    public static final String USER_PAST_UNIT_ID = "5";
    public static final String USER_PAST_DEPT_ID = "6";
    public static final String USER_PAST_DEPT_NAME = "7";

    public static final String USER_DEPARTMENTS = "8";
    public static final String USER_CURRENT_DEPARTMENTS = "9";

    public static final String MSG_TYPE_LIST = "11";
    public static final String RSP_SESSION_TIMEOUT = "12";
    public static final String NETWORK_FIELD_MAP = "13";
    public static final String PRIORITY_LIST = "14";
    public static final String STATUS_LIST = "15";
    public static final String DEFAULT_PRIORITY = "16";
    public static final String TAB_SEQUENCE_LIST = "17";

    public static final String USER_ID = "18";
    public static final String USER_PASSWORD = "19";
    public static final String USER_NAME = "20";
    public static final String SHOW_FEED_DUE_BY = "21";
    public static final String COMMENT_READ_ON_VIEW = "23";
    public static final String FETCH_BY_START_DATE = "24";
    public static final String DEFAULT_SORT_ORDER = "25";
    public static final String ALL_UNIT_HIERARCHY = "26";
    public static final String TASK_RESPONSIBLE_USER = "27";
    public static final String WALK_TYPES = "28";
    public static final String DISTRIBUTION_LIST = "29";
    public static final String USER_LIST = "30";
    public static final String FORM_MODEL_STATUS = "31";
    public static final String WALK_MODEL_STATUS = "32";
    public static final String VIOLATION_DATA = "33";
    public static final String PROFILE_DEPT_LIST = "34";
    public static final String WALK_PERMIT_LIST = "35";
    public static final String USER_PROFILE_MAP = "36";
    public static final String USER_DEPT_MAP = "37";
    public static final String SEARCH_PARAMS = "38";
    public static final String FAVORITE_FEEDS = "39";
    public static final String ACTION_TYPE_R = "40";
    public static final String ACTION_TYPE_C = "41";
    public static final String CALENDER_VIEW_TYPE = "42";
    public static final String CALENDER_SOURCE_ID = "43";
    public static final String VALIDATION_LIST = "44";
    public static final String ORG_EXECUTION_LEVEL_MAP = "45";
    public static final String DEF_ORG_EXECUTION_LEVEL = "46";
    public static final String ORG_STRUCT_DATA = "47";
    public static final String EXE_UNIT_DATA = "48";

    public static final String SELECTED_ORG_LVL = "49";
    public static final String DATE_RANGE = "50";
    public static final String LANG_CHANGED = "51";
    public static final String LAST_INTERACTION = "52";
    public static final String GEO_FENCE_HOME_UNIT = "53";
    public static final String GEO_FENCE_ANY_UNIT = "54";
    public static final String unitLatitude = "59";
    public static final String unitLongitude = "60";
    public static final String unitRadius = "61";
    public static final String FISCAL_CAL_LIMIT = "62";
    public static final String LSC_FISCAL_PROJECT_DATA = "63";
    public static final String LSC_FISCAL_LEGEND_DATA = "64";
    public static final String LSC_FISCAL_PRIORITY_DATA = "65";
    public static final String LSC_FISCAL_ORG_DATA = "66";
    public static final String LSC_FISCAL_DEPT_DATA = "67";
    public static final String LSC_FISCAL_UNIT_DATA = "68";
    public static final String LSC_FISCAL_PROFILE_DATA = "69";
    public static final String FENCE_FORBIDEEN_SHOWN = "70";
    public static final String LSC_FISCAL_SELECTED_ORG_PROF = "71";
    public static final String LSC_FISCAL_SELECTED_ORG_UNIT = "72";
    public static final String LSC_FISCAL_SELECTED_ORG_DEPT = "73";
    public static final String FISCAL_WEEK_DATA = "74";
    public static final String FISCAL_CURRENT_YEAR = "104";
    public static final String FISCAL_CURRENT_MONTH = "150";
    public static final String FISCAL_CAL_PERM = "76";
    public static final String EXTERNAL_INPUT_LOCKED = "77";
    public static final String LOCKED_INPUT_TYPE = "78";
    public static final String BROADCAST_MESSAGE_REFRESH_RATE = "79";
    public static final String ALLOW_WITHOUT_GPS = "80";
    public static final String GEO_FENCE_TIMEOUT = "81";
    public static final String DISABLE_TRAY = "84";
    public static final String ENABLE_GEO_FENCE = "85";
    public static final String EXT_ANDROID_APP_ID = "86";
    public static final String EXT_ANDROID_APP_NAME = "87";
    public static final String LOG_LEVEL = "88";
    public static final String GALLERY_IN_ADD_TASK = "89";
    public static final String GALLERY_IN_STORE_WALK = "90";
    public static final String GALLERY_IN_FORMS = "91";
    public static final String GALLERY_IN_PRJ_CMT = "92";
    public static final String GALLERY_IN_FORM_CMT = "93";
    public static final String GALLERY_IN_BOX_FORM = "94";
    public static final String APP_WATERMARK = "95";
    public static final String NOTES_WATERMARK = "96";
    public static final String ALLOW_TEMP_UNIT_CONTROL = "97";
    public static final String DEF_TEMP_UNIT = "98";

    public static final String PROVIDER_RTM = "99";
    public static final String ENABLE_TOUCH_ID = "100";
    public static final String ENABLE_APP_PERSISTENCE = "101";
    public static final String ENABLE_SCREENSHOT = "102";
    public static final String VIOLATION_TAGS = "103";

    public static final String ENABLE_ERICA = "105";

    /**
     * The Q prefix keeps these keys apart from the plain numeric ones: "Q101" is a different entry
     * from "101", which ENABLE_APP_PERSISTENCE uses.
     */
    public static final String QCHAT = "Q101";
    public static final String QCHATADDRESS = "Q102";
    public static final String QCHATSINGLEADDRESS = "Q103";
    public static final String QCHATTAGLIST = "Q104";

    public static final String QCHAT_AIDA_LIST = "Q105";
    public static final String ALLOWED_CHAT_ICON_FILE_TYPES = "Q106";
    public static final String CHAT_ICON_FILE_SIZE = "Q107";
    public static final String MAX_ALLOWED_GROUP_PARTICIPNATS = "Q108";
    public static final String MAX_ALLOWED_CHANNEL_PARTICIPNATS = "Q109";

    public static final String TEMP_MESSAGE_CONTENT = "Q110";

    /**
     * Keys are matched as whole strings, so "SS103" does not collide with "103", which
     * VIOLATION_TAGS uses.
     */
    public static final String SEARCH_DATE_RANGE = "SS103";
    public static final String SEARCH_MAX_DAYS = "SS104";

    public static final String REFERER_RSP_PARAM = "106";
    public static final String REFERER_RTM_PARAM = "107";
    public static final String ATTACHMENT_SIZE = "108";
    public static final String HIDE_DEPT_CHANGE = "109";

    public static final String SUPPORTED_VERSION = "110";
    public static final String ENABLE_ANDROID_PULL_NOTIFICATION = "111";
    public static final String PROVIDER_LIST = "112";
    public static final String COMMENT_CODE = "113";

    public static final String LAST_FEED_REFRESH_TIME = "115";
    public static final String LAST_MSG_REFRESH_TIME = "116";

    public static final String FORM_CATEGORIZATION = "117";
    public static final String IMAGE_MAX_SIZE = "118";
    public static final String SWITCHABLE_UNITS = "119";
    public static final String SOURCE_IDS_CLICK_MAP = "120";
    public static final String MYWALK_AUTOSAVE_TIME = "121";

    public static final String MYFORM_AUTOSAVE_TIME = "122";

    public static final String MESSAGE_STATUS_LIST = "123";
    public static final String USER_HOME_UNIT = "124";
    public static final String LANGUAGE_SETUP = "126";
    public static final String BM_INTRUSIVE_MSG = "127";
    public static final String CHANGED_CALENDER_VIEW = "128";
    public static final String FORM_SIDEBAR_SEQUENCE = "130";
    public static final String ATTACHMENT_TYPES = "146";
    public static final String QUESTION_IMAGE_CONFIG = "157";
    public static final String DELETE_ONLY_SESSION_COOKIES = "161";

    //Access key extension map
    public static final String FORM_ACCESS_KEY_EXT = "162";
    public static final String WALK_ACCESS_KEY_EXT = "163";
    public static final String EXTERNAL_URL = "164";

    public static final String MODULE_LAUNCHER_URI = "160";

    //Document Module Configuration variable
    public static final String DOC_ATTRIBUTES = "D116";
    /**
     * The D-prefixed document keys likewise stay apart from numeric codes, so "D103" and "103" are
     * separate entries.
     */
    public static final String DOC_LAST_FETCH_TIME = "D117";
    public static final String DOC_ALLOWED_EXTENSION = "D118";
    public static final String DOC_ALLOWED_EXT_PREVIEW = "D119";
    public static final String DOC_EXPIRY_DATE = "D121";
    public static final String DOC_USER_PROFILE = "D120";

    /**
     * These five-digit codes are distinct entries from the shorter D codes. "D12115" and "D121"
     * (DOC_EXPIRY_DATE) share a prefix, but lookups compare whole keys.
     */
    public static final String DOC_CHUNK_SIZE = "D12115";
    public static final String DOC_CHUNK_PREFIX = "D12116";
    public static final String DOC_MAX_UPLOAD_SIZE = "D12117";
    public static final String PERSPECTIVE_VIEW_TYPE = "D12118";

    public static final String DOCUMENT_LANG_LIST = "D101";
    public static final String DOCUMENT_ICON_LIST = "D102";
    public static final String DOCUMENT_PERM = "D103";
    public static final String DOCUMENT_MODULE_LIST = "D104";
    public static final String DOCUMENT_ORGANIZATION_LIST = "D105";
    public static final String INTELLIGENT_PARAM = "D106";
    public static final String DEF_APPROVAL_CYCLE = "D107";
    public static final String DEF_REVIEW_CYCLE = "D108";
    public static final String SETUP_NOTIFICATION = "D109";
    public static final String DOC_ENTITY_MAP = "D113";
    public static final String DOC_EVENT_MAP = "D114";
    public static final String ROS_SERVICES_CONFIG = "D115";
    public static final String DOC_SORT_FLAG = "D12113";
    public static final String DOC_SORT_ORDER = "D12114";
    public static final String USER_LANG_MAP = "D12112";
    public static final String MULTI_LANG_FLAG = "D111";
    public static final String SESSION_TIMEOUT = "D112";

    //SpecialTab parameter mapping
    public static final String PROJECT_TYPE_LIST_CAL_MYPROJ = "PROJECT_TYPE_LIST_CAL_MYPROJ";
    /**
     * The project-type keys use their own constant name as the key text rather than a numeric
     * code.
     */
    public static final String PROJECT_TYPE_LIST_MAP_MYPROJ = "PROJECT_TYPE_LIST_MAP_MYPROJ";
    public static final String PROJECT_TYPE_LIST_CAL_STOREPROJ = "PROJECT_TYPE_LIST_CAL_STOREPROJ";
    public static final String PROJECT_TYPE_LIST_MAP_STOREPROJ = "PROJECT_TYPE_LIST_MAP_STOREPROJ";
    public static final String PROJECT_TYPE_LIST_INC = "PROJECT_TYPE_LIST_INC";
    public static final String PROJECT_TYPE_LIST_MAP_INC = "PROJECT_TYPE_LIST_MAP_INC";
    public static final String PROJECT_STATUS_CSS = "148";
    public static final String SHOW_MY_ACCOUNT_LINK = "147";
    public static final String MYFEED_AUTO_REFRESH_TIME = "153";
    public static final String MYFORM_AUTO_REFRESH_TIME = "154";
    public static final String MYWALK_AUTO_REFRESH_TIME = "155";
    public static final String MYWALK_COUNT_AUTO_REFRESH_TIME = "158";
    public static final String MYFORM_COUNT_AUTO_REFRESH_TIME = "159";
    public static final String FORM_DETAIL_MENU_SEQUENCE = "141";
    public static final String MYSURVEY_AUTO_REFRESH_TIME = "152";
    public static final String MYSURVEY_AUTOSAVE_TIME = "151";
    public static final String MESSAGES_AUTO_REFRESH_TIME = "156";
    public static final String SURVEY_FILTER_MAP = "142";
    public static final String CALENDAR_VIEW_TYPE_ID = "149";


    //pulse settings
    public static final String ENABLE_SESSION_EXTENSION = "136";
    public static final String TIMEOUT_GRACE_PERIOD = "137";
    public static final String VISIT_PROFILE_DEPT_LIST = "138";
    public static final String WALK_TYPES_LIST = "139";
    public static final String FOOTNOTE_INFO = "140";
    public static final String PRIVATE_DEVICE_FEATURE = "135";

    public static final String SHOW_ABOUT_LINK = "143";
    public static final String MAX_ORG_LEVEL = "144";
    public static final String DELEGATE_PROFILE_DEPT_MAP = "145";

    // Calendar State Preference
    public static final String ALLOWED_DOMAIN_LIST = "83";
    public static final String CALENDAR_FILTER_CLEARED = "131";
    public static final String LINKED_SURVEY_CATEGORY = "129";
    public static final String ORIGINAL_CAL_SOURCE_MODEL = "133";
    public static final String ORIGINAL_CAL_VIEW_TYPE = "132";
    public static final String FORM_STORE_DATA = "134";

    /**
     * The one shared instance, created lazily by createInstance. There is no synchronization here,
     * so creation and context updates assume calls from a single thread.
     */
    private static GlobalData ourInstance;

    /**
     * Used on every call to open the preferences files. It stays null until createInstance or
     * setContext sets it, and a storage call made before that has no context to open the file
     * with.
     */
    private Context mContext;

    /**
     * Builds the instance only on the first call, but every call replaces the stored context. A
     * later call with a different context therefore redirects all following reads and writes
     * through that context.
     */
    public static void createInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new GlobalData();
        }
        ourInstance.setContext(context);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Throws a RuntimeException instead of returning null when createInstance has not yet run, so
     * a missed initialization fails at the first access.
     */
    public static GlobalData getInstance() {
        if (ourInstance != null) {
            return ourInstance;
        }
        throw new RuntimeException("Instance not created, call GlobalData.createInstance on app create");
    }

    /**
     * Private, so createInstance is the only way an instance comes into existence.
     */
    private GlobalData() {}

    /**
     * Shared write path for every setter. A null or empty value is skipped entirely rather than
     * written or removed, so the previous value stays. For example, setString(USER_NAME, "")
     * leaves the old name in place. commit writes synchronously, and its boolean result is
     * ignored.
     */
    private void putValue(String key, String value) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value).commit();
        }
    }

    /**
     * Erases every entry in the TEMP_DATA file. The file read by getExternalString is left
     * untouched.
     */
    public void clearData() {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear().commit();
    }

    /**
     * The containsKey check opens the preferences a second time. An absent key just does nothing,
     * without committing an empty edit.
     */
    public void remove(String key) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (containsKey(key)) {
            editor.remove(key).commit();
        }
    }

    public boolean containsKey(String key) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        return pref.contains(key);
    }

    /**
     * Stored as the text "true" or "false", which getBoolean later parses.
     */
    public void setBoolean(String key, boolean val) {
        String value = Boolean.toString(val);
        putValue(key, value);
    }

    /**
     * Stored as decimal text, e.g. 42L becomes "42". getLong reads it back, and so does getInt
     * when the value fits in an int.
     */
    public void setLong(String key, long val) {
        String value = Long.toString(val);
        putValue(key, value);
    }

    /**
     * Float.toString gives text such as "1.5" or "1.0E10", and Float.parseFloat in getFloat
     * accepts both forms.
     */
    public void setFloat(String key, float val) {
        String value = Float.toString(val);
        putValue(key, value);
    }

    public void setString(String key, String value) {
        putValue(key, value);
    }

    public void setInt(String key, int val) {
        String value = Integer.toString(val);
        putValue(key, value);
    }

    /**
     * Serializes the value to JSON with a new Gson instance and stores that text. Reading it back
     * requires get with a Type that matches the stored shape.
     */
    public <T> void put(String key, T value) {
        putValue(key, new Gson().toJson(value));
    }

    /**
     * Returns null when the key is missing or holds empty text, because getString falls back to
     * "". Otherwise Gson parses the JSON into the given Type. A generic type such as a list needs
     * a full Type, since a plain Class loses its element type. Malformed JSON makes Gson throw.
     */
    public <T> T get(String key, Type type) {
        String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return new Gson().fromJson(json, type);
    }

    /**
     * A missing or empty entry reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Returns defaultValue only when the key is absent or its text is empty. Any other text is
     * passed to Boolean.parseBoolean, which is true only for "true" in any letter case. So a
     * stored "yes" with defaultValue true returns false, not the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        boolean result = defaultValue;
        String value;
        if (containsKey(key)) {
            // Falls back to "" so that an entry holding no text takes the same path as a missing
            // one.
            value = pref.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                result = Boolean.parseBoolean(value);
            }
        }
        return result;
    }

    /**
     * This method has no default overload: a missing or empty entry yields 0. Text that is not a
     * float, such as "abc", makes Float.parseFloat throw NumberFormatException, which is not
     * caught here.
     */
    public float getFloat(String key) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        float result = 0;
        String value;
        if (containsKey(key)) {
            value = pref.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                result = Float.parseFloat(value);
            }
        }
        return result;
    }

    /**
     * A missing or empty entry reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Falls back to defaultValue only for a missing or empty entry. Non-integer text throws
     * NumberFormatException. For example, "1.5" from setFloat throws, and so does "3000000000"
     * from setLong(key, 3000000000L), because it exceeds the int range.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        int result = defaultValue;
        String value;
        if (containsKey(key)) {
            value = pref.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        }
        return result;
    }

    /**
     * A missing or empty entry reads as 0L.
     */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    /**
     * Same rules as getInt, but with long range. Text such as "2.0" written by setFloat still
     * throws NumberFormatException.
     */
    public long getLong(String key, long defaultValue) {
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        long result = defaultValue;
        String value;
        if (containsKey(key)) {
            value = pref.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                result = Long.parseLong(value);
            }
        }
        return result;
    }

    /**
     * Returns "" for a missing or empty entry. get depends on this to detect that nothing is
     * stored.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * A present but empty entry is treated like a missing one, so in both cases the caller
     * receives defaultValue, which may itself be null.
     */
    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext, TEMP_DATA, Context.MODE_PRIVATE);
        if (containsKey(key)) {
            // The inner fallback "" cannot reach the caller, because the check below replaces any
            // empty result with defaultValue.
            result = pref.getString(key, "");
            if (TextUtils.isEmpty(result)) {
                result = defaultValue;
            }
        }
        return result;
    }

    /**
     * Reads from the preferences file named by the string resource account_configPreferences
     * instead of TEMP_DATA. No setter in this class writes to that file, and clearData does not
     * clear it. There is no containsKey step here, so a missing key and an empty value both return
     * defaultValue.
     */
    public String getExternalString(String key,String defaultValue){
        // The file name is resolved from the resource on each call through the current context.
        SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(mContext,mContext.getString(R.string.account_configPreferences),Context.MODE_PRIVATE);
        String result = pref.getString(key,"");
        if(TextUtils.isEmpty(result)){
            result=defaultValue;
        }

        return result;

    }
}
