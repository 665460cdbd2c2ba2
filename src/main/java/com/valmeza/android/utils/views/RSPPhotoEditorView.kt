/*
 * Stacks a source ImageView and a brush drawing layer in a RelativeLayout, and keeps the layer
 * lined up with the pixels the picture actually covers. Every constructor runs init, which creates
 * both children but adds only the image. The brush view stays detached and GONE until
 * updateBrushDrawingView measures the shown image through getImageViewRect and adds the layer at
 * that size and offset. rotate swaps in a new bitmap, so the displayed rectangle changes after it.
 */
package com.valmeza.android.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.valmeza.android.utils.R

class RSPPhotoEditorView : RelativeLayout
{
  var source: ImageView? = null
    private set
  var brushDrawingView: RSPDrawingBrushView? = null
    private set

  constructor(context: Context) : super(context)
  {
    init(null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  {
    init(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
  {
    init(attrs)
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
  {
    init(attrs)
  }

  // Derives the displayed image box from the view's image matrix as [left, top, width, height],
  // assuming the image is centred. For example, a 400x300 drawable at scale 2 in a 1000x700 view
  // gives [100, 50, 800, 600]. With no view or no drawable, all four values stay 0.
  private fun getImageViewRect(img: ImageView?) : IntArray
  {
    val res = IntArray(4)

    val scale : Float
    val values = FloatArray(9)

    if (img != null && img.drawable != null)
    {
      val matrix = img.imageMatrix
      matrix.getValues(values)

      scale = values[Matrix.MSCALE_X]
      val scaleY = values[Matrix.MSCALE_Y]

      val d = img.drawable
      val origW = d.intrinsicWidth.toFloat()
      val origH = d.intrinsicHeight.toFloat()

      // Calculate the actual dimensions
      val actW = Math.round(origW * scale)
      val actH = Math.round(origH * scaleY)

      res[0] = (img.width - actW) / 2
      res[1] = (img.height - actH) / 2
      res[2] = actW
      res[3] = actH
    }
    return res
  }

  @SuppressLint("Recycle")
  private fun init(attrs: AttributeSet?)
  {
    val context = context
    source = ImageView(context)
    source!!.id = imgSrcId
    source!!.adjustViewBounds = true
    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    // -1 is RelativeLayout.TRUE, so the image is centred in this layout.
    params.addRule(CENTER_IN_PARENT, -1)
    if (attrs != null)
    {
      // When the photo_src attribute is given, it becomes the initial picture; the typed array is
      // recycled after reading.
      val a = context.obtainStyledAttributes(attrs, R.styleable.RSPPhotoEditorView)
      val src = a.getDrawable(R.styleable.RSPPhotoEditorView_photo_src)
      if (src != null)
      {
        source!!.setImageDrawable(src)
      }
      a.recycle()
    }

    brushDrawingView = RSPDrawingBrushView(context)
    brushDrawingView!!.visibility = View.GONE
    brushDrawingView!!.id = brushSrcId

    addView(source, params)
  }

  fun getImageViewRect() : IntArray
  {
    return getImageViewRect(source)
  }

  fun rotate(degrees: Float)
  {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // Requires the drawable to be a BitmapDrawable, or the cast throws. Rotating by 90 degrees
    // turns a 400x300 bitmap into a 300x400 one.
    val scaledBitmap = (source!!.drawable as BitmapDrawable).bitmap
    val rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
    source!!.setImageBitmap(rotatedBitmap)
  }

  fun updateBrushDrawingView()
  {
    // Waits one second so that layout has sized the image view and matrix before the rectangle is
    // measured.
    Handler().postDelayed(object : Runnable
    {
      override fun run()
      {
        val rect = getImageViewRect(source)
        // Create a new RelativeLayout.LayoutParams with the desired dimensions
        val layoutParams = LayoutParams(rect[2], rect[3])
        brushDrawingView!!.x = rect[0].toFloat()
        brushDrawingView!!.y = rect[1].toFloat()
        addView(brushDrawingView, layoutParams)
      }
    }, 1000)
  }

  companion object
  {
    private val imgSrcId = 1
    private val brushSrcId = 2
  }
}
