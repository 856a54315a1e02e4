/*
 * Holds a page of the user's tag level entries as MyPageTagLevelListDto items, with two counts and
 * a next flag. returnCount and totalCount are separate fields with no link between them in this
 * code, and Gson matches both by field name.
 */
package com.nhncorp.lineq.api.dto.mypage;

import java.util.ArrayList;

public class MyPageUserTagLevelContentDto {

	/* 조회된 태그에 대한 채택 단짝 총 갯수 */
	private int returnCount;

	/* 로그인 사용자의 채택 단짝  총 갯수 */
	private int totalCount;

	/* 다음 데이타 유무 */
	private boolean next;

	private ArrayList<MyPageTagLevelListDto> tagLevelList;

	public int getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(int returnCount) {
		this.returnCount = returnCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public ArrayList<MyPageTagLevelListDto> getTagLevelList() {
		return tagLevelList;
	}

	public void setTagLevelList(ArrayList<MyPageTagLevelListDto> tagLevelList) {
		this.tagLevelList = tagLevelList;
	}
}
