/*
 * A ListView of file names that keeps two lists. mAll holds every path as a SortModel, sorted by
 * initial letter. mShown holds the rows that match the current filter text and backs the adapter.
 * setFilterData rebuilds and sorts mAll, then filters with empty text. filterData refills mShown
 * from mAll in that sorted order and notifies the adapter, and clicks map the position back into
 * mShown.
 */
package com.letter.filter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.letter.filter.mode.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A list of paths shown by name, sorted by the name's first letter (A to Z, then '#' for the
 * rest), that a text filter narrows.
 */
public class LetterFilterListView extends ListView {

    public interface OnFilterItemClickListener {
        void onItemClick(SortModel model, int position);
    }

    private final ArrayList<SortModel> mAll = new ArrayList<SortModel>();
    private final ArrayList<SortModel> mShown = new ArrayList<SortModel>();
    private final ArrayAdapter<SortModel> mAdapter;

    public LetterFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter shares mShown, so changing that list and calling notifyDataSetChanged is
        // enough to update the rows.
        mAdapter = new ArrayAdapter<SortModel>(context, android.R.layout.simple_list_item_1, mShown);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(final OnFilterItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the filtered rows, so the model comes from mShown, not mAll.
                listener.onItemClick(mShown.get(position), position);
            }
        });
    }

    /**
     * Shows every path, sorted, and returns the number of rows.
     */
    public int setFilterData(ArrayList<String> paths) {
        mAll.clear();
        for (String path : paths) {
            mAll.add(new SortModel(path));
        }
        Collections.sort(mAll, new LetterComparator());
        // Empty text keeps every row, since every name contains it.
        return filterData("");
    }

    /**
     * Shows the rows whose name holds the text, ignoring case, and returns their number.
     */
    public int filterData(String text) {
        mShown.clear();
        // Both sides are upper-cased, so "ab" matches "Abc.txt".
        String upper = text.toUpperCase();
        for (SortModel model : mAll) {
            if (model.getName().toUpperCase().contains(upper)) {
                mShown.add(model);
            }
        }
        mAdapter.notifyDataSetChanged();
        return mShown.size();
    }

    static char letter(SortModel model) {
        String name = model.getName();
        // An empty name, or an initial outside A to Z such as a digit or 'é', groups under '#'.
        char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    static class LetterComparator implements Comparator<SortModel> {
        @Override
        public int compare(SortModel a, SortModel b) {
            char la = letter(a), lb = letter(b);
            if (la == lb) {
                // Within one group the order is plain String order, which is case-sensitive, so
                // "Apple" sorts before "apple".
                return a.getName().compareTo(b.getName());
            }
            // '#' sorts after every letter, so "1.txt" comes after "b.txt".
            if (la == '#') {
                return 1;
            }
            if (lb == '#') {
                return -1;
            }
            // When both are letters, their char difference decides: 'C' - 'A' = 2 puts A first.
            return la - lb;
        }
    }
}
