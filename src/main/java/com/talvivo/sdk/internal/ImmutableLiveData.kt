package com.talvivo.sdk.internal

import androidx.lifecycle.LiveData

/**
 * A LiveData that holds one value for good.
 */
class ImmutableLiveData<T>(value: T) : LiveData<T>(value)
