/*
 * Stand-in for the sign-in and billing SDK's answer callback: the action (0 done, 1 failed,
 * 2 cancelled) and the service's response.
 */
package com.alritra.alonesdk;

public interface Callback<T> {
    void call(int action, Response<T> response);
}
