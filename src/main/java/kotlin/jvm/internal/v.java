package kotlin.jvm.internal;

/** The short name under which the registry's factories extend kotlin's Lambda (Kotlin may not declare in package kotlin). */
public abstract class v<R> extends Lambda<R> {
    public v(int arity) {
        super(arity);
    }
}
