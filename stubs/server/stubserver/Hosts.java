package stubserver;

/**
 * Stand-in server: the hosts the app calls in phase BETA (LineQConfig, BaseApi, ObsUploadRun,
 * NClickManager, LineqApplication). They are only ever reached through the proxy setting.
 */
public final class Hosts {

	/** API_DOMAIN. */
	public static final String API = "203.0.113.10:10000";
	/** TAG_AUTOCOMPLETE_API_DOMAIN, path /ac. */
	public static final String AUTOCOMPLETE = "203.0.113.10:10020";
	/** LOL_API_DOMAIN (LCA logs). */
	public static final String LCA = "counter.beta.example:10000";
	/** ObsUploadRun's upload server (https). */
	public static final String UPLOAD = "upload-server.example";
	/** BaseApi.OBS_API_DOMAIN, where uploaded images are read back. */
	public static final String OBS = "obs.example";
	/** NClick click counts. */
	public static final String NCLICK = "cc.quatenex.jp";
	/** NDS page views (NClickManager.ndsUrl). */
	public static final String NDS = "lcs.quatenex.jp";
	/** ACE statistics (LineQConfig.ACE_HOST). */
	public static final String ACE = "analytics.beta.example";
	/** The notice library's API (LineNoticeDomain, phase BETA). */
	public static final String NOTICE = "notice-beta.example";
	/** NELO error-log collector (LineqApplication.NELO_REPORT_SERVER). */
	public static final String NELO = "log-collector.example";

	private Hosts() {
	}
}
