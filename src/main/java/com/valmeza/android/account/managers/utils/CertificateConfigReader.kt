/*
 * Loads a JSON asset of pinned certificate data and registers each entry's host name and hash with
 * ZNUrlSession. processCertificateFile stores the asset name in mResource, reads the whole file
 * into one string and, when that string is non-empty, parses its certificate_data array.
 */
package com.valmeza.android.account.managers.utils

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.network.ZNUrlSession

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject

class CertificateConfigReader(var mContext: Context) {
    private var mResource: String? = ""
    private val tag = "CertificateConfigReader"
    /**
     * An entry whose host_name or hash is missing or null passes an empty string in its place. A
     * null input or malformed JSON is only logged, and entries registered before the failure stay
     * registered.
     */
    private fun parseJsonFromString(jsonFileString: String?) {
        try {
            if (jsonFileString != null) {
                val json = JSONObject(jsonFileString)
                val certificateArray = json.getJSONArray("certificate_data")
                for (i in 0 until certificateArray.length()) {
                    val certObj = certificateArray.getJSONObject(i)
                    val hostName = if (!certObj.isNull("host_name")) certObj.getString("host_name") else ""
                    val hash = if (!certObj.isNull("hash")) certObj.getString("hash") else ""
                    ZNUrlSession.addPublicKeyHashes(mContext, hostName, hash)
                }
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            LibLogger.e(tag, e.message!!)
            e.printStackTrace()
        }
    }

    /**
     * Lines are joined with no separator, so the JSON must not depend on line breaks inside string
     * values. A read error returns null.
     */
    private fun readRawJsonFile(): String? {
        val json: String?
        val input = mContext.assets.open(mResource!!)
        val rd = BufferedReader(InputStreamReader(input))
        val sb = StringBuilder()
        var line: String?
        try {
            line = rd.readLine()
            while (line != null) {
                sb.append(line)
                line = rd.readLine()
            }
        } catch (exception: Exception) {
            LibLogger.e(tag, exception.message!!)
            return null
        } finally {
            rd.close()
        }
        json = sb.toString()
        return json
    }

    /**
     * readRawJsonFile runs outside this try and opens the asset outside its own try, so a missing
     * asset throws out of this method to the caller. A null or empty file is skipped without
     * parsing.
     */
    fun processCertificateFile(resourceName: String) {
        mResource = resourceName
        val jSonFileString = readRawJsonFile()
        try {
           if (!TextUtils.isEmpty(jSonFileString)) parseJsonFromString(jSonFileString)
        }
        catch (e:Exception){
            LibLogger.e(tag, e.message!!)
        }
    }


}
