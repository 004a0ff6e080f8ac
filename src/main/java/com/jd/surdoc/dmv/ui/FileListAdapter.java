/*
 * Shows two lists, folders and then files, as one list view. Positions below the folder count map
 * to folders, and the remaining positions map to files. setFolderInfoData loads the download,
 * public and received folder ids before sorting, because FolderComparator reads those fields.
 * getView inflates one holder per view type, or reuses the tagged holder of a recycled row, then
 * fills it through setFileHolder or setFolderHolder. A folder row's action button posts the row
 * index and the button's screen location to the handler given at construction.
 */
package com.jd.surdoc.dmv.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.surdoc.Constants;
import com.jd.surdoc.R;
import com.jd.surdoc.dmv.DMVController;
import com.jd.surdoc.dmv.beans.FileInfo;
import com.jd.surdoc.dmv.beans.FolderInfo;
import com.jd.surdoc.services.ServiceContainer;
import com.jd.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class FileListAdapter extends BaseAdapter{
	/**
	 * The special folder ids stay empty until setFolderInfoData loads them, and FolderComparator
	 * reads them directly.
	 */
	String publicId = "";
	String receivedId = "";
	String DLId = "";
	private LayoutInflater mInflater;
	private List folderInfoData;
	private List fileInfoData;
	private Handler handler;
	private Context context;
	/**
	 * Files use type 0 and folders type 1, so the list recycles each row only into a view inflated
	 * from the same layout.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_FILE = 0;
	final int TYPE_FOLDER = 1;
	public List getFileInfoData() {
		return fileInfoData;
	}
	public List getFolderInfoData() {
		return folderInfoData;
	}
	/**
	 * The lists are stored as given, without sorting; folders are sorted only in
	 * setFolderInfoData.
	 */
	public FileListAdapter(Context context, List filedatas, List folderdatas, Handler h) {
		this.mInflater = LayoutInflater.from(context);
		this.folderInfoData = folderdatas;
		this.fileInfoData = filedatas;
		this.handler = h;
		this.context = context;
	}
	
	public void setFileInfoData(List fileInfoData) {
		this.fileInfoData = fileInfoData;
	}

	public void setFolderInfoData(List folderInfoData) {
		// These ids must be loaded before the sort below, because the comparator compares against
		// these fields.
		DLId = ServiceContainer.getInstance().getAppStateService().getDLDirId(context);
		publicId = ServiceContainer.getInstance().getAppStateService().getPublicDirId(context);
		receivedId = ServiceContainer.getInstance().getAppStateService().getReceivedDirId(context);
		this.folderInfoData = folderInfoData;
		// Sorts the passed list in place. Collections.sort is stable, so folders the comparator
		// treats as equal keep their incoming order.
		Collections.sort(this.folderInfoData, new FolderComparator(this));
	}
	@Override
	public int getCount() {
		// With 3 folders and 2 files this returns 5, and position 4 maps to file index 4 - 3 = 1.
		return folderInfoData.size()+fileInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		if(position>=folderInfoData.size())
			return fileInfoData.get(position-folderInfoData.size());
		else
			return folderInfoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the same boundary as getItem, so the view type always matches the kind of object at
		// that position.
		if(position>=folderInfoData.size()){
			return TYPE_FILE ;
		}
		return TYPE_FOLDER;
	}
	
	private void setFileHolder(FileViewHolder holder,final int position, View convertView){
		final FileInfo info ;
		// Subtracts the folder count to turn a list position into a file index.
		info = (FileInfo)fileInfoData.get(position-folderInfoData.size());
		ImageView star = holder.star;
		star.setVisibility(View.GONE);
		// The star is hidden, but its level is still taken from the star string; Integer.parseInt
		// throws if that string is not numeric.
		star.getDrawable().setLevel(Integer.parseInt(info.getStar()));
		ImageView icon = holder.icon;
		
		// The lower-cased extension is looked up in FILE_EXT_MAPPING; a null extension or an
		// unmapped one falls through to level 1.
		Integer levelInteger = info.getSrcExtension() == null ? null
				: Constants.FILE_EXT_MAPPING.get(info.getSrcExtension().toLowerCase());
				if(levelInteger != null){
					icon.getDrawable().setLevel(levelInteger);	
				}
				else if("3".equals(info.getSrcHasType())){
					icon.getDrawable().setLevel(1);
				}
				else{
					icon.getDrawable().setLevel(1);
				}
		ImageView action = holder.action;
		
		TextView title = holder.title;
		// Shows the name with the extension appended, or the name alone when the extension is
		// null.
		title.setText(info.getDocName()+(info.getSrcExtension()==null?"":info.getSrcExtension()));
		TextView time = holder.time;
		// Uses the modify time unless it is the empty string, in which case the create time is
		// used. The chosen UTC string is then turned into a local date.
		String date = "".equals(info.getUTCModifyTimeStr())?info.getUTCCreateTimeStr():info.getUTCModifyTimeStr();
		date = StringUtil.utc2LocalDate(context, date);
		time.setText(new StringBuilder(context.getString(R.string.updated)).append(" ").append(date).toString());
		TextView size = holder.size;
		// A file with a layout whose read state is neither "1" nor "2" shows a page count, with
		// the singular word for 0 or 1 pages. Any other file shows its formatted byte size.
		if(info.getHasLayout()&&!(info.getReadState().equals("1")||info.getReadState().equals("2")))
	    {
			if(info.getPageCount() <= 1)
				size.setText(info.getPageCount()+ " " +context.getText(R.string.page).toString());
			else
				size.setText(info.getPageCount()+ " " +context.getText(R.string.pages).toString());
	    }
	    else
	    {
	    	// A null size is shown as 0. A non-numeric size makes Long.parseLong throw.
	    	if(null!=info.getSize())
				size.setText(StringUtil.toStringSize(Long.parseLong(info.getSize())));
			else
				size.setText(StringUtil.toStringSize(0l));
	    }
	}
	private void setFolderHolder(FolderViewHolder holder,int position , View convertView){
		final FolderInfo info = (FolderInfo)folderInfoData.get(position);
		ImageView star = holder.star;
		star.setVisibility(View.GONE);
		star.getDrawable().setLevel(Integer.parseInt(info.getStar()));
		ImageView icon = holder.icon;
		// Level 2 is used only for the gif name "icon-google-normal"; any other value gets level
		// 1.
		if("icon-google-normal".equals(info.getGif()))
			icon.getDrawable().setLevel(2);
		else 
			icon.getDrawable().setLevel(1);
		TextView title = holder.title;
		// The received and public folders get a string resource id. Because the id is stored on
		// the FolderInfo itself, it also survives on later binds.
		if(info.getDirId().equals(receivedId))
			info.setDirNameId(R.string.dmv_received_folder_name);
		if(info.getDirId().equals(publicId))
			info.setDirNameId(R.string.dmv_public_folder_name);
		// A positive resource id takes precedence over the folder name from the data.
		if(info.getDirNameId()>0)
			title.setText(info.getDirNameId());//res id
		else
			title.setText(info.getDirName());
		TextView time = holder.time;
		String date = "".equals(info.getUTCModifyTimeStr())?info.getUTCCreateTimeStr():info.getUTCModifyTimeStr();
		date = StringUtil.utc2LocalDate(context, date);
		time.setText(new StringBuilder(context.getString(R.string.updated)).append(" ").append(date).toString());
		TextView size = holder.size;
		// Folder sizes are file counts, shown with the singular word for 0 or 1.
		if(info.getFilesize() <= 1)
			size.setText(info.getFilesize()+ " " +context.getText(R.string.file).toString());
		else
			size.setText(info.getFilesize()+ " " +context.getText(R.string.files).toString());
		ImageView action = holder.action;
		int permission = info.getPermission();
		// For a folder position, getItem returns the same object as info, so the permission change
		// below changes the list data.
		FolderInfo f = (FolderInfo)this.getItem(position);
		String sId = ServiceContainer.getInstance().getAppStateService().getSyncDirId(context);
		//pre-set permission
		if(f.getDirId().equals(sId)||f.getDirId().equals(publicId)||f.getDirId().equals(receivedId)||f.getDirId().equals(DLId)||f.getDirName().equals("Mobile Devices via SurDoc"))
			f.setPermission(8);
		permission = f.getPermission();
		// The position is copied to a final local so the click listener can capture it.
		final int index = position;
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// the folder's quick actions (FileListActivity, message 1001)
				int location[] = new int[2];
				// The screen coordinates let the receiver place its menu next to the pressed
				// button.
				view.getLocationOnScreen(location);
				Message msg = new Message();
				msg.arg1 = DMVController.MSG_SHOW_FILE_CONTEXT_MENU;
				Bundle b = new Bundle();
				// This is the adapter position, which the receiver can map back to a folder or
				// file through getItem.
				b.putInt("BUNDLE_DATA_LIST_INDEX", index);
				b.putIntArray("BUNDLE_DATA_ITEM_LOCATION", location);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder fholder = null;
		FileViewHolder fileHolder = null;
		int type = getItemViewType(position);
		// A new row is inflated and its child views are looked up once. The holder is kept as the
		// view's tag so recycled rows skip the lookups.
		if(convertView == null){
			switch (type) {
			case TYPE_FILE:
				convertView = mInflater.inflate(R.layout.file_list_item, null);
				fileHolder = new FileViewHolder(this);
				fileHolder.star = (ImageView)convertView.findViewById(R.id.file_star_icon);
				fileHolder.icon = (ImageView)convertView.findViewById(R.id.file_icon);
				fileHolder.action = (ImageView)convertView.findViewById(R.id.file_list_item_button);
				fileHolder.title = (TextView)convertView.findViewById(R.id.file_list_item_title);
				fileHolder.time = (TextView)convertView.findViewById(R.id.file_list_item_time);
				fileHolder.size = (TextView)convertView.findViewById(R.id.file_list_item_size);
				convertView.setTag(fileHolder);
				break;
			case TYPE_FOLDER:
				convertView = mInflater.inflate(R.layout.folder_list_item, null);
				fholder = new FolderViewHolder(this);
				fholder.star = (ImageView) convertView.findViewById(R.id.folder_star_icon);
				fholder.icon = (ImageView) convertView.findViewById(R.id.folder_icon);
				fholder.action = (ImageView) convertView.findViewById(R.id.folder_list_item_button);
				fholder.title = (TextView) convertView.findViewById(R.id.folder_list_item_title);
				fholder.time = (TextView) convertView.findViewById(R.id.folder_list_item_time);
				fholder.size = (TextView) convertView.findViewById(R.id.folder_list_item_size);
				convertView.setTag(fholder);
				break;
			}
		}else{
			// A recycled view always has the same type as this position, so its tag casts to the
			// matching holder class.
			switch (type) {
			case TYPE_FILE:
				fileHolder = (FileViewHolder)convertView.getTag();
				break;
			case TYPE_FOLDER:
				fholder = (FolderViewHolder)convertView.getTag();
				break;
			}
		}
		// Binding runs on every call, so a recycled row never keeps the previous item's text or
		// levels.
		switch (type) {
		case TYPE_FILE:
			setFileHolder(fileHolder, position, convertView);
			break;
		case TYPE_FOLDER:
			setFolderHolder(fholder, position, convertView);
			break;
		}
		return convertView;
	}
}
