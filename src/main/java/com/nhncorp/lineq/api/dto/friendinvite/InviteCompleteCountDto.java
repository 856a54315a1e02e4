/*
 * Response wrapper whose returnValue holds three invite counts: completed invites, invites made
 * and new invites, each a plain int with no checks between them.
 */
package com.nhncorp.lineq.api.dto.friendinvite;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class InviteCompleteCountDto extends ApiResponse {

	private InviteCompleteCountContentsDto returnValue;

	public InviteCompleteCountContentsDto getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(InviteCompleteCountContentsDto returnValue) {
		this.returnValue = returnValue;
	}

	/**
	 * Declared as a non-static inner class, so every instance is bound to an enclosing
	 * InviteCompleteCountDto and must be created through one, for example outer.new
	 * InviteCompleteCountContentsDto().
	 */
	public class InviteCompleteCountContentsDto {
		/**
		 * 초대 완료 인원
		 */
		private int inviteCompleteCnt;
		/**
		 * 초대 한 인원
		 */
		private int inviteCnt;

		/**
		 * 새로운 초대 인원 수
		 */
		private int stampNewCnt;

		public int getInviteCompleteCnt() {
			return inviteCompleteCnt;
		}

		public void setInviteCompleteCnt(int inviteCompleteCnt) {
			this.inviteCompleteCnt = inviteCompleteCnt;
		}

		public int getInviteCnt() {
			return inviteCnt;
		}

		public void setInviteCnt(int inviteCnt) {
			this.inviteCnt = inviteCnt;
		}

		public int getStampNewCnt() {
			return stampNewCnt;
		}

		public void setStampNewCnt(int stampNewCnt) {
			this.stampNewCnt = stampNewCnt;
		}

	}
}
