/*
 * Result list shown once the result animation ends. newInstance packs size, source and the
 * already-cleaned flag into arguments. onCreateView reads them back to build two rows: the freed
 * size with its texts, and a button to the other function. The source picks every text, the icon
 * and the target activity. The button opens that activity and closes the host.
 */
package com.ralvanix.files.rambooster.ramcleaner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvanix.files.rambooster.ramcleaner.R;
import com.ralvanix.files.rambooster.ramcleaner.activities.JunkCleanActivityMain;
import com.ralvanix.files.rambooster.ramcleaner.activities.RamBooterActivity;
import com.ralvanix.files.rambooster.ramcleaner.activities.XoaHoanThanhActivity;
import com.ralvanix.files.rambooster.ramcleaner.adapters.XoaHThanhAdapter;
import com.ralvanix.files.rambooster.ramcleaner.entitys.CleanCompleteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown by XoaHoanThanhActivity once its animation ends: what was freed, and a button to the other
 * function (the RAM booster after a junk clean, the junk clean after a memory boost).
 */
public class XoaHThanhFragment extends Fragment {

    /**
     * Keys shared by newInstance and onCreateView; both sides must use the same names.
     */
    private static final String ARG_SIZE = "size";
    private static final String ARG_FROM_WHERE = "from_where";
    private static final String ARG_HAS_BEEN_CLEANED = "has_been_cleaned";

    /**
     * Values travel in the arguments Bundle, so a fragment rebuilt by the system reads the same
     * size, source and flag.
     */
    public static XoaHThanhFragment newInstance(long size, int fromWhere, boolean hasBeenCleaned) {
        XoaHThanhFragment fragment = new XoaHThanhFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SIZE, size);
        args.putInt(ARG_FROM_WHERE, fromWhere);
        args.putBoolean(ARG_HAS_BEEN_CLEANED, hasBeenCleaned);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clean_complete, container, false);
        Bundle args = getArguments();
        // Any value other than FROM_JUNK_CLEAN is treated as a memory boost for texts, icon and
        // target.
        boolean fromJunkClean = args.getInt(ARG_FROM_WHERE) == XoaHoanThanhActivity.FROM_JUNK_CLEAN;

        List<CleanCompleteBean> datas = new ArrayList<>();
        CleanCompleteBean cleanInfo = new CleanCompleteBean(CleanCompleteBean.TYPE_CLEAN_INFO);
        cleanInfo.size = args.getLong(ARG_SIZE);
        cleanInfo.hasBeenCleaned = args.getBoolean(ARG_HAS_BEEN_CLEANED);
        cleanInfo.hintText = getString(fromJunkClean ? R.string.has_been_cleaned : R.string.memory_has_been_release);
        cleanInfo.hasBeenCleanedHintText = getString(fromJunkClean ? R.string.phone_is_clean_as_new : R.string.phone_has_been_speed_up);
        // Row 0 is the result and row 1 the other function; CleanResultTest finds the button in
        // row 1.
        datas.add(cleanInfo);

        CleanCompleteBean otherFunction = new CleanCompleteBean(CleanCompleteBean.TYPE_OTHER_FUNCTION);
        otherFunction.otherFunctionText = getString(fromJunkClean ? R.string.ram_booster : R.string.junk_clean);
        otherFunction.otherFunctionIcon = fromJunkClean ? R.drawable.baseline_memory_black_24 : R.drawable.baseline_cached_black_24;
        datas.add(otherFunction);
        // A junk clean leads to RamBooterActivity, and anything else to JunkCleanActivityMain.
        final Class<?> otherActivity = fromJunkClean ? RamBooterActivity.class : JunkCleanActivityMain.class;

        XoaHThanhAdapter adapter = new XoaHThanhAdapter(getActivity(), datas);
        adapter.setOnItemClickListener(new XoaHThanhAdapter.OnItemClickListener() {
            @Override
            public void onClick(int viewId) {
                // Only a click reported with the btn_clean id acts; the fragment ignores any other
                // id.
                if (viewId == R.id.btn_clean) {
                    startActivity(new Intent(getActivity(), otherActivity));
                    // Finishing the host takes the result off the back stack, so back from the new
                    // screen skips it.
                    getActivity().finish();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return v;
    }
}
