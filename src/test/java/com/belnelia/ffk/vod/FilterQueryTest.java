package com.belnelia.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.belnelia.ffk.vod.activity.FiltrateResultActivity;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.util.SKSharePerfance;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

/** The filter result screen turns the chosen labels into one category search. */
@RunWith(RobolectricTestRunner.class)
public class FilterQueryTest {

	private HttpServer server;
	private volatile String query;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			byte[] reply = "{\"ret\":0,\"result\":[{\"page\":1,\"result\":[]}]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		SKSharePerfance.getInstance().putString(ServiceType.SEARCH_URL.getValue(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static FiltrateConditionBean condition(String field, String value) {
		FiltrateConditionBean bean = new FiltrateConditionBean();
		bean.setSearchField(field);
		bean.setValue(value);
		return bean;
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theChosenLabelsAreSearchedTogetherInTheColumn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltrateResultActivity.class);
		intent.putExtra("filt_condition", new String[] { "Movie", null, "2015" });
		FiltrateConditionBean[] conditions = { condition("field_type", "movie"), null, condition("field_year", "2015") };
		intent.putExtra("key_list", conditions);
		intent.putExtra("column_id", "col-9");
		FiltrateResultActivity activity = Robolectric.buildActivity(FiltrateResultActivity.class, intent).setup().get();

		waitUntil(() -> query != null);
		assertNotNull("no search was sent", query);
		for (String part : new String[] { "field_type=movie", "field_year=2015", "field_categorys=col-9",
				"page=1", "pageSize=18", "sort=year", "order=desc" }) {
			assertTrue(query, ("&" + query + "&").contains("&" + part + "&"));
		}
		assertEquals("Filter: Movie/2015",
				((TextView) activity.findViewById(R.id.filtrate_result_condition)).getText().toString());
		// nothing matches: the screen says so in words that read
		TextView none = (TextView) activity.findViewById(R.id.search_failure_text);
		waitUntil(none::isShown);
		assertTrue(GuestFavoritesAndHistoryTest.reads(none));
		// the right buttons, back to the filter here and Apply on the filter screen, carry their words
		ImageView filter = (ImageView) activity.findViewById(R.id.holder_com_iv_edit);
		ImageView apply = (ImageView) Robolectric.buildActivity(FiltrateActivity.class).setup().get().findViewById(R.id.holder_com_iv_edit);
		for (ImageView button : new ImageView[] { filter, apply }) {
			assertEquals(LiveTvJobTest.mark(button), LiveTvJobTest.worded(button.getDrawable()));
		}
	}
}
