/*
 * Walks a tree depth-first in pre-order using a stack of iterators. The top iterator supplies the
 * next element. Each returned element's children are pushed above it, so they come before that
 * element's remaining siblings. Subclasses decide what the children are.
 */
package de.vw.exam.shared.ecore.data;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractTreeIterator<T> implements Iterator<T> {

	/**
	 * Stack with the current level on top; hasNext and next pop exhausted iterators lazily.
	 */
	private final Deque<Iterator<? extends T>> iterators;

	public AbstractTreeIterator(final T root) {
		this.iterators = new ArrayDeque<>();
		this.addIterator(root);
	}

	protected void addIterator(final T element) {
		if (element != null) {
			final Iterator<? extends T> iterator = Collections.singleton(element).iterator();
			this.iterators.push(iterator);
		}
	}

	protected void addIterator(final Collection<? extends T> collection) {
		if (collection != null && !collection.isEmpty()) {
			final Iterator<? extends T> iterator = collection.iterator();
			this.iterators.push(iterator);
		}
	}

	/**
	 * Called by next for each element it returns. Implementations push the element's children
	 * through addIterator, and whatever is pushed last is visited first.
	 */
	protected abstract void addChildIterators(T element);

	@Override
	public boolean hasNext() {
		Iterator<? extends T> iterator = this.iterators.peekFirst();

		while (iterator != null) {
			if (iterator.hasNext()) {
				return true;
			}
			this.iterators.pollFirst();
			iterator = this.iterators.peekFirst();
		}

		return false;
	}

	@Override
	public T next() {
		Iterator<? extends T> iterator = this.iterators.peekFirst();

		while (iterator != null) {
			if (iterator.hasNext()) {
				final T next = iterator.next();
				this.addChildIterators(next);
				return next;
			}
			this.iterators.pollFirst();
			iterator = this.iterators.peekFirst();
		}

		throw new NoSuchElementException();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
