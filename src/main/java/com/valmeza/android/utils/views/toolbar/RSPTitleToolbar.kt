/*
 * Shows the toolbar's title and subtitle in its own vertical LinearLayoutCompat of two TextViews,
 * which initCustomView builds from RSPTitleToolbar styled attributes. The title and subtitle
 * setters store their text in private fields, which getTitle and getSubtitle return. They also
 * push that text into the matching TextView once that view exists. Until the views are created,
 * these setters and the appearance and color setters skip the view, while the two visibility
 * properties require the views.
 */
package com.valmeza.android.utils.views.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle

class RSPTitleToolbar : BaseToolbar {

    private var mTitleTextView: TextView? = null
    private var mSubtitleTextView: TextView? = null
    private var mTitleLayout: LinearLayoutCompat? = null
    /**
     * Text from the last title setter call, returned by getTitle even before the title view
     * exists.
     */
    private var mTitleText: CharSequence? = null
    private var mSubTitleText: CharSequence? = null


    var titleVisible = false
        set(value) {
            field = value
            // The `!!` makes this setter throw if it is set before initCustomView has created the
            // title view.
            mTitleTextView!!.visibility = if (titleVisible) View.VISIBLE else View.GONE
        }

    var subtitleVisible = false
        set(value) {
            field = value
            mSubtitleTextView!!.visibility = if (value) View.VISIBLE else View.GONE
        }

    constructor(context: Context) : super(context)

    /**
     * Only the constructors that take attributes hand this toolbar to RSPStyle; the one-argument
     * constructor skips styling.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        RSPStyle.initStyle(context, this, attrs)
    }

    override fun getSubtitle(): CharSequence? {
        return mSubTitleText
    }

    override fun getTitle(): CharSequence? {
        return mTitleText
    }

    @SuppressLint("CustomViewStyleable")
    override fun initCustomView(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        val array = ctx.obtainStyledAttributes(attrs, R.styleable.RSPTitleToolbar)
        // The container is created and added only when isChild(mTitleLayout) is false, so a
        // repeated call keeps the existing one; the steps below rely on mTitleLayout being set by
        // this point.
        if (!isChild(mTitleLayout)) {
            mTitleLayout = LinearLayoutCompat(ctx)
            mTitleLayout!!.orientation = LinearLayoutCompat.VERTICAL
            // Children stack by title_gravity, defaulting to CENTER_VERTICAL; the container takes
            // the toolbar's full height and is centered in it.
            mTitleLayout!!.gravity = array.getInt(R.styleable.RSPTitleToolbar_title_gravity, Gravity.CENTER_VERTICAL)
            addView(mTitleLayout, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }

        if (!isChild(mTitleTextView, mTitleLayout!!)) {
            mTitleTextView = TextView(ctx)
            mTitleTextView!!.setSingleLine()
            mTitleTextView!!.ellipsize = TextUtils.TruncateAt.END
            mTitleTextView!!.gravity = Gravity.CENTER
            // The size is applied only when the attribute is set; otherwise the TextView keeps its
            // default. getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX avoids a
            // second scaling: 18sp at density 2 becomes 36 px.
            if (array.hasValue(R.styleable.RSPTitleToolbar_titleTextSize)) {
                mTitleTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.RSPTitleToolbar_titleTextSize, 0).toFloat())
            }
            // This runs after the view is assigned, so the setter's `!!` succeeds; the title
            // defaults to visible and the subtitle to hidden.
            titleVisible = array.getBoolean(R.styleable.RSPTitleToolbar_titleVisible, true)
            mTitleLayout!!.addView(mTitleTextView, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT))
        }

        if (!isChild(mSubtitleTextView, mTitleLayout!!)) {
            mSubtitleTextView = TextView(ctx)
            mSubtitleTextView!!.setSingleLine()
            mSubtitleTextView!!.ellipsize = TextUtils.TruncateAt.END
            mSubtitleTextView!!.gravity = Gravity.CENTER
            if (array.hasValue(R.styleable.RSPTitleToolbar_subtitleTextSize)) {
                mSubtitleTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.RSPTitleToolbar_subtitleTextSize, 0).toFloat())
            }
            subtitleVisible = array.getBoolean(R.styleable.RSPTitleToolbar_subtitleVisible, false)
            mTitleLayout!!.addView(mSubtitleTextView, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT))
        }

        array.recycle()

        // The text views are styled with the toolbar's own context and the same attributes, and
        // only when attributes were given.
        if (attrs != null) {
            RSPStyle.initStyle(context, mTitleTextView!!, attrs)
            RSPStyle.initStyle(context, mSubtitleTextView!!, attrs)
        }

    }

    override fun setSubtitle(resId: Int) {
        // getString drops any styled spans in the resource, unlike getText in setTitle(resId).
        val subTitle = context.getString(resId)
        setSubtitle(subTitle)
    }

    override fun setSubtitle(subTitle: CharSequence) {
        mSubTitleText = subTitle
        if (mSubtitleTextView != null) {
            // An empty subtitle hides the view and a non-empty one shows it.
            subtitleVisible = !TextUtils.isEmpty(subTitle)
            mSubtitleTextView!!.text = subTitle
        }
    }

    override fun setSubtitleTextAppearance(context: Context, resId: Int) {
        // Appearance and color calls are dropped, not deferred, while the view does not exist.
        if (mSubtitleTextView != null)
            mSubtitleTextView!!.setTextAppearance(context, resId)
    }

    override fun setSubtitleTextColor(color: Int) {
        if (mSubtitleTextView != null)
            mSubtitleTextView!!.setTextColor(color)
    }

    override fun setTitle(resId: Int) {
        // This forces the title visible and stores the text, so getTitle returns the shown
        // title.
        mTitleText = context.getText(resId)
        if (mTitleTextView != null) {
            titleVisible = true
            mTitleTextView!!.setText(resId)
        }
    }

    override fun setTitle(title: CharSequence) {
        // Unlike the resource overload, this leaves title visibility unchanged.
        mTitleText = title
        if (mTitleTextView != null) {
            mTitleTextView!!.text = title
        }
    }

    override fun setTitleTextAppearance(context: Context, resId: Int) {
        if (mTitleTextView != null)
            mTitleTextView!!.setTextAppearance(context, resId)
    }

    override fun setTitleTextColor(color: Int) {
        if (mTitleTextView != null)
            mTitleTextView!!.setTextColor(color)
    }

    companion object {
        private val DEFAULT_BACK_MARGIN_RIGHT = 8
    }

}
