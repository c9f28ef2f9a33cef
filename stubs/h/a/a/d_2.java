// Stand-in for the FFmpeg wrapper's execute-response handler (h.a.a.d_2): the app's callbacks extend it.
// a(output) = success (exit code 0), b(output) = failure, c(line) = one output line (progress).
// All three run on the main looper; the defaults do nothing.
package h.a.a;

public class d_2 {

    public void a(String output) {
    }

    public void b(String output) {
    }

    public void c(String line) {
    }
}
