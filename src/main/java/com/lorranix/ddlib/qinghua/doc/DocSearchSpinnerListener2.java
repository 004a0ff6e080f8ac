/*
 * Keeps DocSearch's subcategory choice in step with its second spinner: the selected item's text
 * is stored, then looked up in subCategoryEntries through getEntryValue to set baseUrl. A cleared
 * selection changes nothing.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.View;
import android.widget.AdapterView;

final class DocSearchSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final DocSearch activity;

    DocSearchSpinnerListener2(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.selectedSubCategory = parent.getSelectedItem().toString();
        activity.baseUrl = DocSearch.getEntryValue(activity.subCategoryEntries, activity.selectedSubCategory);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
