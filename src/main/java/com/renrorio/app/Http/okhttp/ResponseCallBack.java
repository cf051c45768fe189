/*
 * Captures the subclass's generic argument by reflection into mType, which BaseCallBack uses to
 * choose how to parse the response body.
 */
package com.renrorio.app.Http.okhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * desc   : 服务器结果返回解析接口。用户根据 成功后的数据类型，进行解析
 */
public abstract class ResponseCallBack<T> {
    Type mType;

    public ResponseCallBack() {
        // Must be created as a subclass with a concrete argument, e.g. new
        // ResponseCallBack<String>() {} gives mType String.class.
        mType = getSupperClass(getClass());
    }

    private static Type getSupperClass(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        // A subclass with no type argument has a plain Class as its superclass, so construction
        // fails here.
        if (type instanceof Class) {
            throw new RuntimeException("XK: Missing type parameter");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return parameterizedType.getActualTypeArguments()[0];
    }

    public abstract void success(T t);

    public abstract void error(Error error);
}
