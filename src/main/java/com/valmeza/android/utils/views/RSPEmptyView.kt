/*
 * Empty-state panel whose title, text color, image, tint, background color and image size all come
 * from RSPEmptyView XML attributes. All of this happens in init, which runs only when an attribute
 * set is supplied, so the context-only constructor leaves the view without inflated content. A
 * missing title attribute is an error, and a missing backgroundBase hides the image block and ends
 * setup early. The typed array is recycled on each exit path after it is obtained.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valmeza.android.utils.R

class RSPEmptyView : LinearLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (null != attrs) {
            val context = context
            inflate(context, R.layout.rfxutils_background_view_layout, this)
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.RSPEmptyView, 0, 0
            )
            // The typed array is recycled before the exception is thrown, so it is released even
            // on this failure path.
            if (!a.hasValue(R.styleable.RSPEmptyView_titleText)) {
                a.recycle()
                throw RuntimeException("Title text is Mandatory in XML Attribute")
            }

            /*
             * A string resource takes precedence over the raw attribute value.
             */
            val textID = a.getString(R.styleable.RSPEmptyView_titleText)
            // getResourceId returns 0 when the attribute holds a literal string rather than a
            // reference, and a 0 selects the raw value below.
            val text = a.getResourceId(R.styleable.RSPEmptyView_titleText, 0)

            val title = if (text != 0) context.getString(text) else textID
            val imageLayout = findViewById<View>(R.id.ImageLayout)
            val backTextView =
                findViewById<View>(R.id.backTextView) as TextView
            backTextView.text = title

            /*
             * Setting text Color
             */if (a.hasValue(R.styleable.RSPEmptyView_titleTextColor)) {
            backTextView.setTextColor(
                a.getColor(
                    R.styleable.RSPEmptyView_titleTextColor,
                    Color.BLACK
                )
            )
        } else {
            // Black is used both when the attribute is absent and as the fallback when the color
            // cannot be read.
            backTextView.setTextColor(Color.BLACK)
        }

            /*
             * Setting background image
             */
            if (!a.hasValue(R.styleable.RSPEmptyView_backgroundBase)) {
                imageLayout.visibility = View.GONE
                a.recycle()
                return
            }
            val imageView = findViewById<View>(R.id.backIv) as ImageView
            // Falls back to R.drawable.ic_folder if the attribute cannot be resolved to a resource
            // id.
            imageView.setImageResource(
                a.getResourceId(
                    R.styleable.RSPEmptyView_backgroundBase,
                    R.drawable.ic_folder
                )
            )
            if (a.hasValue(R.styleable.RSPEmptyView_tintColor)) {
                // MULTIPLY multiplies the image's pixels by the chosen color, so the image's
                // shading is kept while it is tinted.
                imageView.setColorFilter(
                    a.getColor(
                        R
                            .styleable.RSPEmptyView_tintColor, Color.BLACK
                    ), PorterDuff.Mode.MULTIPLY
                )
            }
            if (a.hasValue(R.styleable.RSPEmptyView_backgroundTint)) {
                // The cast requires the ImageLayout background in the layout to be a
                // GradientDrawable; any other drawable type throws ClassCastException here.
                val backgroundColor =
                    a.getColor(R.styleable.RSPEmptyView_backgroundTint, Color.BLACK)
                (imageLayout
                    .background as GradientDrawable).setColor(
                    backgroundColor
                )
            }
            // The size is applied only when both height and width are given; if only one is set,
            // it is ignored and the layout's own size stays.
            if (a.hasValue(R.styleable.RSPEmptyView_imageHeight) && a.hasValue(
                    R.styleable
                        .RSPEmptyView_imageWidth
                )
            ) {
                val imageHeight =
                    a.getDimensionPixelSize(R.styleable.RSPEmptyView_imageHeight, 0)
                val imageWidth =
                    a.getDimensionPixelSize(R.styleable.RSPEmptyView_imageWidth, 0)
                imageView.layoutParams.height = imageHeight
                imageView.layoutParams.width = imageWidth
                imageView.requestLayout()
            }
            a.recycle()
        }
    }
}
