package com.renrorio.app.Http.adapter;

/**
 * 网络请求，由 CallAdapter 适配成其他类型
 */
public interface Call<T> {
}
