/*
 * Drives a camera screen that captures a series of additional damage photos and stores them
 * through an IProcessInfos object. init must run before anything else: it assigns the lateinit
 * fields and builds every derived LiveData from two inputs, photoIndex (the next slot to shoot)
 * and retakingIndex (a slot being reshot, or -1). takePicture writes the captured bytes either
 * over the retake slot or as a new image, then advances photoIndex or emits finish once the
 * maximum count is reached. Failures from the camera or from storage are posted to exceptions
 * instead of being thrown.
 */
package com.talvivo.sdk.internal.damage_annotation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.talvivo.sdk.internal.CameraPreviewSurface
import com.talvivo.sdk.internal.CameraService
import com.talvivo.sdk.internal.ImmutableLiveData
import com.talvivo.sdk.internal.data_source.WPSharedPref
import com.talvivo.sdk.internal.models.IProcessInfos

class DamageAdditionalPhotoViewModel(val app: Application) : AndroidViewModel(app) {

    private  val mCameraService = CameraService()
    private lateinit var mDamage: IProcessInfos
    private lateinit var sharedPref: WPSharedPref

    enum class State {
        SHOOT, VIEWER
    }

    var exceptions = MutableLiveData<Exception>()

    // output
    var finish = MutableLiveData<Void>()

    // input
    private val photoIndex = MutableLiveData<Int>()
    /**
     * Holds -1 when no retake is in progress; any other value is the slot that the next capture
     * overwrites.
     */
    private val retakingIndex = MutableLiveData<Int>()

    // output
    lateinit var state: LiveData<State>
    lateinit var imageResultPath: LiveData<String?>
    lateinit var flashButtonVisibility: LiveData<Boolean>
    lateinit var finishable: LiveData<Boolean>
    lateinit var curIndex: LiveData<Int>
    lateinit var flashMode: LiveData<Pair<Int, Boolean> >

    lateinit var otherPhoto1: LiveData<String?>
    lateinit var otherPhoto2: LiveData<String?>

    val blackCoverVisibility = MutableLiveData<Boolean>()

    /**
     * flashButtonVisibility is true only while actionState holds this value.
     */
    private val ACTION_PHOTO_PENDING = 0
    lateinit var actionState: MutableLiveData<Int>

    fun init(activity: Activity, damage: IProcessInfos, startPhotoIndex: Int) {
        mDamage = damage
        // A camera init failure is reported through exceptions; the rest of init still runs.
        try {
            mCameraService.init(activity)
        }
        catch (e: Exception) {
            exceptions.postValue(e)
        }

        // While a retake is active, curIndex is pinned to the retake slot; otherwise it follows
        // photoIndex. For example, photoIndex 2 followed by retake() gives retakingIndex 2, so
        // curIndex stays 2 until the retake is saved.
        curIndex = Transformations.switchMap(retakingIndex) {
            if (it != null && it != -1) {
                ImmutableLiveData(it)
            } else {
                photoIndex
            }
        }
        // These values are set after the switchMaps are built, and -1 makes curIndex and state
        // start out following photoIndex.
        retakingIndex.value = -1
        photoIndex.value = startPhotoIndex

        // Outside a retake, the screen shows SHOOT for an empty slot and VIEWER once the slot has
        // a stored path; during a retake it always shows SHOOT.
        state = Transformations.switchMap(retakingIndex) {
            if (it == null || it == -1) {
                Transformations.map(photoIndex) { index ->
                    if (TextUtils.isEmpty(mDamage.getPicturePathAt(index))) {
                        State.SHOOT
                    } else {
                        State.VIEWER
                    }
                }
            } else {
                ImmutableLiveData(State.SHOOT)
            }
        }

        imageResultPath = Transformations.map(curIndex) {
            mDamage.getPicturePathAt(it)
        }

        // The counts are read from damage each time curIndex emits, so the result reflects the
        // pictures stored at that moment.
        finishable = Transformations.map(curIndex) {
            damage.getPictureCount() >= damage.getMinPictureCount()
        }

        // Gives the path of the next slot, wrapping from index 2 back to 0. For example, curIndex
        // 0 gives slot 1, and curIndex 2 gives slot 0. Any lookup that throws yields null.
        otherPhoto1 = Transformations.map(curIndex) {
            try {
                if (it == 2) {
                    mDamage.getPicturePathAt(0)
                } else {
                    mDamage.getPicturePathAt(it + 1)
                }
            } catch (e: Exception ) {
                null
            }
        }

        // Gives the slot two places ahead: curIndex 0 gives slot 2, 1 gives 0, and 2 gives 1.
        otherPhoto2 = Transformations.map(curIndex) {
            try {
                if (it == 1) {
                    mDamage.getPicturePathAt(0)
                } else if (it == 2) {
                    mDamage.getPicturePathAt(1)
                } else {
                    mDamage.getPicturePathAt(it + 2)
                }
            } catch (e: Exception ) {
                null
            }
        }

        actionState = MutableLiveData()
        flashButtonVisibility = whenStateEqualTo(ACTION_PHOTO_PENDING)
        initSharedPref(activity)
        blackCoverVisibility.value = false
    }

