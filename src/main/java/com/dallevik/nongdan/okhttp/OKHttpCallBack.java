/*
 * Base class for typed HTTP callbacks. The constructor captures the subclass's type argument as
 * mType so a caller can deserialize a response body into it. The three hooks have empty bodies, so
 * a subclass overrides only the ones it needs.
 */
package com.dallevik.nongdan.okhttp;

import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class OKHttpCallBack<T> {

    //获取泛型
    public Type mType;

    public OKHttpCallBack(){
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass){
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends the raw type with no type argument has a plain Class as its
        // superclass, so mType becomes null. Only the direct superclass is inspected.
        if(superclass instanceof Class){
            return null;
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        return  $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }

    /**
     * 请求成功
     */
    public void onSuccess(T t){

    }

    /**
     * 请求失败
     */
    public void onFailure(Call call, IOException e){

    }

    /**
     * 请求返回错误码
     */
    public void onError(int statusCode) { }
}
