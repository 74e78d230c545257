/*
 * Captures the type argument T of a concrete subclass at construction and exposes it through
 * getType, so the body can be parsed into T for onSuccess.
 */
package com.galvevia.merchant.network.okhttp.response;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 功能描述：按子类泛型参数解析返回数据的处理类
 */
public abstract class GsonResponseHandler<T> implements IResponseHandler {

    Type mType;

    public GsonResponseHandler() {
        Type superClass = getClass().getGenericSuperclass();
        // Only the direct superclass is read: new GsonResponseHandler<User>(){} yields User, while
        // a subclass of a non-generic subclass fails here.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameter = (ParameterizedType) superClass;
        mType = $Gson$Types.canonicalize(parameter.getActualTypeArguments()[0]);
    }

    public final Type getType() {
        return mType;
    }

    public abstract void onSuccess(int statusCode, T response);

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
    }

}
