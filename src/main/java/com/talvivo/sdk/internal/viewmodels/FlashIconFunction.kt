package com.talvivo.sdk.internal.viewmodels

import androidx.arch.core.util.Function
import com.talvivo.sdk.R

/** The flash button's icon for the torch's state. */
class FlashIconFunction : Function<Boolean, Int> {
    override fun apply(torchOn: Boolean?): Int =
        if (torchOn == true) R.drawable.wprv_but_flash_on else R.drawable.wprv_but_flash_off
}
