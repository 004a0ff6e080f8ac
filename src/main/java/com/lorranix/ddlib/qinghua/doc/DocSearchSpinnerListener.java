/*
 * Keeps DocSearch's category choice in step with its spinner: the selected item's text is stored,
 * then looked up in categoryEntries through getEntryValue to set searchType. A cleared selection
 * changes nothing.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.View;
import android.widget.AdapterView;

final class DocSearchSpinnerListener implements AdapterView.OnItemSelectedListener {

    final DocSearch activity;

    DocSearchSpinnerListener(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.selectedCategory = parent.getSelectedItem().toString();
        activity.searchType = DocSearch.getEntryValue(activity.categoryEntries, activity.selectedCategory);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
