/*
 * Selectable row that shows a title, a selected-item text, an optional mandatory marker and a
 * progress bar. XML attributes are read into fields during construction, and onFinishInflate later
 * looks up the children and applies those fields to them. Clicks on the inner category layout are
 * passed to one listener together with this row's id, unless loading is in progress; in that case
 * a loading toast is shown instead.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.valmeza.android.utils.R

class RSPItemSelectionView : LinearLayout, View.OnClickListener {

    interface OnViewClickListener {
        fun onRowViewClicked(viewId: Int)
    }

    private var tvSelectedItem: RSPTextView? = null
    private var itemTitle: RSPTextView? = null

    private var selectionMandatory = false
    private var mandatoryView: View? = null
    private var titleText: String? = ""
    private var itemProgressBar: ProgressBar? = null
    private var listener: OnViewClickListener? = null

    /**
     * Set and cleared only together with the progress bar's visibility, and only when the progress
     * bar was found.
     */
    private var isInProgress = false

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.rfxutils_item_selection_row_view, this)
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.RSPItemSelectionView, 0, 0
        )
        if (a.hasValue(R.styleable.RSPItemSelectionView_selectionTitle)) {
            titleText = a.getString(R.styleable.RSPItemSelectionView_selectionTitle)
            val titleId = a.getResourceId(R.styleable.RSPItemSelectionView_selectionTitle, 0)
            // A string resource reference takes precedence over the raw attribute text;
            // getResourceId gives 0 for a literal string.
            if (titleId != 0) titleText = context.getString(titleId)
            // The mandatory flag is read only when a title attribute is present; without a title
            // it stays false.
            selectionMandatory =
                a.getBoolean(R.styleable.RSPItemSelectionView_selectionMandatory, false)
            a.recycle()
        }
    }

    private fun showMandatory() {
        mandatoryView?.visibility = VISIBLE
    }

    override fun onClick(v: View) {
        if (isInProgress) {
            Toast.makeText(context, context.getString(R.string.LOADING_TITLE), Toast.LENGTH_SHORT)
                .show()
        } else
            listener?.onRowViewClicked(this.id)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val categoryLayout = findViewById<LinearLayout>(R.id.categoryLayout)
        itemTitle = findViewById<View>(R.id.itemTitle) as RSPTextView?
        itemTitle!!.text = titleText
        tvSelectedItem = findViewById<View>(R.id.tvSelectedItem) as RSPTextView?
        itemProgressBar = findViewById<View>(R.id.itemProgressBar) as ProgressBar?
        mandatoryView = findViewById(R.id.mandatoryView)
        // Nothing in this class hides the marker again once showMandatory has made it visible.
        if (selectionMandatory) showMandatory()
        // The click listener is set on the inner layout, not on this view, yet the id passed to
        // the listener is the row's own id.
        categoryLayout.setOnClickListener(this)
    }

    fun setListener(listener: OnViewClickListener) {
        this.listener = listener
    }

    fun setSelectionText(text: String) {
        tvSelectedItem?.text = text
    }

    fun setTitleText(text: String) {
        itemTitle?.text = text
    }

    fun showProgressBar() {
        if (itemProgressBar != null) {
            itemProgressBar!!.visibility = VISIBLE
            isInProgress = true
        }
    }

    fun stopProgressBar() {
        if (itemProgressBar != null) {
            itemProgressBar!!.visibility = GONE
            isInProgress = false
        }
    }

}
