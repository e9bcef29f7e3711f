package com.belnelia.stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.iepg.request.BookMarkDeleteParameters;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteListParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.request.UserLoginParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.transport.usercenter.response.FavoriteListJson;
import com.belnelia.transport.usercenter.response.UsertJson;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user's favourites and viewing history, kept by the server between requests. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndBookmarksBackendTest extends BackendTestBase {

    private String ticket;

    @Before
    public void logIn() {
        final UserLoginParameters p = new UserLoginParameters();
        p.setName("9000001");
        p.setPassword("demo123");
        ticket = ((UsertJson) call(l -> SKUserCenterAgent.getInstance().getUserLoginInfo(p, l)).bean)
                .getResult().getTicket();
    }

    private UserAddFavoriteParameters record(String type, String objId, String name, long time) {
        UserAddFavoriteParameters p = new UserAddFavoriteParameters();
        p.setTicket(ticket);
        p.setType(type);
        p.setObjId(objId);
        p.setName(name);
        p.setTime(time);
        return p;
    }

    private Favorite favourite(String objId) {
        final UserFavoriteWhetherParameters p = new UserFavoriteWhetherParameters();
        p.setTicket(ticket);
        p.setObjId(objId);
        return ((FavoriteJson) call(l -> SKUserCenterAgent.getInstance()
                .userFrvoriteGet(null, p, HttpMethod.GET, l)).bean).getResult();
    }

    @Test
    public void favouriteIsListedUntilDeleted() {
        final UserAddFavoriteParameters add = record("vod", "A2001", "River Town", 0);
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().addFavorite(null, add, HttpMethod.GET, l)).bean.getRet());
        Favorite saved = favourite("A2001");
        assertEquals("River Town", saved.getName());

        final UserFavoriteListParameters list = new UserFavoriteListParameters();
        list.setTicket(ticket);
        list.setType("vod");
        list.setPage(1);
        list.setPageSize(20);
        FavoriteListJson listed = (FavoriteListJson) call(l -> SKUserCenterAgent.getInstance()
                .favorite_list(null, list, HttpMethod.GET, l)).bean;
        assertEquals(1, listed.getResult().size());

        final UserTopFavoriteParameters delete = new UserTopFavoriteParameters();
        delete.setTicket(ticket);
        delete.setId(saved.getId() + ";");
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().delFavorite(null, delete, HttpMethod.GET, l)).bean.getRet());
        assertNull(favourite("A2001"));
        assertEquals(BackendServer.NOT_FOUND,
                call(l -> SKUserCenterAgent.getInstance().delFavorite(null, delete, HttpMethod.GET, l)).bean.getRet());
    }

    @Test
    public void historyIsNewestFirstAndOneRecordPerProgramme() {
        for (UserAddFavoriteParameters p : new UserAddFavoriteParameters[] {
                record("channel", "101", "News One", 1000), record("channel", "102", "Sport One", 2000),
                record("channel", "101", "News One", 3000)}) {
            call(l -> SKUserCenterAgent.getInstance().addBookmark(null, p, HttpMethod.GET, l));
        }
        final UserGetBookMarkListParameters list = new UserGetBookMarkListParameters();
        list.setTicket(ticket);
        list.setType("channel");
        list.setPage(1);
        list.setPageSize(1);
        BookMarksJson first = (BookMarksJson) call(l -> SKUserCenterAgent.getInstance()
                .getBookmarkList(null, list, HttpMethod.GET, l)).bean;
        assertEquals(2, first.getPager().getTotal());
        assertEquals("101", first.getResult().get(0).getObjId());

        list.setPageSize(10);
        List<BookMark> all = ((BookMarksJson) call(l -> SKUserCenterAgent.getInstance()
                .getBookmarkList(null, list, HttpMethod.GET, l)).bean).getResult();
        final BookMarkDeleteParameters delete = new BookMarkDeleteParameters();
        delete.setTicket(ticket);
        delete.setId(all.get(0).getId() + ";" + all.get(1).getId() + ";");
        assertEquals(0, call(l -> SKUserCenterAgent.getInstance().bookmark_delete(null, delete, HttpMethod.GET, l)).bean.getRet());
        assertEquals(0, ((BookMarksJson) call(l -> SKUserCenterAgent.getInstance()
                .getBookmarkList(null, list, HttpMethod.GET, l)).bean).getResult().size());
    }

    @Test
    public void aStaleTicketIsRefused() {
        final UserFavoriteListParameters list = new UserFavoriteListParameters();
        list.setTicket("stale");
        list.setType("vod");
        assertEquals(BackendServer.BAD_TICKET, call(l -> SKUserCenterAgent.getInstance()
                .favorite_list(null, list, HttpMethod.GET, l)).bean.getRet());
    }
}
