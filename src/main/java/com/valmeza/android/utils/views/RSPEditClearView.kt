/*
 * Wraps an RSPEditText and a clear button, which are inflated from a layout into this
 * LinearLayout, and acts as both their text watcher and their click listener. The child views are
 * looked up only in onFinishInflate, so every setter and addTextChangedListener needs that to have
 * run first; before then the fields are null and the !! calls throw. Typing toggles the clear
 * button through afterTextChanged, and clicking the button empties the field and hides the button.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.textfilters.TextSizeFilter

class RSPEditClearView : LinearLayout, View.OnClickListener, TextWatcher {

    private var etTextSearch: RSPEditText? = null
    private var btnClear: ImageButton? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        // Style attributes are applied after the layout is inflated, and attrs must be non-null
        // here because of the !! call.
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.rfxutils_clear_edit_view, this)
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        etTextSearch!!.addTextChangedListener(textWatcher)
    }

    /**
     * Runs on each edit of the inner field: any non-empty text shows the clear button, and empty
     * text sets it to GONE so it takes no layout space.
     */
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(etTextSearch!!.text.toString())) {
            btnClear!!.visibility = View.VISIBLE
        } else {
            btnClear!!.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onClick(v: View) {
        // setText here also runs afterTextChanged, which hides the button as well; the GONE below
        // acts directly on the clicked view.
        etTextSearch!!.setText("")
        v.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        etTextSearch = findViewById<View>(R.id.etTextSearch) as RSPEditText?
        btnClear = findViewById<View>(R.id.btnCancel) as ImageButton?
        if (etTextSearch != null) etTextSearch!!.addTextChangedListener(this)
        if (btnClear != null) btnClear!!.setOnClickListener(this)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    fun setError(error: String) {
        etTextSearch!!.error = error
    }

    /**
     * If the inner field is null, the safe call yields null and toString turns it into the string
     * "null".
     */
    val text: String
        get() = etTextSearch?.text.toString()

    fun setFocus() {
        etTextSearch!!.requestFocus()
    }

    fun setHint(hint: String) {
        etTextSearch!!.hint = hint
    }

    fun setNumberOfLines(lines: Int) {
        etTextSearch!!.maxLines = lines
        // Replaces any input filters already on the field with this single TextSizeFilter rather
        // than adding to them.
        val fArray = arrayOf<InputFilter>(TextSizeFilter(3, 0, 250).mode(true))
        etTextSearch!!.filters = fArray
    }

    fun setSelection(location: Int) {
        etTextSearch!!.setSelection(location)
    }

    fun setStyle(style: Int) {
        etTextSearch!!.setTypeface(etTextSearch!!.typeface, style)
    }

    fun setText(text: String) {
        etTextSearch!!.setText(text)
    }

    fun setTextGravity(gravity: Int) {
        etTextSearch!!.gravity = gravity
    }

}
