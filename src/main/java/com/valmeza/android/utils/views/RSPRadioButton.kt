/*
 * Radio button that applies RSPStyle from its XML attributes and lets code recolor its button
 * tint. The context-only constructor skips the styling because it has no attributes.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPStyle

class RSPRadioButton : AppCompatRadioButton
{
  private val TAG = RSPRadioButton::class.java.simpleName

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  {
    RSPStyle.initStyle(context, this, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
  {
    RSPStyle.initStyle(context, this, attrs)
  }

  fun setButtonTint(colorPrimary: Int)
  {
    // Builds a list with one entry, for the enabled state, holding colorPrimary. On API 21 and
    // later it is set directly, older versions go through CompoundButtonCompat, and any exception
    // is logged under TAG instead of thrown.
    val colorStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(colorPrimary))
    try
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      {
        buttonTintList = colorStateList
      }
      else
      {
        CompoundButtonCompat.setButtonTintList(this, colorStateList)
      }
    } catch (e: Exception)
    {
      RflxLoggerUtil.logException(TAG, e)
    }
  }

}
