/*
 * Runs one board category as an activity whose views are built in code. onCreate either opens a
 * given document straight away or calls loadList. loadList fetches the list off the main thread
 * through BoardGetter and ResultParser, and showList fills it in on the main thread. showList also
 * stores the answer's timestamp and clears the category's new count. The list and the content
 * WebView share one layout and are switched by visibility. listLoaded tells onBackPressed whether
 * there is a list to go back to.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NoticeJsonParser;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.UiUtils;

/**
 * Board screen of one category (extra "category"): a header (addHeader) over the list of the
 * board's documents from the notice API; choosing one shows its content page in a WebView. With
 * extra "documentId" it opens on that document. Listing the board marks it read, so its new count
 * starts again from the server's time. Views are built in code.
 */
public class NoticeBoardActivity extends Activity {
	public static final String EXTRA_CATEGORY = "category";
	public static final String EXTRA_DOCUMENT_ID = "documentId";
	private static final String PATH_BOARD_LIST = "/api/board/list";
	private static final String PATH_BOARD_CONTENT = "/api/board/content";
	private static LogObject log = new LogObject("LAN-NoticeBoard");

	private String category;
	private ListView listView;
	private WebView contentView;
	private boolean listLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		category = getIntent().getStringExtra(EXTRA_CATEGORY);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addHeader(layout);
		listView = new ListView(this);
		// The list and the WebView both take weight 1 with zero height, so whichever of the two is
		// visible fills the space below the header.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		contentView = new WebView(this);
		contentView.setWebViewClient(new WebViewClient());
		contentView.setVisibility(View.GONE);
		layout.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		// A document opened this way never loads the list, so listLoaded stays false and back
		// closes the activity.
		String documentId = getIntent().getStringExtra(EXTRA_DOCUMENT_ID);
		if (documentId != null) {
			showContent(documentId);
		} else {
			loadList();
		}
	}

	/**
	 * Adds the title bar: the BoardInfo title and background when it is set for this category,
	 * otherwise the category's own title.
	 */
	public void addHeader(LinearLayout parentLayout) {
		TextView titleView = new TextView(this);
		int padding = UiUtils.dp2Px(this, 16);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		BoardInfo boardInfo = LineNoticeConfig.getBoardInfo();
		// The header config applies only when its category matches this screen's. A null category
		// always uses the localized title.
		if (boardInfo != null && category != null && category.equals(boardInfo.category)) {
			titleView.setText(boardInfo.headerTitle);
			// A headerResId of 0 means no background is set.
			if (boardInfo.headerResId != 0) {
				titleView.setBackgroundResource(boardInfo.headerResId);
			}
		} else {
			titleView.setText(NoticeLanguage.getString("board_title_" + category));
		}
		parentLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void loadList() {
		// BoardGetter.get blocks on the network, so it runs in doInBackground. Any
		// NoticeException, including a missing "result" object, turns into a null result.
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return new BoardGetter(category, null).get(PATH_BOARD_LIST, new NoticeJsonHandler<JSONObject>(new ResultParser()));
				} catch (NoticeException e) {
					log.error("board list failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// The answer can arrive after the activity has begun finishing, and then nothing
				// is touched.
				if (isFinishing()) {
					return;
				}
				if (result == null) {
					Toast.makeText(NoticeBoardActivity.this, NoticeLanguage.getString("load_error"), Toast.LENGTH_SHORT).show();
					return;
				}
				showList(result);
			}
		}.execute();
	}

	private void showList(JSONObject result) {
		// A missing "documents" array gives an empty list, yet the board is still marked read
		// below.
		JSONArray documents = result.optJSONArray("documents");
		// ids is filled in the same order as titles, so the clicked position picks the matching
		// document id.
		final List<String> ids = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; documents != null && i < documents.length(); i++) {
			JSONObject document = documents.optJSONObject(i);
			ids.add(document.optString("id"));
			String title = document.optString("title");
			if (LineNoticeConfig.isNewly()) {
				// openDate is taken as milliseconds for Date. A missing value gives 0, the epoch.
				title += "\n" + DateFormat.getDateInstance().format(new Date(document.optLong("openDate")));
			}
			titles.add(title);
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showContent(ids.get(position));
			}
		});
		// The content view opened from here can now return to the list.
		listLoaded = true;
		// A missing timestamp stores 0, which later requests send back as if the board had never
		// been listed.
		LineNoticeGetter.saveBoardTimeStamp(category, result.optLong("timestamp"));
		LineNotice.clearBoardNewCount(category);
	}

	private void showContent(String documentId) {
		// The WebView loads the content page's URL directly, with the common parameters plus
		// category and documentId, so the page's fetch does not go through LineNoticeGetter.get.
		contentView.loadUrl(new BoardGetter(category, documentId).getUrl(PATH_BOARD_CONTENT));
		listView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/** From a document opened out of the list, back returns to the list. */
	@Override
	public void onBackPressed() {
		// Back only swaps views when a list exists and a document is showing. Otherwise it leaves
		// the activity.
		if (listLoaded && contentView.getVisibility() == View.VISIBLE) {
			contentView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	/** Board requests carry the category and, for a document, its id. */
	private static class BoardGetter extends LineNoticeGetter<JSONObject> {
		private final String category;
		private final String documentId;

		BoardGetter(String category, String documentId) {
			this.category = category;
			this.documentId = documentId;
		}

		@Override
		protected void makeParams(NameValuePairList params) {
			// The common parameters come first, then category, so the query starts with appId.
			super.makeParams(params);
			params.add("category", category);
			// List requests pass a null documentId and so send no documentId parameter.
			if (documentId != null) {
				params.add("documentId", documentId);
			}
		}
	}

	/** The "result" object of an answer. */
	private static class ResultParser extends NoticeJsonParser<JSONObject> {
		@Override
		public JSONObject parseToJson(JSONObject data) {
			return data;
		}

		@Override
		public JSONObject parseToModel(String jsonStr) throws JSONException {
			// Answers are expected as {"result": {...}}. Without a "result" object getJSONObject
			// throws JSONException, which get reports as a NoticeException.
			return new JSONObject(jsonStr).getJSONObject("result");
		}
	}
}
