/*
 * Holds task progress counts as strings; finishTaskNum is public, so it can be read or changed
 * directly as well as through its accessors.
 */
package com.renrorio.app.model;

/**
 * 任务概况
 */
public class TaskInfo {
	private String totalTaskNum;       //总任务量
	public String finishTaskNum;        //已完成任务量

	public String getTotalTaskNum() {
		return totalTaskNum;
	}
	public void setTotalTaskNum(String totalTaskNum) {
		this.totalTaskNum = totalTaskNum;
	}
	public String getFinishTaskNum() {
		return finishTaskNum;
	}
	public void setFinishTaskNum(String finishTaskNum) {
		this.finishTaskNum = finishTaskNum;
	}
}
