/*
 * Shared transfer error codes, passed as the status code of ProgressHttpListener.onError, and
 * comparators that sort upload items by job id.
 */
package com.nhncorp.lineq.transfer;

import com.nhncorp.lineq.api.dto.detail.DetailObsUploadDto;
import com.nhncorp.lineq.api.dto.note.NoteAttachData;

import java.util.Comparator;

public interface TransferConstants {

	int ERROR_CODE_DEFAULT = 7000;

	int ERROR_CODE_NOT_AVAILABLE_MEMORY = 7001;

	/**
	 * Ascending by job id: ids 5 and 3 give 1, so 3 sorts first, and equal ids compare as 0.
	 */
	Comparator<DetailObsUploadDto> uploadDataComparator = new Comparator<DetailObsUploadDto>() {
		@Override
		public int compare(DetailObsUploadDto o1, DetailObsUploadDto o2) {
			if (o1.getJobId() > o2.getJobId()) {
				return 1;
			} else if (o1.getJobId() < o2.getJobId()) {
				return -1;
			}
			return 0;
		}
	};
	
	Comparator<NoteAttachData> noteUploadDataComparator = new Comparator<NoteAttachData>() {
		@Override
		public int compare(NoteAttachData o1, NoteAttachData o2) {
			if (o1.getJobId() > o2.getJobId()) {
				return 1;
			} else if (o1.getJobId() < o2.getJobId()) {
				return -1;
			}
			return 0;
		}
	};
}
