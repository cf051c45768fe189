/*
 * A checked exception thrown when the scroll view has no child layout to fill.
 */
package com.renrorio.app.widget;

class ZeroChildException extends Exception {
	private static final long serialVersionUID = 1L;

	public ZeroChildException() {
		super();
	}

	public ZeroChildException(String detailMessage) {
		super(detailMessage);
	}
}
