package com.galtedex.easycontrol.state.entity;

/**
 * The state a "statequery" answer carries.
 */
public class StateEntity {
	private String state;

	public StateEntity() {
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
