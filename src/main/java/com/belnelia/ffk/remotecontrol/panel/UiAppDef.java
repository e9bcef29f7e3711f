/*
 * Gathers UI definitions shared across the panel code: an ordered fragment lifecycle with checks
 * that compare positions, a callback interface for fragment events, option enums for the nowbar,
 * titlebar and private QR codes, and operation-cell data tied to a business type. FragmentStat and
 * OpBizType carry logic, and the rest are plain values. NowbarParam bundles a nowbar style and
 * mode in a serializable form whose setters can be chained.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.util.AssertEx;

import java.io.Serializable;

public class UiAppDef {
	public static final int DRAWABLE_LEVEL = 10000; // drawable的level上限

	public static final int SCROLLER_CONST = 1000;

	/**
	 * States are declared in lifecycle order, and every check below compares ordinals, so
	 * inserting or reordering constants changes what each check returns; for example
	 * RESUMED.haveView() is true because its ordinal 4 is at least VIEW_CREATED's 3.
	 */
	public static enum FragmentStat {
		IDLE,

		ATTACHED,

		CREATED,

		VIEW_CREATED,

		RESUMED;

		public boolean haveView() {
			return ordinal() >= VIEW_CREATED.ordinal();
		}

		public boolean isActivityAttached() {
			return ordinal() >= ATTACHED.ordinal();
		}

		public boolean isCreated() {
			return ordinal() >= CREATED.ordinal();
		}

		public boolean isResumed() {
			return ordinal() >= RESUMED.ordinal();
		}

		/**
		 * Steps one state back, so CREATED gives ATTACHED; IDLE has no predecessor and fails the
		 * logic assert.
		 */
		public FragmentStat prevStat() {
			AssertEx.logic("have no prev stat", ordinal() > 0);

			return values()[ordinal() - 1];
		}
	}

	public static interface IFragmentEvtListener {
		public abstract void onFragmentDestroyView(final BaseFragment fragment);

		public abstract void onFragmentPause(final BaseFragment fragment);

		public abstract void onFragmentResume(final BaseFragment fragment);

		public abstract void onFragmentSaveStateToActivity(final BaseFragment fragment, @NonNull final Bundle state);

		public abstract void onFragmentViewCreated(final BaseFragment fragment);
	}

	public static enum NowbarStyle {
		FIXED, // 所有项目一次性显示

		SCROLLABLE, // 可滚动显示
	}

	public static enum NowbarMode {
		NORMAL, // 正常

		DEV_BIZ_LOCKED, // 特定业务使用中, 整体不可用

	}

	/**
	 * A fresh instance is FIXED and NORMAL, and the setters return this, so new
	 * NowbarParam().setStyle(NowbarStyle.SCROLLABLE).toString() gives "[style: SCROLLABLE, mode:
	 * NORMAL]".
	 */
	public static class NowbarParam implements Serializable {
		public NowbarStyle mStyle = NowbarStyle.FIXED;
		public NowbarMode mMode = NowbarMode.NORMAL;

		public NowbarParam() {
		}

		public NowbarParam setMode(final NowbarMode mode) {
			// Null is rejected by the logic assert; if AssertEx crashing has been turned off,
			// execution continues and the null is stored.
			AssertEx.logic(mode != null);

			mMode = mode;
			return this;
		}

		public NowbarParam setStyle(final NowbarStyle style) {
			AssertEx.logic(style != null);

			mStyle = style;
			return this;
		}

		@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append("style: " + mStyle);
			builder.append(", mode: " + mMode);
			builder.append("]");

			return builder.toString();
		}
	}

	public static enum PrivQrcodeKey {
		REVERSE_PROJ, // 反向投屏

	}

	public static enum TitlebarSize {
		DEFAULT, // 默认(小尺寸)

		LARGE, // 大尺寸
	}

	public static enum TitlebarStyle {
		DEFAULT,

		DARK,
	}

	public static enum UiAppDef$TitlebarSize {
		DEFAULT, // 默认(小尺寸)

		LARGE, // 大尺寸
	}

	/**
	 * This is a non-static inner class, so an instance can only be created through an enclosing
	 * UiAppDef object.
	 */
	public class OpCellParam {
		public OpBizType bizType;
		public String description;
		public String extra;
		public String img;
		public int ratio;
		public String title;
	}

	public static enum OpBizType {
		/**
		 * Each constant carries the mipmap resource shown when no image is supplied, and several
		 * constants share the same resource.
		 */
		VIDEO_CATEGROY(R.mipmap.ic_default_movie),
		VIDEO_LIST(R.mipmap.ic_default_movie),

		GAME_DETAIL(R.mipmap.ic_default_game),
		GAME_CATEGROY(R.mipmap.ic_default_game),
		GAME_LIST(R.mipmap.ic_default_game),

		APP_DETAIL(R.mipmap.ic_default_app),
		APP_CATEGROY(R.mipmap.ic_default_app),
		APP_LIST(R.mipmap.ic_default_app),

		PHONE_APP(R.mipmap.ic_default_app),

		;

		public static OpBizType safeValueOf(final String strVal) {
			// Null, empty or unknown names give null.
			if (TextUtils.isEmpty(strVal)) {
				return null;
			}
			try {
				// Matching is exact and case-sensitive, so "video_list" yields null while
				// "VIDEO_LIST" yields VIDEO_LIST.
				return valueOf(strVal);
			} catch (final IllegalArgumentException e) {
				return null;
			}
		}

		public int mDefaultImgResId;

		OpBizType(final int defaultResId) {
			mDefaultImgResId = defaultResId;
		}
	}
}
