package cn.tormerio.shell.more.layout3;

/**
 * Opens the more tab at an index through select, once sendDirect's delay has passed.
 */
final class SelectRunnable implements Runnable {

	private final MoreLayout3Fragment fragment;

	private final int index;

	SelectRunnable(MoreLayout3Fragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	/**
	 * Differs from DirectRunnable only in calling select instead of direct on the fragment.
	 */
	@Override
	public void run() {
		fragment.select(index);
	}
}
