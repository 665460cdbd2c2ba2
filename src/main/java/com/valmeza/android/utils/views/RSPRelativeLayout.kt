/*
 * RelativeLayout that applies RSPStyle to itself when created with attributes; both attribute
 * constructors need a non-null set, since the !! throws on null.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.valmeza.android.utils.style.RSPStyle

class RSPRelativeLayout : RelativeLayout
{
  constructor(context: Context) : super(context)

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
  {
    RSPStyle.initStyle(context, this, attributeSet!!)
  }

  constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)
  {
    RSPStyle.initStyle(context, this, attributeSet!!)
  }
}
