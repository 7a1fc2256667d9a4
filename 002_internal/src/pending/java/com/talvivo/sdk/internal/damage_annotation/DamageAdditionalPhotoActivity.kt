package com.talvivo.sdk.internal.damage_annotation

import android.content.Context
import android.content.Intent
import com.talvivo.sdk.internal.BaseActivity

/**
 * Pending (issue 5, additional damage photos): only the intent that the annotation screen starts,
 * as the real DamageAdditionalPhotoActivity.kt (kept out of the build until then) builds it. Delete
 * this file when that one builds.
 */
class DamageAdditionalPhotoActivity : BaseActivity() {
    companion object Factory {
        fun getIntent(ctx: Context, process: Int, damage: Int, photoIndex: Int): Intent {
            val intent = Intent(ctx, DamageAdditionalPhotoActivity::class.java)
            intent.putExtra("PROCESS", process)
            intent.putExtra("DAMAGE", damage)
            intent.putExtra("DAMAGE_PHOTO", photoIndex)
            return intent
        }
    }
}
