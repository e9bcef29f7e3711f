package com.belnelia.ffk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Programme reminders: how bookings are kept, and when SKReminderService fires them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTimingTest {

	private static Book book(int programId, long startsIn) {
		Book b = new Book();
		b.setProgramId(programId);
		b.setChannelID(10);
		b.setChannelName("News");
		b.setEventName("Show " + programId);
		b.setResourceCode("ch10");
		b.setBeginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(BaseApplication.getCurrentTimeMills() + startsIn)));
		return b;
	}

	private static List<Book> stored() {
		return BaseApplication.bookDBHelper.queryBookListByTicket(null, null, null);
	}

	@Test
	public void bookingsAreKeptInStartOrderOnceEach() {
		assertTrue(BookUtil.addOrRemoveBook(book(2, 7200000), false));
		assertTrue(BookUtil.addOrRemoveBook(book(1, 3600000), false));
		BookUtil.addOrRemoveBook(book(1, 3600000), false);

		List<Book> books = BookUtil.getBookList();
		assertEquals(2, books.size());
		assertEquals(1, books.get(0).getProgramId());
		assertEquals(2, books.get(1).getProgramId());
		assertTrue(BookUtil.isBook("2"));
		assertEquals(2, stored().size());

		assertTrue(BookUtil.addOrRemoveBook(book(2, 7200000), true));
		assertEquals(1, stored().size());
		assertTrue(!BookUtil.isBook("2"));
	}

	@Test
	public void theReminderFiresForWhatStartsWithinAMinute() throws Exception {
		BookUtil.addOrRemoveBook(book(1, 30000), false);
		BookUtil.addOrRemoveBook(book(2, 3600000), false);

		SKReminderService service = Robolectric.buildService(SKReminderService.class).create().startCommand(0, 1).get();
		// onStartCommand reloads the bookings on a thread of its own.
		long until = System.currentTimeMillis() + 5000;
		while ((BaseApplication.bookListinfos == null || BaseApplication.bookListinfos.size() < 2)
				&& System.currentTimeMillis() < until) {
			Thread.sleep(20);
		}
		assertEquals(2, BaseApplication.bookListinfos.size());

		// One tick of the service's timer.
		Field handler = SKReminderService.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		((Handler) handler.get(service)).sendEmptyMessage(1);
		ShadowLooper.idleMainLooper();

		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(1, BaseApplication.bookListinfos.size());
		assertEquals(2, BaseApplication.bookListinfos.get(0).getProgramId());
		assertEquals(1, stored().size());
		service.stopSyncStatus();
	}
}
