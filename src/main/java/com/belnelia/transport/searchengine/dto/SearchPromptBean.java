/*
 * Holds one search prompt as three strings, keyWord, _name and hot, set through the three-argument
 * constructor or setters and returned unchanged by the getters; the no-argument constructor leaves
 * all three null.
 */
package com.belnelia.transport.searchengine.dto;

public class SearchPromptBean {
	private String keyWord;
	private String _name;
	private String hot;

	public SearchPromptBean() {
		super();
	}

	public SearchPromptBean(String keyWord, String _name, String hot) {
		super();
		this.keyWord = keyWord;
		this._name = _name;
		this.hot = hot;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

}
