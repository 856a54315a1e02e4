/*
 * Turns nested string lists into TagsDao rows: the constructor maps each outer entry through
 * getData, which reads the first string of up to four positions into item name, read count, item
 * id and tag list, and getTagDatas hands back the built list. getData never calls setChecked, so
 * the checked flag stays false until a caller sets it.
 */
package com.nhncorp.lineq.my.helper;

import java.util.ArrayList;

public class MyEditTagsSearchDataManager {

	private ArrayList<TagsDao> tagDatas = new ArrayList<TagsDao>();

	public MyEditTagsSearchDataManager(ArrayList<ArrayList<ArrayList<String>>> datas) {
		for (ArrayList<ArrayList<String>> data : datas) {
			tagDatas.add(getData(data));
		}
	}

	public ArrayList<TagsDao> getTagDatas() {
		return tagDatas;
	}

	private TagsDao getData(ArrayList<ArrayList<String>> data) {
		TagsDao tag = new TagsDao();

		// Cases fall through, so a size fills every position below it: size 3 sets item id, read
		// count and name but leaves tagList null, while size 0 or above 4 sets nothing. An empty
		// inner list throws IndexOutOfBoundsException.
		switch (data.size()) {
		case 4:
			tag.setTagList(data.get(3).get(0));
		case 3:
			tag.setItemId(data.get(2).get(0));
		case 2:
			tag.setReadCount(data.get(1).get(0));
		case 1:
			tag.setItemName(data.get(0).get(0));
		default:
			break;
		}
		return tag;
	}

	public class TagsDao {

		String itemName;

		String readCount;

		String itemId;

		String tagList;

		boolean isChecked;

		public void setItemName(String item) {
			itemName = item;
		}

		public void setReadCount(String count) {
			readCount = count;
		}
		
		public void setItemId(String itemid) {
			itemId = itemid;
		}

		public void setTagList(String tagList) {
			this.tagList = tagList;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getItemName() {
			return itemName;
		}

		public String getReadCount() {
			return readCount;
		}
		
		public String getItemId() {
			return itemId;
		}

		public String getTagList() {
			return tagList;
		}

		public boolean hasChecked() {
			return isChecked;
		}
	}
}
