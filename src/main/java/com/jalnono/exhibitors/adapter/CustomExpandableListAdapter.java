/*
 * Supplies an ExpandableListView with filter groups as headers and their categories as child rows,
 * drawing a checked or unchecked mark on each child according to a list of selected ids. A group
 * position is mapped through groupIdList to a group id, which keys both the title map and the
 * category map. The selection is a private copy replaced through refresh; deciding what is
 * selected is left to the caller.
 */
package com.jalnono.exhibitors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.model.Dupla;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;

	private ArrayList<String> groupIdList;
	HashMap<String, String> mExpandableGroupLists;
	HashMap<String, ArrayList<Dupla>> mExpandableCategory;
	private String mEventId;
	/**
	 * Private copy of the selected ids; later changes to the caller's list show only after another
	 * refresh call.
	 */
	private ArrayList<String> mCategoriesListSelected = new ArrayList<>();


	public CustomExpandableListAdapter(String EventId,Context context, ArrayList<String> exhibitorsFilterGroupList, HashMap<String, String> expandableSpeakerLists, HashMap<String, ArrayList<Dupla>> expanndableCA) {
		mContext = context;
		groupIdList = exhibitorsFilterGroupList;
		mExpandableGroupLists = expandableSpeakerLists;
		mEventId = EventId;
		mExpandableCategory = expanndableCA;
	}

	/**
	 * A null argument is ignored and leaves the previous selection drawn; otherwise the contents
	 * are replaced and the list redrawn.
	 */
	public void refresh(ArrayList<String> result) {
		if (result != null) {
			if (mCategoriesListSelected != null)
				mCategoriesListSelected.clear();
			else {
				mCategoriesListSelected = new ArrayList<>();
			}
			mCategoriesListSelected.addAll(result);

			notifyDataSetChanged();
		}
	}

	@Override
	public Dupla getChild(int groupPosition, int childPosititon) {


		String key = groupIdList.get(groupPosition);
		// getChildrenCount reports 0 for groups without a category list, so the list view never
		// asks for children of such groups.
		return mExpandableCategory.get(key).get(childPosititon);

	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// Child and group ids are plain positions, consistent with hasStableIds returning false.
		return expandedListPosition;
	}

	@Override
	public View getChildView(int listPosition, final int expandedListPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Dupla child = getChild(listPosition, expandedListPosition);
		// Inflates a row only when the list view has no recycled one to reuse.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_explanable_list,
					null);
		}

		TextView expandedListTextView = (TextView) convertView
				.findViewById(R.id.expandedListItem);
		expandedListTextView.setText(child.getValue());

		final CustomImageView imgCategorySelected = (CustomImageView) convertView.findViewById(R.id.category_selected);

		// Membership of the category id in the selection picks the checked or unchecked image,
		// both tinted the same gray.
		if (mCategoriesListSelected.contains(child.getId())) {
			imgCategorySelected.setImageColorDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_sel),"#767676");

		} else {
			imgCategorySelected.setImageColorDrawable(mContext.getResources().getDrawable(R.drawable.ic_check_unsel),"#767676");

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {

		String key = groupIdList.get(listPosition);
		if (mExpandableCategory.get(key) == null)
			return 0;
		return mExpandableCategory.get(key).size();

	}

	@Override
	public Object getGroup(int listPosition) {
		// The header title is looked up by group id, not by position.
		return mExpandableGroupLists.get(groupIdList.get(listPosition).toString());
	}

	@Override
	public int getGroupCount() {
		return groupIdList.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String listTitle = getGroup(listPosition).toString();
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_explanable_group_header,
					null);
		}
		TextView listTitleTextView = (TextView) convertView
				.findViewById(R.id.listTitle);
		listTitleTextView.setText(listTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		return true;
	}

}
