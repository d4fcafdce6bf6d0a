package alvaren.compiler;

/**
 * Follows the depth of the stack while code is emitted and keeps the deepest depth reached.
 */

public class StackDepthTracker {

	private int depth = 0;

	private int maxDepth = 0;

	public void push(Object anObject) {
		depth++;
		// Only the deepest depth is kept; size() answers it, not the current depth.
		maxDepth = Math.max(maxDepth, depth);
		return;
	}

	public void pop(int count) {
		// Nothing stops the depth going below zero.
		depth -= count;
		return;
	}

	public int size() {
		return maxDepth;
	}

}
