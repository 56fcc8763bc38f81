package de.vw.exam.shared.ecore.data;

import org.eclipse.emf.common.util.BasicEList;

/**
 * Adding null throws IllegalArgumentException through BasicEList's validation, because
 * canContainNull returns false.
 */
public class NonNullEList<E> extends BasicEList<E> {

	private static final long serialVersionUID = 1L;

	public NonNullEList() {
		super();
	}

	/**
	 * Initializing constructor.
	 *
	 * @param initialCapacity the initial capacity of the list.
	 */
	public NonNullEList(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	protected boolean canContainNull() {
		return false;
	}

}
