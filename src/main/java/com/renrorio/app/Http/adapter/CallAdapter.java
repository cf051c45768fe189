package com.renrorio.app.Http.adapter;

/**
 * 网络访问适配器
 */
public interface CallAdapter<T> {


    <R> T adapt(Call<R> call);

}
