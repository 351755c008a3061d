// Stand-in for the deep-link SDK's error (c.a.b.f).
package c.a.b;

public class f {
    private final String message;

    public f(String message) {
        this.message = message;
    }

    /** The message. */
    public String a() {
        return message;
    }
}
