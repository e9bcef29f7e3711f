/*
 * Provides a search bar made of an input field, a search icon, a clear icon and a cancel/search
 * button, each styled from XML attributes in the constructor. A text watcher keeps the button's
 * tag and label in step with the input. Non-blank text makes it a search button, and blank text
 * makes it a cancel button again. A click on the button either finishes the hosting Activity or
 * passes the trimmed query to the registered SearchViewListener, as the keyboard's search action
 * also does.
 */
package com.belnelia.ffk.search.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;

/**
 * 用于搜索的自定义布局，可以定义背景图片、提示信息，icon图等
 *
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

	/**
	 * Used for the toast and for finishing the host; the cancel path casts it to Activity, so the
	 * view must be inflated with an Activity context.
	 */
	private Context mContext;
	private EditText etInput;
	private ImageView search_logo;
	private TextView btnCannel;
	private ImageView ivDelete;
	private LinearLayout searchLlInput;

	/**
	 * Tag values stored on the button to record which action a click should take; onClick compares
	 * them by string equality.
	 */
	private final String mTagCancel = "1";
	private final String mTagSearch = "2";

	/**
	 * Null until setSearchViewListener is called; text changes and searches are dropped silently
	 * until then.
	 */
	private SearchViewListener mListener;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflating into this view first is required, because the findViewById calls below look up
		// children of the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.search_input_layout, this);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
		search_logo = (ImageView) findViewById(R.id.search_logo);
		btnCannel = (TextView) findViewById(R.id.search_btn_cancel);
		searchLlInput = (LinearLayout) findViewById(R.id.search_ll_input);

		// Only attributes set in XML are visited, so each child keeps its layout default for
		// anything left out.
		int N = typeArray.getIndexCount();
		for (int i = 0; i < N; ++i) {
			int attr = typeArray.getIndex(i);
			int resouceId;
			// The case labels are positions within the SearchView styleable array, so reordering
			// its attributes changes which branch handles each one.
			switch (attr) {
			case 4: // 取消按钮文字
				// A reference attribute yields a resource id above zero and is resolved through
				// Resources; a literal value gives 0 and is read directly.
				resouceId = typeArray.getResourceId(attr, 0);
				CharSequence cancelText = resouceId > 0 ? typeArray.getResources().getText(resouceId) : typeArray
						.getString(attr);
				btnCannel.setText(cancelText);
				break;

			case 6: // 取消按钮文字颜色
				resouceId = typeArray.getResourceId(attr, 0);
				int cancelTextColor = resouceId > 0 ? typeArray.getResources().getColor(resouceId)
						: typeArray.getColor(attr, getResources().getColor(R.color.common_text_selected));
				btnCannel.setTextColor(cancelTextColor);
				break;

			case 5: // 取消按钮文字大小
				resouceId = typeArray.getResourceId(attr, 0);
				float cancelTextSize = resouceId > 0 ? typeArray.getResources().getDimension(resouceId) : typeArray
						.getDimension(attr, getResources().getDimension(R.dimen.text_search_size_13));
				// The dimension is already in pixels, hence the PX unit; the default SP unit would
				// scale it a second time.
				btnCannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, cancelTextSize);
				break;

			case 3: // 输入框背景
				resouceId = typeArray.getResourceId(attr, 0);
				if (resouceId > 0) {
					searchLlInput.setBackgroundResource(resouceId);
				}
				break;
			case 0: // 搜索图标
				resouceId = typeArray.getResourceId(attr, 0);
				if (resouceId > 0) {
					search_logo.setImageResource(resouceId);
				}
				break;
			case 1: // 输入框提示文字
				resouceId = typeArray.getResourceId(attr, 0);
				CharSequence inputHintText = resouceId > 0 ? typeArray.getResources().getText(resouceId) : typeArray
						.getString(1);
				etInput.setHint(inputHintText);
				break;
			case 2: // 输入框提示文字颜色
				resouceId = typeArray.getResourceId(attr, 0);
				int inputHintTextColor = resouceId > 0 ? typeArray.getResources().getColor(resouceId) : typeArray
						.getColor(2, 0);
				etInput.setHintTextColor(inputHintTextColor);
				break;
			default:
				break;
			}
		}
		initViews(context);
	}

	public void setSearchViewListener(SearchViewListener listener) {
		this.mListener = listener;
	}

	private void initViews(Context context) {
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text also fires the watcher, which resets the button to cancel.
				etInput.setText("");
				ivDelete.setVisibility(View.GONE);
			}
		});

		btnCannel.setOnClickListener(this);
		// Until the watcher first runs, the button keeps the cancel tag that its layout gives it.
		etInput.addTextChangedListener(new EditChangedListener());

		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action is consumed by returning true, but only the search action
				// starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					notifyStartSearching(etInput.getText().toString());
				}
				return true;
			}
		});
	}

	private class EditChangedListener implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The text is trimmed, so input of only spaces counts as empty and keeps the cancel
			// state.
			String kewWord = s.toString().trim();
			if (!TextUtils.isEmpty(kewWord)) {
				btnCannel.setTag(mTagSearch);
				btnCannel.setText(R.string.search);
				ivDelete.setVisibility(View.VISIBLE);
			} else {
				btnCannel.setTag(mTagCancel);
				btnCannel.setText(R.string.self_cancel);
				ivDelete.setVisibility(View.GONE);
			}

			if (null != mListener) {
				// A keyword over 20 characters, for example 21, shows a toast instead of notifying
				// the listener; the toast appears only while a listener is registered.
				if (kewWord.length() > 20) {
					SKToast.makeTextShort(mContext, mContext.getString(R.string.keyword_too_long));
				} else {
					mListener.onTextChanged(kewWord);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Null or blank input, or a missing listener, ends without a call. Trimmed text over 20
	 * characters is cut, so a 25-character query arrives as its first 20.
	 */
	public void notifyStartSearching(String text) {
		if (!SKTextUtil.isNull(text)) {
			String searchText = text.trim();
			if (!SKTextUtil.isNull(searchText) && null != mListener) {
				if (searchText.length() > 20) {
					mListener.onSearch(searchText.substring(0, 20));
				} else {
					mListener.onSearch(searchText);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			etInput.setText("");
			ivDelete.setVisibility(View.GONE);
			break;

		case R.id.search_btn_cancel:
			// The stored tag decides the action: cancel closes the hosting Activity, and search
			// submits the current text.
			if (btnCannel.getTag().toString().equals(mTagCancel)) {
				((Activity) mContext).finish();
			} else if (btnCannel.getTag().toString().equals(mTagSearch)) {
				notifyStartSearching(etInput.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	public interface SearchViewListener {

		public void onTextChanged(String text);

		public void onSearch(String keyword);
	}

	public void setHintText(String text) {
		etInput.setHint(text);
	}

	public void setSearchLogo(int resId) {
		search_logo.setImageResource(resId);
	}

	/**
	 * Returns the live field, so callers can change it directly; text set through it still passes
	 * through the watcher.
	 */
	public EditText getEditText() {
		return etInput;
	}

	/**
	 * Setting text triggers the watcher, so the button state and listener update as they do for
	 * typed input.
	 */
	public void setEditText(String text) {
		etInput.setText(text);
	}

}
