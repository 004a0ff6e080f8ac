/*
 * Handles taps on DocSearch: the two list tabs swap which one is highlighted, clear the history
 * and request that list, while any other view is treated as a search-type tab whose text is
 * matched against activity.searchTypes to set typeId, the target screen class and the search
 * extras.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.view.View;
import android.widget.TextView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.book.BookList;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.List;

/** 按钮响应事件。 */
final class DocSearchClickListener implements View.OnClickListener {

    final DocSearch activity;

    DocSearchClickListener(DocSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.docsearch_mysearch) {
            activity.mySearchTab.setBackgroundDrawable(activity.resources
                    .getDrawable(R.drawable.centeryes));
            activity.myBrowseTab.setBackgroundDrawable(activity.resources
                    .getDrawable(R.drawable.centerno));
            DocSearch.clearHistory(activity);
            DocSearch.requestMySearch(activity);
        } else if (view.getId() == R.id.docsearch_mybrowse) {
            activity.mySearchTab.setBackgroundDrawable(activity.resources
                    .getDrawable(R.drawable.centerno));
            activity.myBrowseTab.setBackgroundDrawable(activity.resources
                    .getDrawable(R.drawable.centeryes));
            DocSearch.clearHistory(activity);
            DocSearch.requestMyBrowse(activity);
        } else {
            view.setBackgroundDrawable(null);
            // Any view routed to this branch must be a TextView, otherwise the cast throws
            // ClassCastException.
            activity.selectedTab = (TextView) view;
            DocSearch.resetTabBackgrounds(activity);
            DocSearch.highlightSelectedTab(activity);
            // The unchecked cast requires searchTypes to hold only SearchModule entries.
            for (SearchModule entry : (List<SearchModule>) activity.searchTypes) {
                // Matching uses exact display text; if several modules share a name each one runs
                // and the last wins, and if none match, intent and extras stay unchanged.
                if (entry.getShowName().equals(activity.selectedTab.getText().toString())) {
                    activity.typeId = entry.getTypeId();
                    if (entry.getTypeId().equals("80")) {
                        activity.intent.setClass(activity, DocList.class);
                    } else {
                        activity.intent.setClass(activity, BookList.class);
                    }
                    activity.extras.putString("KEY_SEARCHURL",
                            entry.getSearchUrl());
                    activity.extras.putString("KEY_SHOWNAME", entry.getShowName());
                    activity.extras.putString("KEY_TYPE_T", entry.getTypeId());
                    activity.applySearchType(entry);
                }
            }
        }
    }
}
