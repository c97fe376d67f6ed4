/*
 * Stand-in for the sign-in and billing SDK's response: the service's code, its message and the
 * data.
 */
package com.alritra.alonesdk;

public class Response<T> {
    public int code;
    public String msg;
    public T data;

    public Response() {
    }

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
