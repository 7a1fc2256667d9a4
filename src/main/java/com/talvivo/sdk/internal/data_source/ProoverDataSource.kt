package com.talvivo.sdk.internal.data_source

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.talvivo.sdk.internal.SingleLiveEvent
import com.talvivo.sdk.internal.data_source.factory.SearchableDataFactory
import com.talvivo.sdk.internal.models.IProover
import com.talvivo.sdk.internal.models.WPProover
import proover.Proover

/**
 * Pages through the account's proovers that match the search (name, email or phone). A page's key
 * is its offset; a page shorter than asked for is the last one. A failed load hands its error to
 * errorEmitter and ends the list.
 */
class ProoverDataSource(
	private val errorEmitter: SingleLiveEvent<Throwable>,
	private val state: MutableLiveData<SearchableDataFactory.State>,
	private var search: String
) : PageKeyedDataSource<Int, IProover>() {

	fun setSearch(search: String) {
		this.search = search
	}

	override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, IProover>) {
		val page = load(0, params.requestedLoadSize)
		callback.onResult(page, null, nextKey(0, page, params.requestedLoadSize))
	}

	override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, IProover>) {
		val page = load(params.key, params.requestedLoadSize)
		callback.onResult(page, nextKey(params.key, page, params.requestedLoadSize))
	}

	override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, IProover>) {
	}

	private fun nextKey(offset: Int, page: List<IProover>, size: Int): Int? =
		if (page.size < size) null else offset + page.size

	private fun load(offset: Int, size: Int): List<IProover> {
		state.postValue(SearchableDataFactory.State.LOADING)
		return try {
			val proovers = Proover.search(search, offset.toLong(), size.toLong())
			val page = (0 until proovers.count()).map { WPProover(proovers.get(it)) }
			state.postValue(if (offset == 0 && page.isEmpty()) SearchableDataFactory.State.EMPTY else SearchableDataFactory.State.LOADED)
			page
		} catch (e: Exception) {
			errorEmitter.postValue(e)
			state.postValue(SearchableDataFactory.State.ERROR)
			emptyList()
		}
	}
}
