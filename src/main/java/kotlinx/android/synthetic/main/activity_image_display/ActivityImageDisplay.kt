package kotlinx.android.synthetic.main.activity_image_display

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.valmeza.android.qchat.R
import com.valmeza.android.utils.views.RSPButton

/**
 * The views of activity_image_display that ImageDisplayActivity uses, looked up on each access
 * (the kotlin-android-extensions accessors, which Kotlin no longer generates).
 */
val Activity.profile_image: RSPButton
    get() = findViewById(R.id.profile_image)

val Activity.image_title: TextView
    get() = findViewById(R.id.image_title)

val Activity.edit_btn: View
    get() = findViewById(R.id.edit_btn)

val Activity.back_btn: View
    get() = findViewById(R.id.back_btn)

val Activity.progress_bar: View
    get() = findViewById(R.id.progress_bar)
