/*
 * Stand-in for the HTTP client library's result callback (see com.a.b.q): a(exception, result)
 * gets exactly one of the two.
 */
package com.a.a.b;

public interface g<T> {
    void a(Exception exception, T result);
}
