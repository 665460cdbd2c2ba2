/*
 * RSPStyle keeps one shared cache that maps color key strings to ARGB ints, and applies those
 * colors to views. loadStyle fills the cache from a map of hex strings and saves the same strings
 * to secured preferences. loadSavedStyle rebuilds that map from the preferences when the cache is
 * empty. initStyle reads a view's custom XML attributes and passes each one to a private helper
 * that looks its value up with getColor. Because lookups of absent keys give -1, the cache must be
 * loaded before views are styled.
 */
package com.valmeza.android.utils.style

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.utils.R
import com.valmeza.android.utils.highlight.HighlightDescriptor
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPCircularProgress
import com.valmeza.android.utils.views.RSPRadioButton
import com.valmeza.android.utils.views.RSPSearchView

import java.util.regex.Pattern

object RSPStyle {
    const val TAG = "RSPStyle"

    /**
     * Keyed by the color key string, such as RSPColor.color or a raw XML attribute value. Only
     * loadStyle adds entries and only invalidate clears them.
     */
    private val colorCache = HashMap<String, Int>()

    /**
     * Fallback used when a stored value cannot be parsed: each known key maps to a color resource
     * or a framework constant, and any other key gives Color.TRANSPARENT. TAB_FOREGROUND_COLOR
     * shares the POSITIVE_ACTION_COLOR resource.
     */
    private fun getDefaultColor(context: Context, rspColor: String): Int {
        return when (rspColor) {
            RSPColor.HEADER_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.HEADER_COLOR
            )
            RSPColor.POSITIVE_ACTION_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.POSITIVE_ACTION_COLOR
            )
            RSPColor.NEGATIVE_ACTION_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.NEGATIVE_ACTION_COLOR
            )
            RSPColor.HEADER_TEXT_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.HEADER_TEXT_COLOR
            )
            RSPColor.TAB_BACKGROUND_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.TAB_BACKGROUND_COLOR
            )
            RSPColor.TAB_FOREGROUND_COLOR.color -> ContextCompat.getColor(
                context,
                R.color.POSITIVE_ACTION_COLOR
            )
            RSPColor.COLOR_ACCENT.color -> ContextCompat.getColor(context, R.color.colorAccent)
            RSPColor.GRAY.color -> ContextCompat.getColor(context, R.color.gray)
            RSPColor.DARK_GRAY.color -> ContextCompat.getColor(context, R.color.dark_gray)
            RSPColor.RED.color -> Color.RED
            RSPColor.BLACK.color -> Color.BLACK
            RSPColor.WHITE.color -> Color.WHITE
            RSPColor.TINT_COLOR.color -> ContextCompat.getColor(context, R.color.blue_color_picker)
            else -> Color.TRANSPARENT
        }
    }

    private fun parseColor(context: Context, key: String, value: String): Int {
        try {
            // A missing leading '#' is added before parsing, so "FF0000" becomes "#FF0000" and
            // gives 0xFFFF0000. Any value that Color.parseColor rejects falls through to the
            // per-key default.
            return Color.parseColor(if (value.startsWith("#")) value else "#$value")
        } catch (ex: Exception) {
            return getDefaultColor(context, key)
        }
    }

    /**
     * Builds a rounded background (5 px corners) whose pressed state shows the same color at 60%
     * of its alpha.
     */
    private fun selectorBackgroundColor(@ColorInt color: Int): StateListDrawable {
        val mStateListDrawable = StateListDrawable()
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = 5f

        val drawable2 = GradientDrawable()
        drawable2.setColor(adjustAlpha(color, 0.6f))
        drawable2.cornerRadius = 5f
        // The pressed state must be added before the empty state set: StateListDrawable uses the
        // first state that matches, and an empty set matches every state.
        mStateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawable2)
        mStateListDrawable.addState(intArrayOf(), drawable)
        return mStateListDrawable
    }

    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
        // Only the alpha channel is scaled, and the result is rounded. For example, an alpha of
        // 255 with a factor of 0.6 gives 153, while RGB stays unchanged.
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Returns the cached int, or -1 when the key was never loaded. As an ARGB value, -1 is
     * 0xFFFFFFFF, which is the same as opaque white.
     */
    fun getColor(rspColor: RSPColor): Int {
        var color = -1
        if (colorCache.containsKey(rspColor.color)) {
            color = colorCache[rspColor.color] as Int
        }

        return color
    }

    /**
     * Same lookup as the RSPColor overload, but the caller passes the raw key string, such as an
     * XML attribute value.
     */
    fun getColor(rspColor: String): Int {
        var color = -1
        if (colorCache.containsKey(rspColor)) {
            color = colorCache[rspColor] as Int
        }

        return color
    }

    private fun setBtnSelectorColor(view: View, colorKey: String?) {
        // "negative" or "1" selects the negative action color, and "positive" or "0" selects the
        // positive one. Any other value returns early and leaves the background untouched.
        if (!TextUtils.isEmpty(colorKey)) {
            var rspColor: RSPColor
            when (colorKey) {
                "negative", "1" -> {
                    rspColor = RSPColor.NEGATIVE_ACTION_COLOR
                }
                "positive", "0" -> {
                    rspColor = RSPColor.POSITIVE_ACTION_COLOR
                }
                else -> return
            }
            // This replaces the whole view background with the pressed-aware selector.
            view.background = selectorBackgroundColor(getColor(rspColor.color))
        }
    }

    private fun setSelectionColor(view: View, colorKey: String?) {
        // Only TabLayout is handled. The indicator and the selected tab text use the cached color,
        // and unselected text is always Color.GRAY.
        if (view is TabLayout) {
            val tabLayout: TabLayout = view
            tabLayout.setSelectedTabIndicatorColor(getColor(colorKey!!))
            tabLayout.setTabTextColors(Color.GRAY, getColor(colorKey))
        }
    }

    private fun setTextColor(view: View, colorKey: String) {
        // TextView is checked first, so RSPSearchView is reached only when it is not a TextView.
        if (view is TextView) {
            view.setTextColor(getColor(colorKey))
        } else if (view is RSPSearchView) {
            view.setTextColor(getColor(colorKey)!!)
        }
    }

    private fun setTintColor(view: View, colorKey: String) {
        if (view is ImageView) {
            view.setColorFilter(getColor(colorKey), android.graphics.PorterDuff.Mode.SRC_IN)
        } else if (view is RSPCircularProgress) {
            // The progress view gets the color itself plus a background at half of its alpha. For
            // example, alpha 255 becomes 128.
            view.setColor(getColor(colorKey))
            view.setBackgroundColor(adjustAlpha(getColor(colorKey), 0.5f))
        } else if (view is RSPSearchView) {
            view.setImageTint(getColor(colorKey)!!)
        } else if (view is RSPRadioButton) {
            view.setButtonTint(getColor(colorKey)!!)
        }
    }

    /**
     * Scales only the HSV value (brightness) by 1 - percent. For example, a value of 1.0 with
     * percent 0.2 gives 0.8. Color.HSVToColor(float[]) returns an opaque color, so any input alpha
     * is dropped.
     */
    fun darkenColor(@ColorInt color: Int, percent: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 1f - percent
        return Color.HSVToColor(hsv)
    }

    /**
     * Scales the HSV value by 1 + percent, keeping hue and saturation. For example, a value of 0.5
     * with percent 0.2 gives 0.6. The alpha becomes opaque, as in darkenColor.
     */
    fun lightenColor(@ColorInt color: Int, percent: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 1f + percent
        return Color.HSVToColor(hsv)
    }

    /**
     * Highlights every non-overlapping match of the current search key in the view's text with a
     * yellow background and black text. It does nothing unless the descriptor is applied and has a
     * non-empty key.
     */
    fun highLightText(textView: TextView) {
        if (HighlightDescriptor.isApplied &&
            !TextUtils.isEmpty(HighlightDescriptor.searchKey)
        ) {
            var pattern: Pattern
            // searchKey is quoted, so metacharacters in it are matched literally.
            // "(?i)" makes the match case-insensitive.
            pattern =
                if (HighlightDescriptor.isIgnoreCase) Pattern.compile("(?i)" + Pattern.quote(HighlightDescriptor.searchKey)) else Pattern.compile(
                    Pattern.quote(HighlightDescriptor.searchKey)
                )
            val value = textView.text.toString()
            // The shown text is taken as it is, so line breaks and markup characters stay.
            val spannable: Spannable = SpannableString(value)
            // The matcher runs on the same string the spans are set on, so the match offsets line
            // up.
            val matcher = pattern.matcher(spannable.toString())
            while (matcher.find()) {
                spannable.setSpan(
                    BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(Color.BLACK), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // SPANNABLE keeps the text editable as spans, so the highlights stay attached.
            textView.setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Applies the custom style attributes to one view. If the attributes cannot be obtained, it
     * logs the error and returns without styling.
     */
    fun initStyle(context: Context, view: View, attrs: AttributeSet) {
        val a: TypedArray
        try {
            a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.RFLX_STYLE,
                0, 0
            )
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            return
        }
        // Each attribute sits in its own try block, so a failure in one is logged and the
        // remaining attributes are still applied.
        try {
            val textColor = a.getString(R.styleable.RFLX_STYLE_RFLX_TEXT_COLOR)
            if (!TextUtils.isEmpty(textColor)) {
                setTextColor(view, textColor!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        try {
            val backColor = a.getString(R.styleable.RFLX_STYLE_RFLX_BACKGROUND_COLOR)
            if (!TextUtils.isEmpty(backColor)) {
                // The attribute value is used directly as a cache key. An unloaded key therefore
                // gives -1.
                view.setBackgroundColor(getColor(backColor!!))
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        try {
            val clickAction = a.getString(R.styleable.RFLX_STYLE_RFLX_CLICK_ACTION)
            if (!TextUtils.isEmpty(clickAction)) {
                setBtnSelectorColor(view, clickAction)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        try {
            val tintColor = a.getString(R.styleable.RFLX_STYLE_RFLX_TINT_COLOR)
            if (!TextUtils.isEmpty(tintColor)) {
                setTintColor(view, tintColor!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        try {
            val selectionColor = a.getString(R.styleable.RFLX_STYLE_RFLX_SELECTION_COLOR)
            if (!TextUtils.isEmpty(selectionColor)) {
                setSelectionColor(view, selectionColor)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        try {
            // Highlighting applies only to TextViews, only while a highlight is active, and only
            // when the attribute equals "0".
            if (view is TextView) {
                if (HighlightDescriptor.isApplied) {
                    val highlight = a.getString(R.styleable.RFLX_STYLE_RFLX_HIGHLIGHT)
                    if ("0"
                            .equals(highlight, ignoreCase = true)
                    ) {
                        highLightText(view as TextView)
                        // HighlightMarker views also register so they can take part in later
                        // highlight updates.
                        if (view is HighlightMarker) {
                            view.registerForHighlight()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
        // Recycling must come after every read, because the TypedArray cannot be used afterwards.
        a.recycle()
    }

    /**
     * Clear Style Cache, regenerating colors next time.
     */
    fun invalidate() {
        colorCache.clear()
    }

    /**
     * Load colors from saved shared preference.
     * @param context application context
     */
    fun loadSavedStyle(context: Context) {
        loadSavedStyle(context, false)
    }

    /**
     * Load colors from saved shared preference.
     * @param context application context
     * @param forceLoad force load the style
     */
    fun loadSavedStyle(context: Context, forceLoad: Boolean) {
        // forceLoad clears the cache first. Without it, a non-empty cache makes this call a no-op.
        if (forceLoad) {
            invalidate()
        }
        if (colorCache.isEmpty()) {
            try {
                // Opens the same secured preferences file that loadStyle writes, named after this
                // class.
                val sharedPrefs =
                    SecuredSharedPreferences.getPrefs(context, RSPStyle::class.java.name, Context.MODE_PRIVATE)
                val savedStyles = HashMap<String, String>()
                savedStyles[RSPColor.HEADER_COLOR.color] =
                    sharedPrefs.getString("HEADER_COLOR", "")!!
                savedStyles[RSPColor.HEADER_TEXT_COLOR.color] =
                    sharedPrefs.getString("HEADER_TEXT_COLOR", "")!!
                savedStyles[RSPColor.POSITIVE_ACTION_COLOR.color] =
                    sharedPrefs.getString("POSITIVE_ACTION_COLOR", "")!!
                savedStyles[RSPColor.NEGATIVE_ACTION_COLOR.color] =
                    sharedPrefs.getString("NEGATIVE_ACTION_COLOR", "")!!
                savedStyles[RSPColor.TAB_BACKGROUND_COLOR.color] =
                    sharedPrefs.getString("TAB_BACKGROUND_COLOR", "")!!

                savedStyles[RSPColor.TAB_FOREGROUND_COLOR.color] =
                    sharedPrefs.getString("TAB_FOREGROUND_COLOR", "")!!
                // These keys have no stored value, so their cached colors come from the fallback
                // in parseColor.
                savedStyles[RSPColor.COLOR_ACCENT.color] = ""
                savedStyles[RSPColor.RED.color] = ""
                savedStyles[RSPColor.BLACK.color] = ""
                savedStyles[RSPColor.WHITE.color] = ""
                savedStyles[RSPColor.GRAY.color] = ""
                savedStyles[RSPColor.DARK_GRAY.color] = ""

                // Night mode selects the DARK_TINT value for TINT_COLOR, and any other mode
                // selects LIGHT_TINT.
                if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                    savedStyles[RSPColor.TINT_COLOR.color] = sharedPrefs.getString("DARK_TINT", "")!!
                } else {
                    savedStyles[RSPColor.TINT_COLOR.color] = sharedPrefs.getString("LIGHT_TINT", "")!!
                }
                // loadStyle both fills the cache and writes these values back to preferences under
                // the map's keys.
                loadStyle(context, savedStyles)
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
            }
        }
    }

    /**
     * Load style from the given colors and save them.
     * @param context application context
     * @param colors HashMap containing style keys and values
     */
    fun loadStyle(context: Context, colors: HashMap<String, String>) {
        val prefs = SecuredSharedPreferences.getPrefs(context, RSPStyle::class.java.name, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        for ((key, value) in colors) {
            // The raw string is saved even when parsing fell back to a default, so the stored text
            // can differ from the cached color.
            colorCache[key] = parseColor(context, key, value)
            editor.putString(key, value)
        }
        // apply() writes in the background, but the cache is already updated for this process.
        editor.apply()
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        try {
            // Window.statusBarColor needs API 21 or higher, and below that nothing changes.
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the color to be drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = color
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Uses the cached header color, which is -1 (opaque white) if styles were not loaded yet.
     */
    fun setStatusBarColor(activity: Activity) {
        setStatusBarColor(activity, getColor(RSPColor.HEADER_COLOR.color))
    }
}
