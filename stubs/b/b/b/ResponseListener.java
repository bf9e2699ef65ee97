// Stand-in for the networking library's response listener (not served).
package b.b.b;

public interface ResponseListener {
    void onResponse(String body);

    void onError(Exception error);
}
