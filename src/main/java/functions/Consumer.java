package functions;

/**
 * Provides a simple {@link #accept(Object)}
 * method that performs a consuming operation.
 */
public interface Consumer {
	/**
	 * Perform this operation on the given argument.
	 * @param arg the argument
	 */
	void accept(Object arg);
}
