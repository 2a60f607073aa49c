package functions;

/**
 * Three-argument function over untyped Objects; callers cast the arguments and result.
 */
public interface SettingsDataSource {
	/**
	 * Apply this operator to the given arguments.
	 * @param arg1 first argument
	 * @param arg2 second argument
	 * @param arg3 third argument
	 * @return the operator result
	 */
	Object apply(Object arg1, Object arg2, Object arg3);
}
