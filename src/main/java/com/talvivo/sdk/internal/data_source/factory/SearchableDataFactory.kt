package com.talvivo.sdk.internal.data_source.factory

import androidx.paging.DataSource

/**
 * A DataSource.Factory whose sources page through the results of a search.
 */
abstract class SearchableDataFactory<T> : DataSource.Factory<Int, T>() {

	/** Where the current source stands: loading a page, done with items, done with none, or failed. */
	enum class State { LOADING, LOADED, EMPTY, ERROR }

	/** Makes the current source reload. */
	abstract fun invalidate()

	/** The text the following loads search for. */
	abstract fun setSearch(search: String)
}
