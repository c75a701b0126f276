// Backend stand-in: a failure reply; its code and message go into the envelope.
package backend;

public final class Reply extends RuntimeException {
    public final int code;

    public Reply(int code, String message) {
        super(message);
        this.code = code;
    }
}
