package functions;

/**
 * Two-argument action with no result; both arguments are untyped Objects.
 */
public interface BiConsumer {
	/**
	 * Perform this operation on the given arguments.
	 * @param arg1 first argument
	 * @param arg2 second argument
	 */
	void accept(Object arg1, Object arg2);
}
