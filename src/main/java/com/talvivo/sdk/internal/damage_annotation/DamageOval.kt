package com.talvivo.sdk.internal.damage_annotation

import android.graphics.RectF

/**
 * The oval of a damage on the photo, in pixels of the photo, with the damage's index.
 */
class DamageOval(val index: Int, val oval: RectF)
