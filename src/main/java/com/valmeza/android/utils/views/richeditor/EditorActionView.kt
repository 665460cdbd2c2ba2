/*
 * A formatting toolbar that turns taps on the buttons of its inflated action container into calls
 * on an attached RichEditor, and shows the editor's reported decorations as button background
 * colors. Every constructor inflates the layout, and onFinishInflate then sets this view as the
 * click listener of each container child. selectedIds is the shared state: onClick toggles it,
 * onStateChangeListener fills or clears it from the editor, and onKeyPressed replays it.
 * setUpWithRichEditor has to run before onKeyPressed, which dereferences the editor with no null
 * check.
 */
package com.valmeza.android.utils.views.richeditor

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle
import java.util.HashSet

class EditorActionView : LinearLayout, View.OnClickListener, RichEditor.OnDecorationStateListener {
    /**
     * Ids of the action buttons currently treated as active. Being a set, adding an id twice has
     * no effect. Undo and redo ids never enter it through onClick.
     */
    private val selectedIds = HashSet<Int>()
    private var richEditor: RichEditor? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    /**
     * Maps one button id to one editor call, and ids with no branch do nothing. Callers must make
     * sure richEditor is set.
     */
    private fun checkAction(id: Int) {
        when {
            id == R.id.actionUndo -> {
                richEditor!!.undo()
            }
            id == R.id.actionRedo -> {
                richEditor!!.redo()
            }
            id == R.id.actionBold -> {
                richEditor!!.setBold()
            }
            id == R.id.actionItalic -> {
                richEditor!!.setItalic()
            }
            id == R.id.actionUnderline -> {
                richEditor!!.setUnderline()
            }
            id == R.id.actionStrikeThrough -> {
                richEditor!!.setStrikeThrough()
            }
            id == R.id.actionLeftJustify -> {
                richEditor!!.setAlignLeft()
            }
            id == R.id.actionCenterJustify -> {
                richEditor!!.setAlignCenter()
            }
            id == R.id.actionRightJustify -> {
                richEditor!!.setAlignRight()
            }
            id == R.id.actionBullets -> {
                richEditor!!.setBullets()
            }
            id == R.id.actionNumberBullets -> {
                richEditor!!.setNumbers()
            }
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.rfxutils_editor_actions, this)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Undo and redo are one-shot actions, so they are not toggled. For any other button, a
        // first tap on Bold adds its id and paints it gray, and a second tap removes it and
        // restores HEADER_COLOR.
        if (id != R.id.actionUndo && id != R.id.actionRedo) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id)
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.HEADER_COLOR))
            } else {
                selectedIds.add(id)
                v.setBackgroundColor(ContextCompat.getColor(context, R.color.gray))
            }
        }
        // The highlight toggles even with no editor attached; only the editor call is skipped.
        if (richEditor != null) {
            checkAction(id)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val container = findViewById<ViewGroup>(R.id.actionContainer)
        // Only direct children of the container get the listener; views nested deeper do not.
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setOnClickListener(this)
        }
    }

    // Re-applies the currently selected decorations after formatting.
    fun onKeyPressed() {
        // format() runs before the stored decorations are replayed, and the ids are replayed in
        // the set's iteration order.
        richEditor!!.format()
        for (id in selectedIds) {
            checkAction(id)
        }
    }

    override fun onStateChangeListener(text: String, types: List<RichEditor.Type>) {
        val container = findViewById<ViewGroup>(R.id.actionContainer)
        for (i in 0 until container.childCount) {
            // Every button is reset to white first, so only the types reported in this callback
            // end up gray.
            container.getChildAt(i).setBackgroundColor(Color.WHITE)
        }
        val selectedColor = ContextCompat.getColor(context, R.color.gray)
        // Ids are only added in this branch, and the set is emptied only when the list is empty.
        // For example, types [BOLD] after [BOLD, ITALIC] paints only Bold gray but leaves both ids
        // stored.
        if (!types.isEmpty()) {
            types
                    .forEach {
                        when (it) {
                            RichEditor.Type.BOLD -> {
                                findViewById<View>(R.id.actionBold).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionBold)
                            }
                            RichEditor.Type.ITALIC -> {
                                findViewById<View>(R.id.actionItalic).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionItalic)
                            }
                            RichEditor.Type.UNDERLINE -> {
                                findViewById<View>(R.id.actionUnderline).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionUnderline)
                            }
                            RichEditor.Type.STRIKETHROUGH -> {
                                findViewById<View>(R.id.actionStrikeThrough).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionStrikeThrough)
                            }
                            RichEditor.Type.JUSTUFYLEFT -> {
                                findViewById<View>(R.id.actionLeftJustify).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionLeftJustify)
                            }
                            RichEditor.Type.JUSTIFYCENTER -> {
                                findViewById<View>(R.id.actionCenterJustify).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionCenterJustify)
                            }
                            RichEditor.Type.JUSTIFYRIGHT -> {
                                findViewById<View>(R.id.actionRightJustify).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionRightJustify)
                            }
                            RichEditor.Type.UNORDEREDLIST -> {
                                findViewById<View>(R.id.actionBullets).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionBullets)
                            }
                            RichEditor.Type.ORDEREDLIST -> {
                                findViewById<View>(R.id.actionNumberBullets).setBackgroundColor(selectedColor)
                                selectedIds.add(R.id.actionNumberBullets)
                            }
                            else -> {
                            }
                        }
                    }
        } else {
            selectedIds.clear()
        }
    }

    /**
     * Registers this view as the editor's decoration listener, so the editor's state changes reach
     * onStateChangeListener and later button clicks reach the editor.
     */
    fun setUpWithRichEditor(richEditor: RichEditor) {
        this.richEditor = richEditor
        this.richEditor!!.setOnDecorationChangeListener(this)
    }

    companion object {
        private const val TAG = "EditorActionView"
    }
}
