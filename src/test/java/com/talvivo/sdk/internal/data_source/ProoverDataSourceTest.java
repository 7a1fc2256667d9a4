/*
 * Tests that ProoverDataSource feeds a PagedList with the results of a search and posts its load
 * state to the LiveData it is given.
 */
package com.talvivo.sdk.internal.data_source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.talvivo.sdk.internal.SingleLiveEvent;
import com.talvivo.sdk.internal.data_source.factory.SearchableDataFactory;
import com.talvivo.sdk.internal.models.IProover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proover.Proover;

@RunWith(RobolectricTestRunner.class)
public class ProoverDataSourceTest {
	/**
	 * Receives LOADED or EMPTY from each data source.
	 */
	private final MutableLiveData<SearchableDataFactory.State> state = new MutableLiveData<>();

	private PagedList<IProover> list(ProoverDataSource source) {
		// Pages of 10 with no placeholders; running fetch and notify inline makes each load finish
		// before the call returns.
		PagedList.Config config = new PagedList.Config.Builder()
				.setPageSize(10).setInitialLoadSizeHint(10).setEnablePlaceholders(false).build();
		PagedList<IProover> list = new PagedList.Builder<>(source, config)
				.setFetchExecutor(Runnable::run).setNotifyExecutor(Runnable::run).build();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void searchPagesThroughMatchingProoversUntilAShortPage() {
		// 23 proovers with the last name Paging and phones 060 to 0622, one whose email holds
		// paging, and one that matches nothing.
		for (int i = 0; i < 23; i++) Proover.createLightProover("Anna" + i, "Paging", "", "06" + i);
		Proover.createLightProover("Bob", "Other", "bob@paging.example", "");
		Proover.createLightProover("Carl", "Elsewhere", "", "");

		// The search PAGING matches last name and email regardless of case, 24 rows in all: the
		// first page holds 10, loading near rows 9 and 19 brings 20 and then 24, and that short
		// page ends the list.
		PagedList<IProover> list = list(new ProoverDataSource(new SingleLiveEvent<>(), state, "PAGING"));
		assertEquals(10, list.size());
		assertEquals(SearchableDataFactory.State.LOADED, state.getValue());
		list.loadAround(9);
		list.loadAround(19);
		list.loadAround(list.size() - 1);
		assertEquals(24, list.size());
		assertEquals("Anna0", list.get(0).getFirstName());
		assertEquals("bob@paging.example", list.get(23).getEmail());

		ProoverDataSource source = new ProoverDataSource(new SingleLiveEvent<>(), state, "PAGING");
		// The phone 0612 belongs only to Anna12.
		source.setSearch("0612");
		list = list(source);
		assertEquals(1, list.size());
		assertEquals("Anna12", list.get(0).getFirstName());

		// A search that matches nothing sets EMPTY.
		source = new ProoverDataSource(new SingleLiveEvent<>(), state, "nobody at all");
		assertEquals(0, list(source).size());
		assertEquals(SearchableDataFactory.State.EMPTY, state.getValue());
	}
}
