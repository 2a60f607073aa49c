package functions;

/**
 * Eight-argument function over untyped Objects; there is no seven-argument form here, and callers
 * cast the arguments and result.
 */
public interface OctaFunction {
	/**
	 * Apply this operator to the given arguments.
	 * @param arg1 first argument
	 * @param arg2 second argument
	 * @param arg3 third argument
	 * @param arg4 fourth argument
	 * @param arg5 fifth argument
	 * @param arg6 sixth argument
	 * @param arg7 seventh argument
	 * @param arg8 eighth argument
	 * @return the operator result
	 */
	Object apply(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8);
}
