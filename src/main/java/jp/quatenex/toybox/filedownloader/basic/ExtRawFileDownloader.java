/*
 * Raw file downloader built by ExtRawFileDownloaderFactory. It asks its option, for each URL and
 * parameter, whether a corrupted cached file needs recovery, so the option must not be null.
 */
package jp.quatenex.toybox.filedownloader.basic;

import jp.quatenex.toybox.downloader.DownloadObserver;

final class ExtRawFileDownloader<P> extends BasicRawFileDownloader<P> {

	private final ExtRawFileDownloaderFactoryOption<P> option;
	
	
	ExtRawFileDownloader(final String url, final P param, final DownloadObserver observer,
			final ExtRawFileDownloaderFactoryOption<P> option) {
		super(url, param, observer);
		this.option = option;
	}

	@Override
	protected boolean isRequiredFileCorruptionRecovery() {
		return option.isRequiredFileCorruptionRecovery(url, params);
	}
}
