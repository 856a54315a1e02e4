package com.nhncorp.lineq.post.attachmedia.gallery;

/**
 * Progress callback; sum is the amount processed so far.
 */
public interface OnTaskProgressListener {

    /**
     * 작업 진행 콜백.
     *
     * @param sum 진행된 크기
     */
    public void onTaskProgress(long sum);
}
