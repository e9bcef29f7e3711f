/*
 * Keeps the in-memory booking list BaseApplication.bookListinfos in step with the database through
 * BaseApplication.bookDBHelper. getBookList loads the list on first use with upcoming rows in
 * ascending begin-time order, and addOrRemoveBook keeps that order when adding. Bookings are
 * matched on programId only. isBook reads the list as it stands and never loads it.
 */
package com.belnelia.util.db.book;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

import java.util.Iterator;
import java.util.List;

public class BookUtil {

	public static List<Book> getBookList() {

		// The database is read only when the cache is absent; after that, rows changed outside
		// this class are not reread.
		if (SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			Session session = Session.getInstance();
			String userId = SKTextUtil.isNull(session.getUserInfo()) ? ""
					: session.getUserInfo().getId();
			// Null program and channel filters return every upcoming booking of the current
			// version type.
			BaseApplication.bookListinfos = BaseApplication.bookDBHelper
					.queryBookListByTicket(userId, null, null);
		}
		return BaseApplication.bookListinfos;
	}

	public static boolean deleteBook(Book book) {
		boolean result = false;
		Session session = Session.getInstance();

		String userId = SKTextUtil.isNull(session.getUserInfo()) ? ""
				: session.getUserInfo().getId();

		// The database row is deleted only when a cached entry with the same programId is found;
		// otherwise nothing changes and false is returned. Only the first match is removed.
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			int len = BaseApplication.bookListinfos.size();
			for (int i = 0; i < len; i++) {
				Book book2 = BaseApplication.bookListinfos.get(i);
				if (book2.getProgramId() == book.getProgramId()) {
					BaseApplication.bookListinfos.remove(i);
					result = BaseApplication.bookDBHelper.delete(
							book.getProgramId(), book.getChannelID(),
							book.getResourceCode());
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 判断该书签是否已经存在
	 */
	public static boolean alreadyBook(Book book) {
		// Loads the cache first if needed, so a cold cache is filled from the database.
		BaseApplication.bookListinfos = getBookList();
		int len = BaseApplication.bookListinfos.size();
		for (int i = 0; i < len; i++) {
			Book book2 = BaseApplication.bookListinfos.get(i);
			if (book2.getProgramId() == book.getProgramId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 添加，删除书签
	 * 
	 * @param book
	 * @param remove
	 */
	public static boolean addOrRemoveBook(Book book, Boolean remove) {
		boolean result = false;

		if (remove) {
			result = deleteBook(book);
		} else {
			BaseApplication.bookListinfos = getBookList();
			if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
				int len = BaseApplication.bookListinfos.size();
				boolean alreadyBook = false;
				for (int i = 0; i < len; i++) {
					Book book2 = BaseApplication.bookListinfos.get(i);
					if (book2.getProgramId() == book.getProgramId()) {
						alreadyBook = true;
						break;
					}
				}
				// Sorted insert: with cached begin times converting to 100 and 300 and a new book
				// at 200, index 1 is the first later entry, so the book lands at index 1.
				if (!alreadyBook) {
					len = BaseApplication.bookListinfos.size();
					// 排序插入
					for (int i = 0; i < len; i++) {
						Book book2 = BaseApplication.bookListinfos.get(i);
						if (SKDateUtil.dealTimeToMillis(book2.getBeginTime()) > SKDateUtil
								.dealTimeToMillis(book.getBeginTime())) {
							BaseApplication.bookListinfos.add(i, book);
							BaseApplication.bookDBHelper.insertBook(book);
							alreadyBook = true;
							// result is true once the book is cached, whatever insertBook returns.
							result = true;
							break;
						}
					}
				}
				// No cached book starts later, so the new one is appended at the end.
				if (!alreadyBook) {
					BaseApplication.bookListinfos.add(book);
					BaseApplication.bookDBHelper.insertBook(book);
					result = true;
				}
			} else {
				BaseApplication.bookListinfos.add(book);
				BaseApplication.bookDBHelper.insertBook(book);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 描述： 判断该节目是否已被预约 <br>
	 */
	public static boolean isBook(String pragramID) {
		boolean bBook = false;
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			// Locks on the list object itself; matching compares the text form of programId, so
			// "12" matches programId 12.
			synchronized (BaseApplication.bookListinfos) {
				Iterator<Book> loveit = BaseApplication.bookListinfos
						.iterator();
				while (loveit.hasNext()) {
					Book bookChannelInfo = loveit.next();
					if (pragramID.equals("" + bookChannelInfo.getProgramId())) {
						bBook = true;
						break;
					}
				}
			}
		}
		return bBook;
	}
}
