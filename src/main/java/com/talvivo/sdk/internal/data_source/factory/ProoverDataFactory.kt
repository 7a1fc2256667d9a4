/*
 * Creates paged sources of IProover items filtered by a search string and debounces search
 * changes: each setSearch call hands the text to the current source, posts LOADING, and schedules
 * a single invalidation 500 ms later.
 */
package com.talvivo.sdk.internal.data_source.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.talvivo.sdk.internal.SingleLiveEvent
import com.talvivo.sdk.internal.data_source.ProoverDataSource
import com.talvivo.sdk.internal.models.IProover
import java.util.Timer
import java.util.TimerTask

class ProoverDataFactory : SearchableDataFactory<IProover> {

	private var dataSource: ProoverDataSource? = null
	private val errorEventEmitter: SingleLiveEvent<Throwable>
	private var timer = Timer()
	private var searchQuery: String = ""
	@JvmField
	var state = MutableLiveData<SearchableDataFactory.State>()

	constructor(errorEventEmitter: SingleLiveEvent<Throwable>) : super() {
		this.errorEventEmitter = errorEventEmitter
	}

	override fun create(): DataSource<Int, IProover> {
		// The new source takes the saved query, so a reload after invalidation keeps the current
		// search.
		dataSource = ProoverDataSource(errorEventEmitter, state, searchQuery)
		return dataSource!!
	}

	override fun invalidate() {
		dataSource?.invalidate()
	}

	override fun setSearch(search: String) {
		searchQuery = search
		dataSource!!.setSearch(searchQuery)
		state.postValue(SearchableDataFactory.State.LOADING)
		// A cancelled Timer cannot be reused, so each call replaces it, and only the last call
		// within 500 ms ends up invalidating.
		timer.cancel()
		timer = Timer()
		val delayInSeconds = 0.5 // 500ms
		val delay = (1000 * delayInSeconds).toLong()
		timer.schedule(object : TimerTask() {
			override fun run() {
				dataSource!!.invalidate()
			}
		}, delay)
	}
}
