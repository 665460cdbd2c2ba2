/*
 * Name-and-id pair whose toString yields only the name.
 */
package com.valmeza.android.qchat.models.pojos

class AppbarOptions(var optionName : String, var optionId : Int) {
    override fun toString(): String {
        return optionName
    }
}
