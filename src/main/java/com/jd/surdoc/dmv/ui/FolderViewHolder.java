/*
 * Holds the six child views of a folder row, so a recycled row can be refilled without looking
 * them up again.
 */
package com.jd.surdoc.dmv.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FolderViewHolder{
	final FileListAdapter adapter;
	ImageView star;
	ImageView icon;
	ImageView action;
	TextView title;
	TextView time;
	TextView size;
	FolderViewHolder(FileListAdapter adapter){
		this.adapter = adapter;
	}
}
