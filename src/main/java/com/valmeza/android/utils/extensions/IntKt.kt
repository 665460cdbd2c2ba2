/*
 * Converts between dp and px using the system display density, truncating results toward zero.
 */
@file:JvmName("IntKt")

package com.valmeza.android.utils.extensions

import android.content.res.Resources

fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
    
fun Int.pxToDp(): Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}
