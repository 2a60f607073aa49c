package functions;

/**
 * Six-argument function over untyped Objects; callers cast the arguments and the result.
 */
public interface BaseDao {
	/**
	 * Apply this operator to the given arguments.
	 * @param arg1 first argument
	 * @param arg2 second argument
	 * @param arg3 third argument
	 * @param arg4 fourth argument
	 * @param arg5 fifth argument
	 * @param arg6 sixth argument
	 * @return the operator result
	 */
	Object apply(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
