/*
 * Carries two strings (obsOid, obsHash), image width and height as ints and a long job id, each
 * through a plain get/set pair; strings start null and the numbers start at 0, with no range
 * checks on the sizes.
 */
package com.nhncorp.lineq.api.dto.detail;

public class DetailObsUploadDto {
	
	private String obsOid;
	private String obsHash;
	private int imageWidth;
	private int imageHeight;
	private long jobId;
	
	public void setObsOid(String obsOid){this.obsOid = obsOid;}
	public void setObsHash(String obsHash){this.obsHash = obsHash;}
	public void setImageWidth(int imageWidth){this.imageWidth = imageWidth;}
	public void setImageHeight(int imageHeight){this.imageHeight = imageHeight;}
	
	public String getObsOid() {
		return obsOid;
	}
	public String getObsHash() {
		return obsHash;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	
	public long getJobId() {
		return jobId;
	}
	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

}
