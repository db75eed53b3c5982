package app.base;

/**
 * Common marker of the function interfaces in app.function; it declares no method, so each of them
 * keeps the single method it declares itself.
 */
public interface FunctionType {
}
