/*
 * Downloader that asks the factory option, with this downloader's URL and params, whether
 * file-corruption recovery is required for each request.
 */
package jp.quatenex.toybox.downloader.basic;

import jp.quatenex.toybox.downloader.DownloadObserver;

public class ExtDownloader<P, R> extends BasicDownloader<P, R> {
	protected final ExtDownloaderFactoryOption<P, R> option;
	
	public ExtDownloader(String url, P params, DownloadObserver observer,
			ExtDownloaderFactoryOption<P, R> option) {
		super(url, params, observer);
		this.option = option;
	}

	@Override
	protected boolean isRequiredFileCorruptionRecovery() {
		return this.option.isRequiredFileCorruptionRecovery(this.url, this.params);
	}
}
