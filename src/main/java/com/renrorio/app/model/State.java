package com.renrorio.app.model;

/**
 * Code that uses name() or valueOf() depends on these exact constant names, including ORIGNAL as
 * spelled.
 */
public enum State {
	ORIGNAL,//初始拿完数据就可以刷新完毕  
	PULL_TO_REFRESH, //刷新中-下拉刷新  
	REFRESHING, //刷新中
	RELEASE_TO_REFRESH;//刷新中-释放刷新
}
