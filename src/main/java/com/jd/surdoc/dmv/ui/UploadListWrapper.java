/*
 * Builds a sectioned upload list by giving each item a numeric item type from its status and
 * counting items per group. It then adds a title row for each non-empty group and sorts everything
 * by item type. Each title's type is one below the lowest type in its group, so sorting places it
 * directly ahead of that group's items. updateWrapper runs these steps in order. Title rows are
 * also kept in titleItems, so the next refresh can strip them out before recounting.
 */
package com.jd.surdoc.dmv.ui;

import com.jd.util.SurdocLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UploadListWrapper {

	private ArrayList adapterItems = new ArrayList();
	/**
	 * Holds only the title rows currently inside adapterItems, so updateWrapper can remove exactly
	 * those on the next pass.
	 */
	private ArrayList titleItems = new ArrayList();
	int uploadingCount;
	int errorItemCount;
	int cancelItemCount;
	int completeItemCount;	
	
	/**
	 * A title row carries the group's title type (1, 5 or 8) instead of a status, and it is
	 * recorded in both lists.
	 */
	private void addTitleItem(int i){
		UpdateAdapterItem aai = new UpdateAdapterItem();
		aai.setTitle(true);
		aai.setItemType(i);
		adapterItems.add(aai);
		titleItems.add(aai);
	}
	
	// Adds a sub-title item for each non-empty group
	private void updateSubTitles(){
			
		if (uploadingCount>0){
			addTitleItem(1);
		}
		// Errors (type 6) and cancels (type 7) share one title of type 5, which appears when
		// either count is non-zero.
		if (cancelItemCount>0 || errorItemCount>0){
			addTitleItem(5);
		}
		if (completeItemCount>0){
			addTitleItem(8);
		}
		
	}
	

	
	public UpdateAdapterItem getAdapterItemByIndex(int index){
		return (UpdateAdapterItem)adapterItems.get(index);
	}
	
	public ArrayList getAdapterItems() {
		return adapterItems;
	}

	public int getCancelItemCount() {
		return cancelItemCount;
	}

	public int getCompleteItemCount() {
		return completeItemCount;
	}

	public int getErrorItemCount() {
		return errorItemCount;
	}

	public int getUploadingCount() {
		return uploadingCount;
	}

	class ItemComparator implements Comparator<UpdateAdapterItem> {
		final UploadListWrapper wrapper;
		ItemComparator(UploadListWrapper wrapper){
			this.wrapper = wrapper;
		}
	    /**
	     * Equal types compare as 0, and Collections.sort is stable, so items of the same type keep
	     * their previous order.
	     */
	    public int compare(UpdateAdapterItem p, UpdateAdapterItem q) {
	        return p.getItemType() > q.getItemType() ? +1 : p.getItemType() < q.getItemType() ? -1 : 0;
	    }
	}
	
	public void setAdapterItems(ArrayList adapterItems) {
		this.adapterItems = adapterItems;
	}

	public void setCancelItemCount(int cancelItemCount) {
		this.cancelItemCount = cancelItemCount;
	}

	public void setCompleteItemCount(int completeItemCount) {
		this.completeItemCount = completeItemCount;
	}

	public void setErrorItemCount(int errorItemCount) {
		this.errorItemCount = errorItemCount;
	}

	public void setUploadingCount(int uploadingCount) {
		this.uploadingCount = uploadingCount;
	}

	// Maps each item's status to its list item type and counts the groups
	public void updateItemTypes() {

		SurdocLog.w("[UploadListWrapper]", "[updateItemTypes]");
		uploadingCount = 0;
		errorItemCount = 0;
		cancelItemCount = 0;
		completeItemCount = 0;		
		// An item whose status is outside 0 to 5 keeps its previous item type and adds to no
		// count.
		for (UpdateAdapterItem item : (ArrayList<UpdateAdapterItem>) adapterItems){
			
			switch (item.getStatus()) {
			
			case 0:
				item.setItemType(2);
				uploadingCount++;
				break;
	
			case 1:
				item.setItemType(3);
				uploadingCount++;
				break;
	
			case 2:
				item.setItemType(4);
				uploadingCount++;
				break;
	
			case 3:
				item.setItemType(6);
				errorItemCount++;
				break;
	
			case 4:
				item.setItemType(7);
				cancelItemCount++;
				break;
				
			case 5:
				item.setItemType(9);
				completeItemCount++;
				break;
	
			}
		}
	}
		
	public void updateWrapper(){
		// Old titles must be removed before recounting; otherwise they would be sorted back in
		// next to the new ones and the headers would appear twice.
		adapterItems.removeAll(titleItems);
		titleItems.clear();
		updateItemTypes();
		updateSubTitles();
		// Example: statuses 0, 5 and 3 give types 2, 9 and 6, and titles 1, 5 and 8 are added, so
		// the sorted types are 1, 2, 5, 6, 8, 9.
		Collections.sort(adapterItems, new ItemComparator(this));
	}
}
