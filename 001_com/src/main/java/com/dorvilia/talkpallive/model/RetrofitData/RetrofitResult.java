/*
 * Generic wrapper whose single data field holds a payload of type T.
 */
package com.dorvilia.talkpallive.model.RetrofitData;

public class RetrofitResult<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
