package com.talvivo.sdk.internal

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock

/**
 * Finds a vehicle's VIN in the text a recognizer detected: 17 characters, capital letters and
 * digits, without I, O and Q.
 */
class WPOcrService {

    /** The first VIN found in the detected text, line by line, or "" when there is none. */
    fun vinSetup(detections: Detector.Detections<TextBlock>): String {
        val items = detections.detectedItems
        for (i in 0 until items.size()) {
            for (line in items.valueAt(i).value.split('\n')) {
                val text = line.uppercase()
                // A VIN stands alone among the words, or was read as several pieces of one line.
                val candidates = text.split(WHITESPACE) + text.replace(WHITESPACE, "")
                for (candidate in candidates) {
                    VIN.findAll(candidate).firstOrNull { it.value.length == VIN_LENGTH }?.let { return it.value }
                }
            }
        }
        return ""
    }

    companion object {
        private const val VIN_LENGTH = 17
        private val VIN = Regex("[A-HJ-NPR-Z0-9]+")
        private val WHITESPACE = Regex("\\s+")
    }
}
