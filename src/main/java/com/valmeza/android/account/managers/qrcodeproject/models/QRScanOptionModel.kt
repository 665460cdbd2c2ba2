package com.valmeza.android.account.managers.qrcodeproject.models

import java.io.Serializable

/**
 * One row of the QR scan options list.
 */
class QRScanOptionModel(var title: String?) : Serializable
