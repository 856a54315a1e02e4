/*
 * Immutable limits for cache-file garbage collection: a trigger count, minimum and maximum file
 * counts, and the share of files to delete. All of them are validated once in the constructor.
 */
package jp.quatenex.toybox.downloader.basic;

/**
 * キャッシュファイルのガベージコレクターのオプションを保持するクラスです。
 *
 */
public final class GCOption {
    /** GCを開始するキャッシュファイルの数 */
    public final int gcTriggerFileCount;
    /** 最小のキャッシュファイル数 */
    public final int minFileCount;
    /** 最大のキャッシュファイル数 */
    public final int maxFileCount;
    /** GCで削除する割合（0から1の範囲） */
    public final float gcDelPercent;

    /**
     * The argument order is max, min, trigger, then fraction, which differs from the order of the
     * fields.
     */
    public GCOption(final int maxFileCount, final int minFileCount,
            final int gcTriggerFileCount, final float gcDelPercent) {
        if (maxFileCount < 0) {
            throw new IllegalArgumentException("max : " + maxFileCount);
        } else if (minFileCount < 0) {
            throw new IllegalArgumentException("min : " + minFileCount);
        } else if (gcTriggerFileCount < 0) {
            throw new IllegalArgumentException("gcTrigger : " + gcTriggerFileCount);
        } else if (gcTriggerFileCount < minFileCount || maxFileCount < gcTriggerFileCount) {
            throw new IllegalArgumentException("max : " + maxFileCount + ", min : " + minFileCount + ", gcTrigger : " + gcTriggerFileCount);
        } else if (gcDelPercent < 0 || 1 < gcDelPercent) {
            throw new IllegalArgumentException("gcDel : " + gcDelPercent);
        }
        this.maxFileCount = maxFileCount;
        this.minFileCount = minFileCount;
        this.gcTriggerFileCount = gcTriggerFileCount;
        this.gcDelPercent = gcDelPercent;
    }
}
