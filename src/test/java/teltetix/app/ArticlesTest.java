/*
 * Drives the news list, article page, comment page and strategy pages through their views against
 * the local server, reading list rows back through each adapter's getView. Helpers fill a search
 * box and click, open the comment page with focus set on its input, and send a comment. Each
 * helper ends by idling the main looper, so task results have reached the views before any
 * assertion. Most tests first call signUp so pages find a session in SP; the strategy tests do
 * not.
 */
package teltetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.syverio.inventiveapp.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import teltetix.app.api.TeltetixAPI;
import teltetix.app.mainpages.ArticleCommentPage;
import teltetix.app.mainpages.CelueDetailPage;
import teltetix.app.mainpages.CeluePage;
import teltetix.app.mainpages.Main_TabPage;
import teltetix.app.mainpages.NewsDetailPage;

/** Jobs 14–17: news tab, article, comments, strategy articles. */
public class ArticlesTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListAdapter adapter, int position) {
		// A null convertView makes the adapter inflate a new row each call, so tests fetch rows
		// again after every change instead of keeping an old one.
		return adapter.getView(position, null, null);
	}

	private static String titles(ListAdapter adapter) {
		// Joins the row titles with '|', so a whole section's content and order are checked in one
		// equality.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			s.append(i > 0 ? "|" : "").append(text(row(adapter, i), R.id.school_detail_info_groupname));
		return s.toString();
	}

	private static void search(Activity page, int box, int button, String query) {
		((EditText) page.findViewById(box)).setText(query);
		page.findViewById(button).performClick();
		// The filter or reload may finish through a task, so the looper is drained before the
		// caller reads the list.
		idle();
	}

	private static String loadedHtml(Activity page, int webView) {
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Opens the comment page as NewsDetailPage's intent does. On a device the layout's requestFocus
	 * gives the input the focus the page's hideSoftInputFromWindow reads; Robolectric reports only a
	 * focus the test sets.
	 */
	private ArticleCommentPage comments(Intent intent) {
		// create builds the views so commentInput exists. The focus is set there, before start and
		// resume run the rest of the lifecycle.
		ActivityController<ArticleCommentPage> c = Robolectric.buildActivity(ArticleCommentPage.class, intent).create();
		shadowOf(c.get()).setCurrentFocus(c.get().commentInput);
		ArticleCommentPage page = c.start().postCreate(null).resume().visible().get();
		// Idles so the comments loaded on open are in the adapter before the page is returned.
		idle();
		return page;
	}

	private ArticleCommentPage comments(String articleId) {
		return comments(new Intent(context, ArticleCommentPage.class).putExtra("articleId", articleId));
	}

	private static ListAdapter list(ArticleCommentPage page) {
		return ((ListView) page.findViewById(R.id.comments_list)).getAdapter();
	}

	private static void send(ArticleCommentPage page, String comment) {
		page.commentInput.setText(comment);
		page.findViewById(R.id.umeng_fb_send).performClick();
		idle();
	}

	@Test
	public void newsTabShowsSectionsSearchesAndOpensArticle() {
		// Signing in first stores the session the news tab needs for its loads.
		signUp("reader", "pw");
		Activity news = startTab(start(Main_TabPage.class), "NEWS_TAB");
		ListView list = (ListView) news.findViewById(android.R.id.list);
		assertEquals("2014年高考招生政策解读|关于做好普通高校招生加分工作的通知", titles(list.getAdapter()));
		// Switching section replaces the whole list; the search that follows filters only the
		// section now shown.
		news.findViewById(R.id.news_exam).performClick();
		idle();
		assertEquals("高考前一个月如何高效复习|考场答题的五个小技巧", titles(list.getAdapter()));
		search(news, R.id.news_search_title, R.id.news_search_btn, "技巧");
		assertEquals("考场答题的五个小技巧", titles(list.getAdapter()));
		// An empty query restores the full section rather than matching nothing, so both rows come
		// back.
		search(news, R.id.news_search_title, R.id.news_search_btn, "");
		assertEquals(2, list.getAdapter().getCount());

		// Clicking the title of row 1 opens that article, which is identified by the "Id" extra as
		// a string.
		row(list.getAdapter(), 1).findViewById(R.id.school_detail_info_groupname).performClick();
		Intent article = next(news);
		assertEquals(NewsDetailPage.class.getName(), article.getComponent().getClassName());
		assertEquals("8", article.getStringExtra("Id"));
	}

	@Test
	public void articleShowsTextAndOpensItsComments() throws Exception {
		signUp("reader", "pw");
		Activity article = start(NewsDetailPage.class, new Intent(context, NewsDetailPage.class).putExtra("Id", "5"));
		idle();
		assertEquals("计算机类专业为何持续火热", ((TextView) article.findViewById(R.id.textView2)).getText().toString());
		assertTrue(loadedHtml(article, R.id.test_web).contains("<p>计算机类专业就业面广"));
		// the share button asks the page's share service to open, which tells its listeners
		Field service = NewsDetailPage.class.getDeclaredField("mController");
		service.setAccessible(true);
		// A one-element array lets the anonymous listener set a flag the test can read after the
		// click.
		final boolean[] opened = { false };
		((UMSocialService) service.get(article)).registerListener(new SocializeListeners.SnsPostListener() {
			public void onStart() {
				opened[0] = true;
			}

			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});
		article.findViewById(R.id.detail_share).performClick();
		// performClick runs the handler synchronously, so the flag is set without idling.
		assertTrue(opened[0]);

		article.findViewById(R.id.all_comments).performClick();
		Intent intent = next(article);
		assertEquals(ArticleCommentPage.class.getName(), intent.getComponent().getClassName());
		// The intent NewsDetailPage built is replayed through comments, so the new page gets the
		// same articleId extra.
		ArticleCommentPage page = comments(intent);
		// Article 5 starts with no comments; after one send, both list row 0 and the server show
		// the new one.
		assertEquals(0, list(page).getCount());
		send(page, "写得不错");
		assertEquals("写得不错", text(row(list(page), 0), R.id.comment_list_content));
		assertEquals(1, new TeltetixAPI(context).getArticleComments(5).size());
	}

	@Test
	public void commentsSendReplyLikeAndReport() {
		signUp("reader", "pw");
		ArticleCommentPage page = comments("13");
		View second = row(list(page), 1);
		// Row index 1 shows floor "2#": floors count from 1 in list order.
		assertEquals("2#", text(second, R.id.comment_floors));
		assertEquals("家长老王", text(second, R.id.comment_userName));
		assertEquals("2014-6-6 10:40:2", text(second, R.id.comment_time));
		assertEquals("回复(1)", text(second, R.id.comment_replies));
		assertEquals("赞(1)", text(second, R.id.comment_dianzans));

		send(page, "第一条评论");
		assertTrue(ShadowToast.showedToast("评论成功"));
		send(page, "第二条评论");
		// Article 13 starts with three comments, so two sends give 5 rows. The newest, at index 4,
		// is floor 5# and shows the signed-in user's name.
		assertEquals(5, list(page).getCount());
		View mine = row(list(page), 4);
		assertEquals("5#", text(mine, R.id.comment_floors));
		assertEquals("reader", text(mine, R.id.comment_userName));

		// Tapping a row's reply count puts that comment's author into the input hint, and the next
		// send becomes a reply to it.
		row(list(page), 1).findViewById(R.id.comment_replies).performClick();
		assertEquals("回复家长老王:", page.commentInput.getHint().toString());
		send(page, "冲一冲也要留好保底");
		// The reply raises the parent's count from 1 to 2 and appears as a new row, index 5,
		// quoting the parent's author and text.
		assertEquals("回复(2)", text(row(list(page), 1), R.id.comment_replies));
		View reply = row(list(page), 5);
		assertEquals("家长老王", text(reply, R.id.comment_father_username));
		assertEquals("请问A志愿冲多高比较合适？", text(reply, R.id.comment_father_content));
		assertEquals("冲一冲也要留好保底", text(reply, R.id.comment_list_content));
		// After a reply the hint returns to the default, so the following send is a plain comment;
		// a fatherCid of -1 marks that it has no parent.
		assertEquals("没事写两句", page.commentInput.getHint().toString());
		send(page, "不是回复");
		assertEquals(-1, new TeltetixAPI(context).getArticleComment(7).getFatherCid());

		// A like on row 0 moves its count from 3 to 4, read from a freshly built row.
		row(list(page), 0).findViewById(R.id.comment_dianzans).performClick();
		idle();
		assertEquals("赞(4)", text(row(list(page), 0), R.id.comment_dianzans));
		row(list(page), 0).findViewById(R.id.comment_jubao).performClick();
		idle();
		assertEquals("我们已收到您的举报信息,将尽快对此评论做出处理!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentRulesLikeOnceRepliesCountedAndEmptyRefused() {
		signUp("reader", "pw");
		ArticleCommentPage page = comments("13");
		// Two likes from the same user count once, so the count stays at 1.
		for (int i = 0; i < 2; i++) {
			row(list(page), 2).findViewById(R.id.comment_dianzans).performClick();
			idle();
		}
		assertEquals("赞(1)", text(row(list(page), 2), R.id.comment_dianzans));
		// The second sign-up replaces the session in SP, so this account's like counts separately
		// and gives 2.
		signUp("other", "pw");
		ArticleCommentPage other = comments("13");
		row(list(other), 2).findViewById(R.id.comment_dianzans).performClick();
		idle();
		assertEquals("赞(2)", text(row(list(other), 2), R.id.comment_dianzans));

		// a reply to a reply counts on the reply, not on the comment above it
		row(list(other), 2).findViewById(R.id.comment_replies).performClick();
		// Replying to row 2 raises only row 2's count. Row 1 keeps its earlier 1, row 0 stays at
		// 0, and the new row 3 quotes row 2's author.
		send(other, "同意");
		assertEquals("回复(1)", text(row(list(other), 1), R.id.comment_replies));
		assertEquals("回复(1)", text(row(list(other), 2), R.id.comment_replies));
		assertEquals("回复(0)", text(row(list(other), 0), R.id.comment_replies));
		assertEquals("小林同学", text(row(list(other), 3), R.id.comment_father_username));

		// reset clears earlier toasts, so showedToast sees only what the empty send produces.
		ShadowToast.reset();
		// An empty comment is refused: there is no success toast, and neither the list nor the
		// server gains a row.
		send(other, "");
		assertFalse(ShadowToast.showedToast("评论成功"));
		assertEquals(4, list(other).getCount());
		assertEquals(4, new TeltetixAPI(context).getArticleComments(13).size());
	}

	@Test
	public void strategySectionsSearchAndHtml() {
		Activity celue = start(CeluePage.class);
		ListView list = (ListView) celue.findViewById(android.R.id.list);
		assertEquals("专业志愿与服从调剂|选专业先看兴趣还是先看就业", titles(list.getAdapter()));
		celue.findViewById(R.id.celue_rule).performClick();
		idle();
		assertEquals("平行志愿的填报策略|如何用好一分一段表", titles(list.getAdapter()));
		// The query does not occur in the matched title, so the filter looks at more than the
		// title text.
		search(celue, R.id.celue_search_title, R.id.celue_search_btn, "排名");
		assertEquals("如何用好一分一段表", titles(list.getAdapter()));
		search(celue, R.id.celue_search_title, R.id.celue_search_btn, "");
		assertEquals(2, list.getAdapter().getCount());
		celue.findViewById(R.id.celue_skill).performClick();
		idle();
		assertEquals("提前批填报注意事项|往年退档案例分析", titles(list.getAdapter()));

		row(list.getAdapter(), 1).findViewById(R.id.school_detail_info_groupname).performClick();
		Intent intent = next(celue);
		assertEquals(CelueDetailPage.class.getName(), intent.getComponent().getClassName());
		Activity detail = startIntent(intent);
		// The detail HTML begins with the title as an h3 heading, followed by the body.
		assertTrue(loadedHtml(detail, R.id.celue_content).startsWith("<h3>往年退档案例分析</h3><p>专业志愿填得过少"));
	}

	@Test
	public void loadsThatOverlapOrFailAreHandled() {
		// Tasks are queued instead of run, so the test decides when loads finish and can trigger a
		// second load first.
		List<Runnable> later = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		Activity celue = start(CeluePage.class);
		// a search before the first load has nothing to filter; a second section loads meanwhile
		search(celue, R.id.celue_search_title, R.id.celue_search_btn, "排名");
		// Before any load completes the list is empty, and searching it yields 0 rows instead of
		// failing.
		assertEquals(0, ((ListView) celue.findViewById(android.R.id.list)).getAdapter().getCount());
		celue.findViewById(R.id.celue_rule).performClick();
		// Running the queued tasks in order finishes the first load and the section switch.
		// Afterwards no shown dialog is still open, and the list holds the later section.
		for (Runnable task : later)
			task.run();
		idle();
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
		assertEquals("平行志愿的填报策略|如何用好一分一段表", titles(((ListView) celue.findViewById(android.R.id.list)).getAdapter()));

		// The immediate executor is restored before stopping the server, so the article load fails
		// at once and its error toast is shown.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server.stop();
		start(NewsDetailPage.class, new Intent(context, NewsDetailPage.class).putExtra("Id", "5"));
		idle();
		assertEquals("网络异常，请检查网络连接!", ShadowToast.getTextOfLatestToast());
	}
}
