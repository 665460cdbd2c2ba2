/*
 * Shows one web page inside a WebView, with a back button, a header title and a progress bar.
 * onCreate reads TITLE, Web_URL and TINT_COLOR from the launching intent's extras, hides unused
 * header views, colors the system bars for the current day/night mode and sets force-dark on the
 * WebView. It then calls setupWebView last. setupWebView installs the Chrome and view clients,
 * configures the settings, clears stored WebView data and loads url, so url must already have been
 * assigned from the extras. The clients only drive the progress bar and, when the header text is
 * empty, the activity title.
 */
package com.valmeza.android.appswitcher.activities

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.resources.ColorResources
import app.resources.DrawableResources
import app.resources.LayoutIds
import app.resources.SwitcherIds

class SwitcherWebViewActivity : AppCompatActivity() {
    private var titleView: View? = null
    /**
     * True when the launching intent has an ENABLE_JS_READING extra at all, whatever its value.
     */
    private var isReadable: Boolean? = false
    /**
     * Assigned only inside the extras branch of onCreate, and read by setupWebView when it loads
     * the page.
     */
    lateinit var url: String;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_switcher_web_view)
        val intent = intent
        val bundle = intent.extras
        isReadable =
            java.lang.Boolean.valueOf(getIntent().hasExtra("ENABLE_JS_READING"))
        if (findViewById<TextView>(SwitcherIds.tvLogout) != null) {
            findViewById<TextView>(SwitcherIds.tvLogout).visibility = View.GONE
        }
        // Requires the layout to hold a TextView with this id, because the non-null cast throws
        // otherwise.
        titleView = findViewById<View>(SwitcherIds.title) as TextView
        // Each lookup of tint_bg is null-checked on its own. When the button is present, it shows
        // the white right arrow turned 180 degrees to point left, and a tap finishes the activity.
        if (findViewById<Button>(SwitcherIds.tint_bg) != null) {
            findViewById<Button>(SwitcherIds.tint_bg).background =
                resources.getDrawable(DrawableResources.arrow_right_white)
        }
        if (findViewById<Button>(SwitcherIds.tint_bg) != null) {
            findViewById<Button>(SwitcherIds.tint_bg).rotation = 180f
        }
        if (findViewById<Button>(SwitcherIds.tint_bg) != null) {
            findViewById<Button>(SwitcherIds.tint_bg).setOnClickListener { finish() }
        }
        if (findViewById<Button>(SwitcherIds.nav_header_imageView) != null) {
            findViewById<Button>(SwitcherIds.nav_header_imageView).visibility = View.GONE
        }

        applySystemBarColors(this)


        if (bundle != null) {
            // An absent TITLE leaves the header text empty, and that is the only case in which
            // onReceivedTitle later applies the page title.
            title = bundle.getString("TITLE", "")
            (findViewById<View>(SwitcherIds.title) as TextView).text = title

            // A missing Web_URL key gives the string "null", because toString is applied to the
            // null result.
            url = bundle.getString("Web_URL").toString()
            // getInt returns 0 when TINT_COLOR is absent, which is a fully transparent tint.
            ViewCompat.setBackgroundTintList(
                findViewById<Button>(SwitcherIds.tint_bg),
                ColorStateList.valueOf(bundle.getInt("TINT_COLOR"))
            )
        }

        // Any exception from the dark-mode and background setup is swallowed, so setupWebView
        // still runs.
        try {
            val settings: WebSettings = findViewById<WebView>(SwitcherIds.switcher_wv).settings
            setWebviewDarkMode(this, settings, true)
            // Context.getColor(int) needs API 23, hence the M check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                findViewById<WebView>(SwitcherIds.switcher_wv)
                    .setBackgroundColor(this.getColor(ColorResources.SWITCHER_WHITE_BLACK));
            }
        } catch (e: Exception) {
        }

        setupWebView()
    }

    /**
     * On API 29 and up, force-dark is on only when the system is in night mode and isDarkMode is
     * true. For example, night mode with true gives FORCE_DARK_ON, while day mode gives
     * FORCE_DARK_OFF. Below API 29 the settings are left untouched.
     */
    private fun setWebviewDarkMode(ctx: Context, settings: WebSettings, isDarkMode: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The infix and binds tighter than ==, so the night bits are masked out before the
            // comparison.
            val modeNightYes = ctx.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

            settings.forceDark = if (modeNightYes && isDarkMode) {
                WebSettings.FORCE_DARK_ON
            } else {
                WebSettings.FORCE_DARK_OFF
            }
        }
    }

    /**
     * context must be an Activity with a window, as the cast and the !! require. Only the night
     * bits of uiMode pick the branch.
     */
    fun applySystemBarColors(context: Context) {
        val decorView = (context as Activity).window!!.decorView
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // light status and navigation bars for the default theme
                if (Build.VERSION.SDK_INT >= 28) {
                    // The light-bar flags ask for dark icons, and they are set only on API 28 and
                    // up.
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    context.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                // Below API 28 the light flags above are not set, so both bars get
                // SWITCHER_BLACK_BLACK instead of SWITCHER_WHITE_BLACK.
                if (Build.VERSION.SDK_INT >= 21) context.window!!.navigationBarColor =
                    ContextCompat.getColor(
                        context,
                        if (Build.VERSION.SDK_INT < 28) ColorResources.SWITCHER_BLACK_BLACK else ColorResources.SWITCHER_WHITE_BLACK
                    )
                if (Build.VERSION.SDK_INT >= 21) context.window!!.statusBarColor =
                    ContextCompat.getColor(
                        context,
                        if (Build.VERSION.SDK_INT < 28) ColorResources.SWITCHER_BLACK_BLACK else ColorResources.SWITCHER_WHITE_BLACK
                    )
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Setting 0 clears any light-bar flags left from an earlier day-mode pass, so the
                // icons return to the default light style.
                decorView.systemUiVisibility = 0
                if (Build.VERSION.SDK_INT >= 21) context.window!!.navigationBarColor =
                    ContextCompat.getColor(context, ColorResources.SWITCHER_WHITE_BLACK)
                if (Build.VERSION.SDK_INT >= 21) context.window.statusBarColor =
                    ContextCompat.getColor(context, ColorResources.SWITCHER_WHITE_BLACK)
            }
            // An undefined night mode leaves the bars as the theme set them.
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {

            }
        }
    }

    private fun setupWebView() {
        findViewById<WebView>(SwitcherIds.switcher_wv).webChromeClient =
            object : WebChromeClient() {
                // Each progress callback shows the bar again and sets its 0 to 100 value, and the
                // ?. skips layouts without the bar.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    findViewById<ProgressBar>(SwitcherIds.switcherProgressBar)?.visibility =
                        View.VISIBLE
                    findViewById<ProgressBar>(SwitcherIds.switcherProgressBar)?.progress =
                        newProgress
                }

                override fun onReceivedTitle(view: WebView, title1: String) {
                    super.onReceivedTitle(view, title1)
                    if (titleView != null) {
                        // setTitle changes the activity title, not the header TextView, so once
                        // the header is empty it stays empty.
                        if (TextUtils.isEmpty((titleView as? TextView)?.text))
                            setTitle(title1)
                    }
                }
            }
        findViewById<WebView>(SwitcherIds.switcher_wv).webViewClient = object : WebViewClient() {
            // Returning false keeps every link navigation inside this WebView instead of handing
            // it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(SwitcherIds.switcherProgressBar)?.visibility =
                    View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The bar stays hidden until the next onPageStarted or progress update.
                findViewById<ProgressBar>(SwitcherIds.switcherProgressBar)?.visibility = View.GONE

            }

        }
        val settings: WebSettings =
            findViewById<WebView>(SwitcherIds.switcher_wv).getSettings()
        settings.setSupportZoom(false)
        settings.setLoadWithOverviewMode(true)
        settings.setDisplayZoomControls(false)
        settings.setAppCacheEnabled(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.setLoadsImagesAutomatically(true)
        settings.displayZoomControls = false

        settings.builtInZoomControls = true

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "UTF-8"
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets HTTPS pages load some HTTP subresources, such as images.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Page scripts see this activity under the name htmlReader. On API 17 and up, only methods
        // annotated @JavascriptInterface can be called.
        findViewById<WebView>(SwitcherIds.switcher_wv).addJavascriptInterface(this, "htmlReader")

        // Form data, SSL decisions, the cache including disk files, find highlights and back
        // history are cleared before the first load, so each opening starts without earlier state.
        findViewById<WebView>(SwitcherIds.switcher_wv).clearFormData()
        findViewById<WebView>(SwitcherIds.switcher_wv).clearSslPreferences()
        findViewById<WebView>(SwitcherIds.switcher_wv).clearCache(true)
        findViewById<WebView>(SwitcherIds.switcher_wv).clearMatches()
        findViewById<WebView>(SwitcherIds.switcher_wv).clearHistory()
        findViewById<WebView>(SwitcherIds.switcher_wv).clearFocus()
        findViewById<WebView>(SwitcherIds.switcher_wv).isScrollbarFadingEnabled = true

        // A hardware layer renders the WebView through the GPU.
        findViewById<WebView>(SwitcherIds.switcher_wv).setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            findViewById<WebView>(SwitcherIds.switcher_wv).settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // The URL comes from the Web_URL extra read in onCreate.
        findViewById<WebView>(SwitcherIds.switcher_wv).loadUrl(url)
    }

}