    fun initSharedPref(context: Context) {
        sharedPref = WPSharedPref(context)
        // Seeds the camera's flash mode from the saved preference, with false as the second
        // element.
        mCameraService.flashMode.value = Pair(sharedPref.getFlash(), false)
        flashMode = mCameraService.flashMode
    }


    fun isFlashSupported() = mCameraService.isFlashSupported()

    fun hasEnoughPicture() : Boolean {
        return mDamage.getPictureCount() >= mDamage.getMinPictureCount()
    }

    fun startPreview(preview: CameraPreviewSurface?) {
        mCameraService.setCameraDisplayOrientationASLandscape()
        mCameraService.startPreview(preview)
    }

    fun stopPreview() {
        mCameraService.stop()
    }

    fun takePicture() {
        mCameraService.takePictureTask().addOnCompleteListener {
            if (it.exception != null) {
                exceptions.postValue(it.exception)
            } else if (it.isSuccessful && it.result != null) {
                // Covers the preview right after a capture; each successful write branch hides it
                // again 200 ms later.
                blackCoverVisibility.value = true
                // Retake branch: overwrite the chosen slot, then reset to -1 so curIndex returns
                // to photoIndex.
                if (retakingIndex.value != -1) {
                    try {
                        mDamage.writeImageAt(it.result?.data, retakingIndex.value!!)
                        retakingIndex.value = -1
                        Handler().postDelayed({
                            blackCoverVisibility.value = false
                        }, 200)
                    } catch (e: Exception) {
                        exceptions.postValue(e)
                    }
                } else {
                    try {
                        mDamage.writeImage(it.result?.data)
                        val count = mDamage.getPictureCount()
                        // Reaching the maximum count ends capture through finish. Otherwise
                        // photoIndex advances and the preview restarts for the next slot.
                        if (count >= mDamage.getMaxPictureCount()) {
                            finish.setValue(null)
                        } else {
                            photoIndex.value = (photoIndex.value!! + 1)
                            mCameraService.restartPreview()
                        }
                        Handler().postDelayed({
                            blackCoverVisibility.value = false
                        }, 200)
                    } catch (e: Exception) {
                        exceptions.postValue(e)
                    }
                }
            }
        }
    }

    fun switchFlash() {
        // switchFlash returns the new mode, and that mode is persisted so the next init restores
        // it.
        sharedPref.saveFlash(mCameraService.switchFlash())
    }

    fun retake() {
        // Marks the current photoIndex slot for reshooting, which switches state to SHOOT.
        retakingIndex.value = photoIndex.value
    }

    fun getBrightness() : Int {
        return mCameraService.getBrightness()
    }

    fun setBrightness(brightness: Int)  {
        mCameraService.setBrightness(brightness)
    }

    fun getCalquePath(index: Int): String {
        return mDamage.getAdditionnalPictureProcess(index)
    }

    fun whenStateEqualTo(state: Int) : LiveData<Boolean> {
        return Transformations.map(actionState) {
            // A null actionState maps to false.
            it != null && it == state
        }
    }

}
