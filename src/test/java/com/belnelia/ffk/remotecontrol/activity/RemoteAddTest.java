package com.belnelia.ffk.remotecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.LiveTvJobTest;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.remotecontrol.ir.IrFrameTest;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.usercenter.GuestFavoritesAndHistoryTest;
import com.belnelia.ffk.usercenter.activity.LocalPhotoViewingTest;
import com.belnelia.ffk.usercenter.activity.RemoteControlActivity;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.remote.RemoteDevice;
import com.pulltorefresh.PullToRefreshSwipeListView;
import com.pulltorefresh.swipemenu.SwipeMenuListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding an IR remote: remote list, type, keys and name; the remote is then listed and its type drives the IR keys. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrFrameTest.RecordingIrEmitter.class)
public class RemoteAddTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRemoteAddedIsSavedListedAndDrivesTheIrKeys() throws Exception {
		Field cached = IrUtil.class.getDeclaredField("mCIR");
		cached.setAccessible(true);
		cached.set(null, null);
		RemoteControlActivity remotes = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		IrFrameTest.RecordingIrEmitter.sHasEmitter = false;
		SKToast.toast = null;
		remotes.findViewById(R.id.remote_control_add).performClick();
		assertNull(shadowOf(remotes).getNextStartedActivity());
		assertEquals("This phone has no infrared emitter", ShadowToast.getTextOfLatestToast());

		IrFrameTest.RecordingIrEmitter.sHasEmitter = true;
		assertEquals(KeyValue.TYPE_IR_EMITTER, LiveUtils.getCurrentDeviceType());
		for (String named : new String[] {"Living room", "Bedroom"}) {
			remotes.findViewById(R.id.remote_control_add).performClick();
			RemoteSelectActivity select = open(RemoteSelectActivity.class, shadowOf(remotes).getNextStartedActivity());
			select.findViewById(R.id.remote_select_next).performClick();
			RemoteAddActivity add = open(RemoteAddActivity.class, shadowOf(select).getNextStartedActivity());
			ShadowDialog.getLatestDialog().findViewById(R.id.bind_success_ok).performClick();
			add.findViewById(R.id.remote_add_help_iv).performClick();

			add.findViewById(R.id.remote_add_ok).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog name = ShadowDialog.getLatestDialog();
			EditText field = (EditText) name.findViewById(R.id.dialog_remote_add_edit_name);
			assertTrue(GuestFavoritesAndHistoryTest.readsWhereDrawn(field, field.getCurrentHintTextColor()));
			field.setText(named);
			name.findViewById(R.id.sure_btn).performClick();
			assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		}

		remotes = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshSwipeListView list = (PullToRefreshSwipeListView) remotes.findViewById(R.id.remote_control_listview);
		assertEquals(2, list.getRefreshableView().getAdapter().getCount());
		ViewGroup row = (ViewGroup) list.getRefreshableView().getChildAt(0);
		assertEquals("Living room", ((TextView) row.findViewById(R.id.holder_remote_device_name)).getText().toString());
		ImageView selected = (ImageView) row.findViewById(R.id.holder_remote_device_selected);
		assertTrue(selected.isSelected());
		// the row's swipe menu, beside it, ends in Delete
		TextView delete = (TextView) row.getChildAt(row.getChildCount() - 1);
		assertEquals("Delete", delete.getText().toString());
		assertTrue(GuestFavoritesAndHistoryTest.reads(delete));
		// Playing a channel on the TV now switches it by IR keys of the saved type.
		assertEquals(KeyValue.TYPE_IR_EMITTER_CONNECTED, LiveUtils.getCurrentDeviceType());
		assertEquals(KeyValue.Type_TopWay_2, IrUtil.getCurrentIrType());

		// a finger on the first row lets the remote go, and every row's mark shows so in another colour;
		// a second finger there takes it back
		int marked = LiveTvJobTest.mark(selected);
		LocalPhotoViewingTest.tap(row);
		assertEquals(-1, IrUtil.getCurrentIrType());
		for (int i = 0; i < 2; i++) {
			assertNotEquals(marked, LiveTvJobTest.mark((ImageView) list.getRefreshableView().getChildAt(i).findViewById(R.id.holder_remote_device_selected)));
		}
		LocalPhotoViewingTest.tap(list.getRefreshableView().getChildAt(0));
		assertEquals(KeyValue.Type_TopWay_2, IrUtil.getCurrentIrType());
		for (int i = 0; i < 2; i++) {
			assertEquals(marked, LiveTvJobTest.mark((ImageView) list.getRefreshableView().getChildAt(i).findViewById(R.id.holder_remote_device_selected)));
		}
	}

	/** A row's menu, swiped open and then scrolled out of sight, opens on no other remote that the list reuses its row for. */
	@Test
	public void aMenuScrolledAwayStaysWithItsRemote() throws Exception {
		for (int i = 1; i <= 30; i++) {
			BaseApplication.remoteDeviceDBHelper.insert(new RemoteDevice(KeyValue.Type_TopWay_2, "", false, "Maker", "Remote " + i));
		}
		RemoteControlActivity remotes = Robolectric.buildActivity(RemoteControlActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SwipeMenuListView list = ((PullToRefreshSwipeListView) remotes.findViewById(R.id.remote_control_listview)).getRefreshableView();
		View root = list.getRootView();
		View first = list.getChildAt(0);
		int[] at = new int[2];
		first.getLocationInWindow(at);
		float y = at[1] + first.getHeight() / 2f;
		LocalPhotoViewingTest.drag(root, at[0] + first.getWidth() - 10, y, at[0] + 10, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(first.getScrollX() > 0);

		list.getLocationInWindow(at);
		for (int i = 0; i < 5 && list.getFirstVisiblePosition() < list.getChildCount(); i++) {
			LocalPhotoViewingTest.drag(root, at[0] + 20, at[1] + list.getHeight() - 10, at[0] + 20, at[1] + 10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(0, list.getChildAt(i).getScrollX());
		}
	}
}
