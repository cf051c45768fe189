/*
 * Pairs a seller record with an array of goods lines and gives a readable toString for logging.
 */
package com.renrorio.app.model;

import java.util.Arrays;

public class ShopList2 {
	private MfrsInfo mfrsInfo;
	private GoodList[] goodList;
	public MfrsInfo getMfrsInfo() {
		return mfrsInfo;
	}

	public void setMfrsInfo(MfrsInfo mfrsInfo) {
		this.mfrsInfo = mfrsInfo;
	}

	
	public GoodList[] getGoodList() {
		return goodList;
	}

	public void setGoodList(GoodList[] goodList) {
		this.goodList = goodList;
	}

	/**
	 * Arrays.toString renders each goods element through its own toString and prints "null" when
	 * the array is unset.
	 */
	@Override
	public String toString() {
		return "ShopList{" +
				"mfrsInfo=" + mfrsInfo +
				", goodList=" + Arrays.toString(goodList) +
				'}';
	}
}
