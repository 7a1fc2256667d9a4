/*
 * Builds a paged, searchable list of proovers from ProoverDataFactory and hands the chosen one
 * back through the shared report. The factory is the paging source, and it also holds the search
 * text and the load state. The fragment watches that state to show the progress or empty view, and
 * it watches mErrors, which the factory gets at construction, to toast a generic error. The column
 * count and part position arrive only through the arguments from newInstance. select writes into
 * the report part at that position before it finishes the host activity.
 */
package com.talvivo.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.data_source.factory.ProoverDataFactory;
import com.talvivo.sdk.internal.data_source.factory.SearchableDataFactory;
import com.talvivo.sdk.internal.models.IProover;
import com.talvivo.sdk.internal.models.WPProover;

import java.util.Objects;

/**
 * The account's proovers, searchable by name, email or phone. Picking one sets it on the report's
 * part and finishes the activity with RESULT_OK; the scan button starts ScanBarCodeActivity, whose
 * result goes to the activity under REQ_SCAN.
 */
public class ContactListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_PART_POSITION = "part-position";
    private static final int PAGE_SIZE = 20;

    /**
     * Stays 1, a plain list, when the fragment has no arguments.
     */
    private int mColumnCount = 1;
    /**
     * The index of the report part that select updates; it stays 0 when there are no arguments.
     */
    private int mPartPosition;
    /**
     * Handed to mFactory at construction, so whatever the factory posts here reaches the toast
     * observer set up in onCreateView.
     */
    private final SingleLiveEvent<Throwable> mErrors = new SingleLiveEvent<>();
    /**
     * A field of the fragment rather than of the view, so the same factory instance is reused when
     * the view is created again.
     */
    private final ProoverDataFactory mFactory = new ProoverDataFactory(mErrors);

    /** columnCount of 1 or less gives a plain list, more a grid. */
    public static ContactListFragment newInstance(int columnCount, int partPosition) {
        // Both values go through the arguments Bundle, which the system restores when it recreates
        // the fragment.
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt(ARG_PART_POSITION, partPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 for a missing key, so a bundle without a column count yields 0, which
            // onCreateView still treats as a list.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mPartPosition = getArguments().getInt(ARG_PART_POSITION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wprv_fragment_contact_list, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        // Example: a count of 0 or 1 gives a vertical list, and 3 gives a three-column grid.
        list.setLayoutManager(mColumnCount <= 1 ? new LinearLayoutManager(getContext())
                : new GridLayoutManager(getContext(), mColumnCount));
        ProoverAdapter adapter = new ProoverAdapter();
        list.setAdapter(adapter);
        // Pages are loaded PAGE_SIZE (20) items at a time. Each PagedList the builder emits goes
        // to the adapter, which diffs it against the current one with DIFF. The observer is tied
        // to the view's lifecycle, so it stops when the view is destroyed.
        new LivePagedListBuilder<>(mFactory, PAGE_SIZE).build().observe(getViewLifecycleOwner(), adapter::submitList);

        View progress = view.findViewById(R.id.progress);
        View empty = view.findViewById(R.id.empty);
        // Each view is shown in exactly one state; any other state hides both.
        mFactory.state.observe(getViewLifecycleOwner(), state -> {
            progress.setVisibility(state == SearchableDataFactory.State.LOADING ? View.VISIBLE : View.GONE);
            empty.setVisibility(state == SearchableDataFactory.State.EMPTY ? View.VISIBLE : View.GONE);
        });
        // The Throwable itself is never shown; every failure gives the same generic message.
        mErrors.observe(getViewLifecycleOwner(), error ->
                ToastUtil.showLongCenter(requireContext(), getString(R.string.wprv_global_error)));

        ((EditText) view.findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is not restored with the view (saveEnabled false): the factory takes a
                // search only once its first source is made.
                mFactory.setSearch(s.toString());
            }
        });
        // The host activity starts the scanner, so the scan result arrives in the activity's
        // onActivityResult and not in this fragment.
        view.findViewById(R.id.scan).setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(requireContext(), ScanBarCodeActivity.class), ImportContactActivity.REQ_SCAN));
        return view;
    }

    private void select(IProover proover) {
        // Relies on every listed item being a WPProover.
        ReportProvider.INSTANCE.getReport().getPart(mPartPosition).updateByProover((WPProover) proover);
        // No data Intent goes back; the caller learns of the choice only through the report part.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    /**
     * Compares all four fields with null-tolerant equality and serves as both the identity and the
     * content check. Two proovers with equal fields count as the same item, while a change to any
     * field makes DiffUtil treat the row as removed and inserted.
     */
    private static boolean same(IProover a, IProover b) {
        return Objects.equals(a.getFirstName(), b.getFirstName()) && Objects.equals(a.getLastName(), b.getLastName())
                && Objects.equals(a.getEmail(), b.getEmail()) && Objects.equals(a.getPhone(), b.getPhone());
    }

    private static final DiffUtil.ItemCallback<IProover> DIFF = new DiffUtil.ItemCallback<IProover>() {
        @Override
        public boolean areItemsTheSame(@NonNull IProover oldItem, @NonNull IProover newItem) {
            return same(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull IProover oldItem, @NonNull IProover newItem) {
            return same(oldItem, newItem);
        }
    };

    private class ProoverAdapter extends PagedListAdapter<IProover, ProoverAdapter.Holder> {

        ProoverAdapter() {
            super(DIFF);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wprv_item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            IProover proover = getItem(position);
            // A null item is a placeholder for a page not yet loaded, and the row is left as it
            // is.
            if (proover == null) {
                return;
            }
            // Example: first name "Ann" and a null last name show "Ann"; an email with a phone are
            // joined by two spaces.
            holder.name.setText(join(" ", proover.getFirstName(), proover.getLastName()));
            holder.details.setText(join("  ", proover.getEmail(), proover.getPhone()));
            holder.itemView.setOnClickListener(v -> select(proover));
        }

        /**
         * Drops a null or empty part: ("Ann", "Lee") gives "Ann Lee", (null, "Lee") gives "Lee",
         * ("Ann", "") gives "Ann", and (null, null) gives "".
         */
        private String join(String separator, String first, String second) {
            if (first == null || first.isEmpty()) {
                return second == null ? "" : second;
            }
            return second == null || second.isEmpty() ? first : first + separator + second;
        }

        /**
         * Looks up the two text views once for each inflated row, not on every bind.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView details;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                details = view.findViewById(R.id.details);
            }
        }
    }
}
