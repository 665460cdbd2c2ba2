/*
 * Builds and shows styled AppCompat alert dialogs in code: a message dialog with optional buttons,
 * and an input dialog that hands the typed text back to the caller. Both use a vertical
 * LinearLayout as the dialog's custom view. Both share setDialogTitle to color the title and
 * uppercase button labels with the default locale. Button colors are set only after the dialog is
 * created and shown, because the buttons are reached through the built dialog rather than the
 * builder.
 */
package com.valmeza.android.utils.dialogs

import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.extensions.dpToPx
import com.valmeza.android.utils.keyboard.Keyboard
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView
import java.util.Locale

object DialogUtils {

    /**
     * Wraps the title in a span that colors its full length with the header color;
     * SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge would not take the color.
     */
    private fun setDialogTitle(builder: AlertDialog.Builder, title: String, context: Context) {
        val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.HEADER_TEXT_COLOR))
        val spannable = SpannableStringBuilder(title)
        spannable.setSpan(
            foregroundColorSpan,
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setTitle(spannable)
    }

    /**
     * Shows a message dialog; the title and negative button are added only when their text is
     * non-empty, while a positive button is always registered, even with a null or empty label.
     */
    fun showDialogWithHandler(
        context: Context,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        okListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?,
        isCancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        if (!TextUtils.isEmpty(title)) {
            setDialogTitle(builder, title!!, context)
        }

        val dialogLayout = LinearLayout(context)
        dialogLayout.orientation = LinearLayout.VERTICAL

        val textView = RSPTextView(context)
        textView.setTextColor(ContextCompat.getColor(context, R.color.HEADER_TEXT_COLOR))
        textView.text = message
        dialogLayout.addView(textView)
        dialogLayout.setPadding(24.dpToPx(), 20.dpToPx(), 24.dpToPx(), 20.dpToPx())

        // Null or empty text is passed on as given, so only real labels are uppercased, e.g. "ok"
        // becomes "OK".
        var ucPositiveText = positiveText
        if (!TextUtils.isEmpty(positiveText)) {
            ucPositiveText = positiveText!!.uppercase(Locale.getDefault())
        }
        builder.setPositiveButton(ucPositiveText, okListener)
        if (!TextUtils.isEmpty(negativeText)) {
            val ucNegativeText = negativeText!!.uppercase(Locale.getDefault())
            builder.setNegativeButton(ucNegativeText, cancelListener)
        }
        builder.setView(dialogLayout)
        builder.setCancelable(isCancelable)
        val dialog = builder.create()
        // Both buttons are recolored when the dialog appears, once it has built its button views.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.HEADER_TEXT_COLOR))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.HEADER_TEXT_COLOR))
        }
        dialog.show()
    }

    /**
     * Shows a non-cancelable single-line input dialog; on a confirmed non-empty entry the text is
     * placed in the clicked button's tag and onClickListener receives that button.
     */
    fun showInputDialog(context: Context, title: String, hint: String, onClickListener: View.OnClickListener) {
        val builder = AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        setDialogTitle(builder, title, context)
        val dialogLayout = LinearLayout(context)
        dialogLayout.orientation = LinearLayout.VERTICAL
        val editText = EditText(context)
        editText.hint = hint
        editText.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        editText.setSingleLine(true)
        editText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
        dialogLayout.addView(editText)
        editText.setPadding(24.dpToPx(), 10.dpToPx(), 0, 0)
        // Custom cursor drawable via the private TextView field
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            // Any failure here is swallowed, leaving the default cursor while the dialog still
            // shows.
            f[editText] = R.drawable.cursor_pipe
        } catch (ignored: Exception) {
        }
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val buttonLabel = context.getString(R.string.OK).uppercase(Locale.getDefault())
        // An empty handler is still passed so the builder creates a positive button whose listener
        // can be replaced after show.
        builder.setPositiveButton(buttonLabel) { _, _ -> }
        // A null listener means CANCEL just closes the dialog without notifying the caller.
        builder.setNegativeButton(context.getString(R.string.CANCEL).uppercase(Locale.getDefault()), null)
        val dialog = builder.create()
        dialog.show()
        // Replaces the default handler so the dialog stays open while the input is empty
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener {
            // TextUtils.isEmpty checks only length, so input of spaces alone passes and is
            // returned as typed.
            if (!TextUtils.isEmpty(editText.text.toString())) {
                editText.error = null
                dialog.cancel()
                // The tag carries the result, so callers read it from the view passed to onClick;
                // it is set before that call.
                it.tag = editText.text.toString()
                onClickListener.onClick(it)
            } else {
                editText.error = context.getString(R.string.FIELD_MANDATORY)
            }
        }
        Keyboard.show(context)
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(RSPStyle.getColor(RSPColor.NEGATIVE_ACTION_COLOR))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(RSPStyle.getColor(RSPColor.POSITIVE_ACTION_COLOR))
    }
}
