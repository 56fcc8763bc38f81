/*
 * Checks AbstractTreeIterator through a subclass that offers each element's contained objects as
 * the next level down. Traversal is depth-first pre-order: the root, then a and its child a1, and
 * only then a's sibling b. Once the iterator is exhausted, next throws NoSuchElementException, and
 * a null root yields no elements.
 */
package de.vw.exam.shared.ecore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.vw.exam.shared.ecore.Models;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.junit.jupiter.api.Test;

class AbstractTreeIteratorTest {

	private static final EClass NODE = Models.eClass(Models.ePackage("urn:test:tree"), "Node");
	/**
	 * A containment, many-valued reference from Node to itself, so a node's eContents are its
	 * children.
	 */
	private static final EReference CHILDREN = Models.reference(NODE, "children", NODE, true, true);

	private static final class ContentsIterator extends AbstractTreeIterator<EObject> {
		ContentsIterator(final EObject root) {
			super(root);
		}

		/**
		 * Once an element has been returned, this hook adds that element's children through
		 * addIterator. The recorded order shows they are visited before the element's remaining
		 * siblings.
		 */
		@Override
		protected void addChildIterators(final EObject element) {
			this.addIterator(element.eContents());
		}
	}

	@Test
	void visitsChildrenBeforeTheRemainingSiblings() {
		final EObject root = node(null, "root");
		final EObject a = node(root, "a");
		final EObject a1 = node(a, "a1");
		final EObject b = node(root, "b");

		final ContentsIterator iterator = new ContentsIterator(root);
		final List<EObject> visited = new ArrayList<>();
		iterator.forEachRemaining(visited::add);
		assertEquals(List.of(root, a, a1, b), visited);
		assertThrows(NoSuchElementException.class, iterator::next);
	}

	@Test
	void nullRootGivesNothing() {
		assertFalse(new ContentsIterator(null).hasNext());
	}

	/**
	 * Adding the node to a containment list makes the parent its container and puts it into the
	 * parent's eContents; a root node passes a null parent.
	 */
	private static EObject node(final EObject parent, final String id) {
		final EObject node = Models.create(NODE, id);
		if (parent != null) {
			((List<EObject>) parent.eGet(CHILDREN)).add(node);
		}
		return node;
	}
}
