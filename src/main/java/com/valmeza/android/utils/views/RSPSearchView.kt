/*
 * Inline search bar built by inflating a layout into this LinearLayout. Its edit field, clear
 * button and container are looked up and wired in onFinishInflate, so the methods that use
 * etTextSearch with !! need that to have run first. Typing drives afterTextChanged, which toggles
 * the clear button and forwards the full text to SearchTextListener. Pressing the keyboard's
 * search key goes to SearchEditorActionListener instead. The styling setters reach the inflated
 * children by id.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.fileexplorer.utils.KeyboardUtil
import com.valmeza.android.utils.keyboard.Keyboard
import com.valmeza.android.utils.style.RSPStyle

class RSPSearchView : LinearLayout, View.OnClickListener, TextWatcher
{
  private var textListener: SearchTextListener? = null
  private var btnClear: ImageButton? = null
  private var editorListener: SearchEditorActionListener? = null
  private var etTextSearch : RSPEditText? = null

  constructor(context: Context?) : super(context)
  {
    initView(getContext())
  }

  constructor(context: Context?, attributeSet: AttributeSet) : super(context, attributeSet) {
    initView(getContext())
  }

  private fun initView(context: Context) {
    inflate(context, R.layout.rfxutils_inline_search_view, this)
  }

  // Hides the clear button for empty text and shows it otherwise, then passes the whole current
  // text, not just the edited span, to the listener.
  override fun afterTextChanged(s: Editable) {
    btnClear?.visibility = if (TextUtils.isEmpty(etTextSearch?.text.toString()))
      View.GONE
    else
      View.VISIBLE
    if (textListener != null) {
      textListener!!.onSearchText(etTextSearch?.text.toString())
    }
  }

  override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
    // No Op
  }

  fun getText() : String
  {
    return etTextSearch!!.text.toString()
  }

  // A tap on the container reveals and focuses the field, which makes the focus listener show the
  // keyboard. The clear button empties the text, which runs afterTextChanged and reports an empty
  // string, and then hides itself.
  override fun onClick(v: View) {
    val id = v.id
    if (id == R.id.searchContainer) {
      etTextSearch!!.visibility = View.VISIBLE
      etTextSearch!!.requestFocus()
    } else if (id == R.id.btnCancel) {
      etTextSearch!!.setText("")
      v.visibility = View.GONE
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    val searchContainer = findViewById<View>(R.id.searchContainer)
    etTextSearch = findViewById<RSPEditText>(R.id.etTextSearch)
    btnClear = findViewById<ImageButton>(R.id.btnCancel)

    etTextSearch!!.addTextChangedListener(this)
    searchContainer.setOnClickListener(this)
    btnClear!!.setOnClickListener(this)
    // Only gaining focus opens the keyboard; losing focus does nothing here.
    etTextSearch!!.onFocusChangeListener = object : OnFocusChangeListener {
      override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
          Keyboard.show(context)
        }
      }
    }

  }

  override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
    // No Op
  }

  // Besides this view, paints the parent child and gives the search container a rounded shape with
  // 20 px corners, filled with RSPStyle.lightenColor(color, 0.2f).
  override fun setBackgroundColor(color: Int) {
    super.setBackgroundColor(color)
    findViewById<View>(R.id.parent)?.setBackgroundColor(color)
    val shape = GradientDrawable()
    shape.setColor(RSPStyle.lightenColor(color, 0.2f))
    shape.cornerRadius = 20f
    findViewById<View>(R.id.searchContainer)?.background = shape
  }

  // Switches the keyboard action to search. If the field is not inflated yet, the ?. calls skip
  // this setup without any error.
  fun setEditorActionListener(editorListener: SearchEditorActionListener) {
    this.editorListener = editorListener
    if (this.editorListener != null) {
      etTextSearch?.imeOptions = EditorInfo.IME_ACTION_SEARCH
      etTextSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
          // Clears focus and hides the keyboard before reporting the text. Returning true consumes
          // the search action, and other actions fall through.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Close keyboard
            v.clearFocus()
            KeyboardUtil.hide(v, v.context)
            editorListener.onEditorAction(v.text.toString())
            return true
          }
          return false
        }
      })
    }
  }

  fun setHint(text : String) {
    etTextSearch!!.hint = text
  }

  fun setImageTint(color: Int) {
    val btnCancel = findViewById<ImageButton>(R.id.btnCancel)
    btnCancel.setColorFilter(color, PorterDuff.Mode.SRC_IN)
  }

  // Uses the same color for the parent background and for the search icon tint.
  fun setParentBackgroundColor(color: Int)
  {
    findViewById<View>(R.id.parent)?.setBackgroundColor(color)
    val searchIcon = findViewById<ImageView>(R.id.searchIcon)
    searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
  }

  fun setText(text: String)
  {
    etTextSearch!!.setText(text)
  }

  fun setTextColor(textColorPrimary: Int) {
    val text = findViewById<EditText>(R.id.etTextSearch)
    text.setTextColor(textColorPrimary)
    // The hint always uses R.color.gray whatever textColorPrimary is, while the search icon takes
    // the text color.
    text.setHintTextColor(ContextCompat.getColor(context, R.color.gray))
    val searchIcon = findViewById<ImageView>(R.id.searchIcon)
    searchIcon.setColorFilter(textColorPrimary, PorterDuff.Mode.SRC_IN)
  }

  fun setTextListener(textListener: SearchTextListener) {
    this.textListener = textListener
  }

  interface SearchTextListener {
    fun onSearchText(text: String)
  }

  interface SearchEditorActionListener {
    fun onEditorAction(text: String)
  }
}
