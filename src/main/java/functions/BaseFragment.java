package functions;

/**
 * Two-argument function over untyped Objects; callers cast the arguments and result.
 */
public interface BaseFragment {
	/**
	 * Apply this operator to the given arguments.
	 * @param arg1 first argument
	 * @param arg2 second argument
	 * @return the operator result
	 */
	Object apply(Object arg1, Object arg2);
}
