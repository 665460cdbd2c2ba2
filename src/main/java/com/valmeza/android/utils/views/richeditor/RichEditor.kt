/*
 * Hosts a one-page HTML editor. Each formatting call runs an execCommand on the page and then
 * reportState, which sends the body's HTML and the active decoration names back through a
 * JavaScript bridge. The bridge parses the names into Type values on the WebView's JavaScript
 * thread and posts the listener call to the main thread. The page also reports on every selection
 * change and input event.
 */
package com.valmeza.android.utils.views.richeditor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * HTML editor in a WebView: a contenteditable body changed with document.execCommand. After each
 * change of text or selection the page reports the active decorations to the listener.
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class RichEditor : WebView {

    enum class Type {
        BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, JUSTUFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT, UNORDEREDLIST, ORDEREDLIST
    }

    interface OnDecorationStateListener {
        fun onStateChangeListener(text: String, types: List<Type>)
    }

    private var decorationStateListener: OnDecorationStateListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        settings.javaScriptEnabled = true
        // The bridge is added before the page loads, since the page's script calls it by the
        // BRIDGE name.
        addJavascriptInterface(StateBridge(), BRIDGE)
        loadDataWithBaseURL(null, PAGE, "text/html", "UTF-8", null)
    }

    fun setOnDecorationChangeListener(listener: OnDecorationStateListener) {
        decorationStateListener = listener
    }

    /**
     * Undo and redo use the page's own edit history, not a list kept here.
     */
    fun undo() = exec("undo")

    fun redo() = exec("redo")

    fun setBold() = exec("bold")

    fun setItalic() = exec("italic")

    fun setUnderline() = exec("underline")

    fun setStrikeThrough() = exec("strikeThrough")

    fun setAlignLeft() = exec("justifyLeft")

    fun setAlignCenter() = exec("justifyCenter")

    fun setAlignRight() = exec("justifyRight")

    fun setBullets() = exec("insertUnorderedList")

    fun setNumbers() = exec("insertOrderedList")

    /**
     * Removes the inline formatting of the selection.
     */
    fun format() = exec("removeFormat")

    private fun exec(command: String) {
        // reportState follows every command so that the listener hears the new state even when no
        // selection or input event fires.
        evaluateJavascript("document.execCommand('$command', false, null); reportState();", null)
    }

    private inner class StateBridge {
        @JavascriptInterface
        fun onState(text: String, states: String) {
            // A state string such as "BOLD,,ITALIC" yields BOLD and ITALIC; empty or unknown names
            // are dropped, so a page with no active decorations yields an empty list.
            val types = states.split(',').filter { it.isNotEmpty() }.mapNotNull { name ->
                Type.values().firstOrNull { it.name == name }
            }
            // JavascriptInterface methods are not called on the main thread, so the listener is
            // reached through mainHandler.
            mainHandler.post { decorationStateListener?.onStateChangeListener(text, types) }
        }
    }

    companion object {
        /**
         * The name is inserted into PAGE as the script's global object, so changing it here
         * changes both sides.
         */
        private const val BRIDGE = "RichEditorBridge"

        // Each Type is reported when document.queryCommandState of its command is true.
        private const val PAGE = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width, user-scalable=no"></head>
<body contenteditable="true" style="margin:8px;min-height:90vh"></body>
<script>
var commands = {BOLD:'bold', ITALIC:'italic', UNDERLINE:'underline', STRIKETHROUGH:'strikeThrough',
  JUSTUFYLEFT:'justifyLeft', JUSTIFYCENTER:'justifyCenter', JUSTIFYRIGHT:'justifyRight',
  UNORDEREDLIST:'insertUnorderedList', ORDEREDLIST:'insertOrderedList'};
function reportState() {
  var active = [];
  for (var type in commands) { if (document.queryCommandState(commands[type])) active.push(type); }
  $BRIDGE.onState(document.body.innerHTML, active.join(','));
}
document.addEventListener('selectionchange', reportState);
document.body.addEventListener('input', reportState);
</script></html>"""
    }
}
