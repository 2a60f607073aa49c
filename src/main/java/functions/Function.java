package functions;

/**
 * One-argument function over an untyped Object; callers cast the argument and result.
 */
public interface Function {
	/**
	 * Apply this operator to the given arguments.
	 * @param arg1 first argument
	 * @return the operator result
	 */
	Object apply(Object arg1);
}
