/*
 * Stand-in for the HTTP client library's request builder (see com.a.b.q): b(ms) timeout,
 * c(agent) user agent, c(name, value) the one form field.
 */
package com.a.b.b;

public class d {
    final String url;
    int timeout;
    String userAgent;

    public d(String url) {
        this.url = url;
    }

    public d b(int timeoutMillis) {
        timeout = timeoutMillis;
        return this;
    }

    public d c(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public g c(String name, String value) {
        return new g(this, name, value);
    }
}
