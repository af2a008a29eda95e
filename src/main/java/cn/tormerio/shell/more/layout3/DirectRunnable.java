package cn.tormerio.shell.more.layout3;

/**
 * Opens the more tab at an index through direct, once sendDirect's delay has passed.
 */
final class DirectRunnable implements Runnable {

	private final MoreLayout3Fragment fragment;

	private final int index;

	DirectRunnable(MoreLayout3Fragment fragment, int index) {
		this.fragment = fragment;
		this.index = index;
	}

	/**
	 * Keeps the fragment referenced until the delayed post runs, even if its page was left.
	 */
	@Override
	public void run() {
		fragment.direct(index);
	}
}
