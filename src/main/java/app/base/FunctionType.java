package app.base;

/**
 * Marker of the app's function interfaces (EmptyAction, UnaryFunction, BiFunction, TriFunction).
 */
public interface FunctionType {
}
