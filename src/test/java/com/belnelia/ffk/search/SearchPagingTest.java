package com.belnelia.ffk.search;

import static com.belnelia.ffk.live.LiveTvJobTest.worded;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.readsWhereDrawn;
import static com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest.seen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.panel.SearchResultTabFragment;
import com.belnelia.ffk.search.panel.SearchView;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.stub.backend.BackendServer;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A category tab of the search results asks for one page after another while pages come full;
 * the channel search screen asks for one page as the end of its list comes into view; the search
 * of all kinds, against the backend stand-in, lists games among the apps.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagingTest {

	private HttpServer server;
	private final List<String> searches = new CopyOnWriteArrayList<String>();

	private static String page(String name, int page, int count, int total) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < count; i++) {
			items.append(i == 0 ? "" : ",").append("{\"resourceCode\":\"m").append(page).append('-').append(i)
					.append("\",\"assetName\":\"Film ").append(page).append('-').append(i).append("\"}");
		}
		return "{\"ret\":0,\"result\":[{\"name\":\"" + name + "\",\"title\":\"Movies\",\"page\":" + page
				+ ",\"totalCount\":" + total + ",\"result\":[" + items + "]}]}";
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getRawQuery();
			query = query == null ? "" : URLDecoder.decode(query, "UTF-8");
			String reply = "{\"ret\":0,\"result\":[]}";
			if (path.endsWith("searchByCategory")) {
				searches.add(query);
				int page = ("&" + query + "&").contains("&page=1&") ? 1 : 2;
				// "river": six films, all on the first page; otherwise 25 films, 20 a page
				reply = query.contains("keyWord=river") ? page("asset", page, page == 1 ? 6 : 0, 6)
						: page == 2 ? page("asset:movie", 2, 5, 25) : page("asset:movie", 1, 20, 25);
			}
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		for (ServiceType type : ServiceType.values()) {
			SKSharePerfance.getInstance().putString(type.getValue(), base);
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void waitFor(int searchCount) throws InterruptedException {
		for (int i = 0; i < 250 && searches.size() < searchCount; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 10; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(searchCount, searches.size());
	}

	private static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	private static SearchMainActivity search(String keyword) {
		SearchMainActivity activity = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		SearchView searchView = (SearchView) activity.findViewById(R.id.search_sv_input);
		searchView.getEditText().setText(keyword);
		activity.findViewById(R.id.search_btn_cancel).performClick();
		return activity;
	}

	@Test
	public void theSearchOfAllKindsListsAGameAmongTheApps() throws Exception {
		BackendServer backend = BackendServer.start(0);
		try {
			SKSharePerfance.getInstance().putString(ServiceType.SEARCH_URL.getValue(), backend.baseUrl() + "search/");
			SearchMainActivity activity = search("racer");
			// the screen keeps its results in static lists, so an earlier search's stay until this one's arrive
			for (int i = 0; i < 250 && (activity.getAppInfoList() == null || activity.getAppInfoList().isEmpty()
					|| !"Star Racer".equals(activity.getAppInfoList().get(0).getAppName())); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Star Racer", activity.getAppInfoList().get(0).getAppName());
		} finally {
			backend.stop();
		}
	}

	/** The screen's Back and a film's Play on TV carry their words. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aScrollToTheEndOfTheChannelSearchScreensFilmsAsksForOnePage() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		activity.findViewById(R.id.search_type_vod).performClick();
		((SearchView) activity.findViewById(R.id.search_sv_input)).getEditText().setText("river");
		activity.findViewById(R.id.search_btn_cancel).performClick();
		waitFor(1);
		ListView list = (ListView) activity.findViewById(R.id.load_more_small_image_list_view);
		assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
		worded(back(activity).getDrawable());
		worded(((ImageView) list.getChildAt(0).findViewById(R.id.search_main_asset_cast)).getDrawable());

		list.setSelection(list.getCount() - 1);
		waitFor(2);
	}

	/** The recent searches read, their Delete clears them, and the input's Close what is typed; each carries its word, as Back does. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deleteClearsTheRecentSearchesAndCloseTheInput() throws Exception {
		BackendServer backend = BackendServer.start(0);
		try {
			// the screen shows the recent searches once the backend's hot words are in
			SKSharePerfance.getInstance().putString(ServiceType.SEARCH_URL.getValue(), backend.baseUrl() + "search/");
			SKSharePerfance.getInstance().putString(ServiceType.EPG_URL.getValue(), backend.baseUrl() + "iepg/");
			search("harbour");
			SearchMainActivity again = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
			for (int i = 0; i < 250 && again.findViewById(R.id.search_top_last_delete) == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			ImageView delete = (ImageView) again.findViewById(R.id.search_top_last_delete);
			for (ImageView button : new ImageView[] {delete, back(again)}) {
				assertTrue(seen(button));
				worded(button.getDrawable());
			}
			TextView word = (TextView) ((ViewGroup) again.findViewById(R.id.search_last_container)).getChildAt(0);
			assertEquals("harbour", word.getText().toString());
			assertTrue(readsWhereDrawn(word));
			LocalPhotoViewingTest.tap(delete);
			assertFalse(again.findViewById(R.id.search_top_last_container).isShown());

			EditText input = ((SearchView) again.findViewById(R.id.search_sv_input)).getEditText();
			input.setText("river");
			shadowOf(Looper.getMainLooper()).idle();
			ImageView close = (ImageView) again.findViewById(R.id.search_iv_delete);
			assertTrue(seen(close));
			worded(close.getDrawable());
			LocalPhotoViewingTest.tap(close);
			assertEquals("", input.getText().toString());
		} finally {
			backend.stop();
		}
	}

	/** The screen's Back, the picture in its Back frame. */
	private static ImageView back(Activity screen) {
		return (ImageView) ((ViewGroup) screen.findViewById(R.id.back)).getChildAt(0);
	}

	@Test
	public void aFullPageOpensTheNextAndAShortOneEndsPaging() throws Exception {
		SearchMainActivity activity = search("harbour");
		waitFor(1);
		assertTrue(searches.get(0), searches.get(0).contains("page=1"));

		((ViewPager) activity.findViewById(R.id.search_app_channel_viewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultTabFragment tab = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SearchResultTabFragment) {
				tab = (SearchResultTabFragment) fragment;
			}
		}
		assertNotNull("no category tab", tab);
		ListView list = (ListView) tab.getView().findViewById(R.id.load_more_small_image_list_view);
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());

		loadMore(list);
		waitFor(2);
		String second = "&" + searches.get(1) + "&";
		assertTrue(second, second.contains("&page=2&") && second.contains("&pageSize=20&")
				&& second.contains("&keyWord=harbour&") && second.contains("&name=asset:movie&"));
		assertEquals(25, list.getAdapter().getCount() - list.getFooterViewsCount());

		loadMore(list);
		waitFor(2);
	}
}
