/*
 * Wraps a single HitsoryView under the field info; it is null until setInfo is called.
 */
package com.renrorio.app.model;

public class TresultHitsoryView {

	private HitsoryView info;

	public HitsoryView getInfo() {
		return info;
	}

	public void setInfo(HitsoryView info) {
		this.info = info;
	}
}
