package functions;

/**
 * One-argument test over an untyped Object; returns whether the argument passes.
 */
public interface EditedFoodState {
	/**
	 * Test this function on the given arguments.
	 * @param arg1 first argument
	 * @return true if function passes
	 */
	boolean test(Object arg1);
}
