package net.nend.android;

/**
 * 広告取得時に呼び出すイベントを受け取るためのリスナー
 */
public interface NendAdNativeListener {
    /**
     * 広告取得完了時に広告情報が{@link NendAdNative}が呼び出し可能になる。<br>
     * 広告取得に失敗した場合は {@code nativeAd} は {@code null} となる。<br>
     * 取得時のエラーの種類は {@code error} で示される
     *
     * @param nativeAd 広告情報を持つ {@link NendAdNative}。広告取得に失敗した場合は null
     * @param error    広告情報取得に失敗した際のエラー種別
     */
    void onReceiveAd(NendAdNative nativeAd, NendAdNativeClient.NendError error);

    /**
     * 広告のクリック時に広告情報が{@link NendAdNative}が呼び出し可能になる。<br>
     * 渡された広告情報を利用してのアクションを行う場合に実装する
     *
     * @param nativeAd 広告情報の{@link NendAdNative}
     */
    void onClick(NendAdNative nativeAd);

    /**
     * 広告インプレッション計測時に呼ばれる。<br>
     *
     * @param valid true:広告の計測に成功,false:広告の計測に失敗
     */
    void onDisplayAd(Boolean valid);
}
