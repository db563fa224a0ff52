package com.galteria.sevaksureshjimemorialtrust.data;

/**
 * Answer of a NetworkOps request, called on the network thread: onrespose with the body of a
 * successful HTTP answer, onfailure for an HTTP error status, internetFailure when the server
 * can't be reached.
 */
public interface onResponse {
    void onrespose(String response);

    void onfailure();

    void internetFailure();
}
