/*
 * Runs one set of checks over twenty My* list classes. Each list is built for an owner node and
 * the NODE reference matching its kind: plain refs, containment contents, containment children
 * with a single-valued parent opposite, friends with a single-valued opposite, and links with a
 * many-valued opposite. Suffixes in the row names pick which parameterized tests a list takes part
 * in. Each list is created directly for a fresh owner, and its effects on the other end are read
 * back through eGet on the added object.
 */
package de.vw.exam.shared.ecore.myeobjectelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.shared.ecore.Models;
import de.vw.exam.shared.ecore.data.ExamEObject;
import de.vw.exam.shared.ecore.data.ExamProxy;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.InternalEList;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class MyListsTest {
  /**
   * Every node has the inherited "id" ID attribute, so nodes with equal ids are equal.
   */
  private static final EClass NODE = Models.eClass(Models.ePackage("urn:test:lists"), "Node");
  private static final EReference REFS = Models.reference(NODE, "refs", NODE, false, true);
  private static final EReference CONTENTS = Models.reference(NODE, "contents", NODE, true, true);
  private static final EReference CHILDREN = Models.reference(NODE, "children", NODE, true, true);
  /**
   * Single-valued, so it holds one container node; it becomes the opposite of CHILDREN below.
   */
  private static final EReference PARENT = Models.reference(NODE, "parent", NODE, false, false);
  private static final EReference FRIENDS = Models.reference(NODE, "friends", NODE, false, true);
  /**
   * Single-valued opposite of FRIENDS.
   */
  private static final EReference FRIEND_OF = Models.reference(NODE, "friendOf", NODE, false, false);
  private static final EReference LINKS = Models.reference(NODE, "links", NODE, false, true);
  /**
   * Many-valued opposite of LINKS, the other-end shape the ManyInv lists take.
   */
  private static final EReference LINKED_BY = Models.reference(NODE, "linkedBy", NODE, false, true);

  static {
    // Static initializers run in textual order, so all eight references exist by the time the
    // pairs are linked. The pairs must be linked before any list is made or tested.
    Models.opposites(CHILDREN, PARENT);
    Models.opposites(FRIENDS, FRIEND_OF);
    Models.opposites(LINKS, LINKED_BY);
  }

  /**
   * Builds the list under test for a given owner, so each test starts with a fresh owner and an
   * empty list.
   */
  interface ListFactory {
    EList<EObject> create(InternalEObject owner);
  }

  /**
   * The feature ID within NODE. The list constructors use it to know which owner feature they
   * stand for and, for the inverse variants, which feature of an added object is the other end.
   */
  private static int id(EReference feature) {
    return NODE.getFeatureID(feature);
  }

  /**
   * Each row holds a name, the reference the list stands for, and its factory. The reference must
   * match the IDs given to the constructor, because listsKeepTheOtherEnd reads containment and the
   * opposite from that reference.
   */
  private static final Object[][] LISTS = {
    { "My", REFS, (ListFactory) o -> new My<>(EObject.class, o, id(REFS)) },
    { "MyResolv", REFS, (ListFactory) o -> new MyResolv<>(EObject.class, o, id(REFS)) },
    { "MyUnset", REFS, (ListFactory) o -> new MyUnset<>(EObject.class, o, id(REFS)) },
    { "MyUnsetResolv", REFS, (ListFactory) o -> new MyUnsetResolv<>(EObject.class, o, id(REFS)) },
    { "MyContain", CONTENTS, (ListFactory) o -> new MyContain<>(EObject.class, o, id(CONTENTS)) },
    { "MyContainResolv", CONTENTS, (ListFactory) o -> new MyContainResolv<>(EObject.class, o, id(CONTENTS)) },
    { "MyContainUnset", CONTENTS, (ListFactory) o -> new MyContainUnset<>(EObject.class, o, id(CONTENTS)) },
    { "MyContainUnsetResolv", CONTENTS, (ListFactory) o -> new MyContainUnsetResolv<>(EObject.class, o, id(CONTENTS)) },
    { "MyContainInvers", CHILDREN, (ListFactory) o -> new MyContainInvers<>(EObject.class, o, id(CHILDREN), id(PARENT)) },
    { "MyContainInversResolv", CHILDREN, (ListFactory) o -> new MyContainInversResolv<>(EObject.class, o, id(CHILDREN), id(PARENT)) },
    { "MyContainInversUnset", CHILDREN, (ListFactory) o -> new MyContainInversUnset<>(EObject.class, o, id(CHILDREN), id(PARENT)) },
    { "MyContainInversUnsetResolv", CHILDREN, (ListFactory) o -> new MyContainInversUnsetResolv<>(EObject.class, o, id(CHILDREN), id(PARENT)) },
    { "MyInvers", FRIENDS, (ListFactory) o -> new MyInvers<>(EObject.class, o, id(FRIENDS), id(FRIEND_OF)) },
    { "MyInversResolv", FRIENDS, (ListFactory) o -> new MyInversResolv<>(EObject.class, o, id(FRIENDS), id(FRIEND_OF)) },
    { "MyInversUnset", FRIENDS, (ListFactory) o -> new MyInversUnset<>(EObject.class, o, id(FRIENDS), id(FRIEND_OF)) },
    { "MyInversUnsetResolv", FRIENDS, (ListFactory) o -> new MyInversUnsetResolv<>(EObject.class, o, id(FRIENDS), id(FRIEND_OF)) },
    { "MyInversManyInv", LINKS, (ListFactory) o -> new MyInversManyInv<>(EObject.class, o, id(LINKS), id(LINKED_BY)) },
    { "MyInversResolvManyInv", LINKS, (ListFactory) o -> new MyInversResolvManyInv<>(EObject.class, o, id(LINKS), id(LINKED_BY)) },
    { "MyInversUnsetManyInv", LINKS, (ListFactory) o -> new MyInversUnsetManyInv<>(EObject.class, o, id(LINKS), id(LINKED_BY)) },
    { "MyInversUnsetResolvManyInv", LINKS, (ListFactory) o -> new MyInversUnsetResolvManyInv<>(EObject.class, o, id(LINKS), id(LINKED_BY)) },
  };

  /**
   * Each matching row becomes one Arguments whose three items map, in order, to the name, feature
   * and factory parameters.
   */
  private static Stream<Arguments> lists(Predicate<Object[]> filter) {
    return Stream.of(LISTS).filter(filter).map(Arguments::of);
  }

  /**
   * Only the four variants without a Resolv, Unset or ManyInv suffix.
   */
  static Stream<Arguments> cached() {
    return lists(l -> List.of("My", "MyContain", "MyInvers", "MyContainInvers").contains(l[0]));
  }

  /**
   * Only names that end in "Resolv" match, which includes "MyUnsetResolv" and
   * "MyContainInversUnsetResolv". The four ManyInv rows end in "ManyInv", so none of them is
   * selected, not even "MyInversResolvManyInv".
   */
  static Stream<Arguments> resolving() {
    return lists(l -> ((String) l[0]).endsWith("Resolv"));
  }

  /**
   * Matches MyUnset, MyContainUnset, MyContainInversUnset and MyInversUnset. Names ending in
   * "UnsetResolv" or "ManyInv" are not selected.
   */
  static Stream<Arguments> unsettable() {
    return lists(l -> ((String) l[0]).endsWith("Unset"));
  }

  /**
   * Every row whose reference has containment or an opposite, which is 16 of the 20.
   */
  static Stream<Arguments> withOtherEnd() {
    return lists(l -> l[1] != REFS);
  }

  private static ExamEObject node(String id) {
    return Models.create(NODE, id);
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("cached")
  void cachedListsKeepContainsRight(String name, EReference feature, ListFactory factory) {
    EList<EObject> list = factory.create(node("owner"));
    ExamEObject a = node("a"), b = node("b"), c = node("c"), d = node("d");
    // Null is refused by returning false, not by throwing.
    assertFalse(list.add(null));
    assertTrue(list.add(a));
    // A separate node with id "a" equals a, so the list treats it as a duplicate and add returns
    // false.
    assertFalse(list.add(node("a")));
    list.set(0, b);
    assertFalse(list.contains(a));
    // Setting an equal node at b's position still leaves b reported as contained.
    list.set(0, node("b"));
    assertTrue(list.contains(b));
    // b is already present and node("c") equals c, so only c and d are added, in order, giving [b,
    // c, d].
    list.addAll(List.of(c, b, d, node("c")));
    assertEquals(List.of(b, c, d), list);
    list.remove(c);
    assertFalse(list.contains(c));
    // After clear, no earlier element counts as contained.
    list.clear();
    assertFalse(list.contains(b));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("resolving")
  void resolvingListsCompareByEquals(String name, EReference feature, ListFactory factory) {
    EList<EObject> list = factory.create(node("owner"));
    ExamEObject proxy = Models.create(NODE);
    proxy.eSetProxyURI(ExamProxy.ROOT_URI.appendFragment("p"));
    list.add(proxy);
    // The proxy's fragment "p" is its id, so it equals node("p") and contains finds it by equals;
    // null is simply not found.
    assertTrue(list.contains(node("p")));
    assertFalse(list.contains(node("q")));
    assertFalse(list.contains(null));
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("unsettable")
  void unsettableListsReportIsSet(String name, EReference feature, ListFactory factory) {
    EList<EObject> list = factory.create(node("owner"));
    InternalEList.Unsettable<?> unsettable = (InternalEList.Unsettable<?>) list;
    // A new list starts unset, becomes set on the first add, and after unset is both unset and
    // empty.
    assertFalse(unsettable.isSet());
    list.add(node("a"));
    assertTrue(unsettable.isSet());
    // Found by an equal node with the same id, not by the same instance.
    assertTrue(list.contains(node("a")));
    unsettable.unset();
    assertFalse(unsettable.isSet());
    assertTrue(list.isEmpty());
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("withOtherEnd")
  void listsKeepTheOtherEnd(String name, EReference feature, ListFactory factory) {
    ExamEObject owner = node("owner");
    EList<EObject> list = factory.create(owner);
    ExamEObject x = node("x");
    EReference opposite = feature.getEOpposite();
    list.add(x);
    // Containment rows must make the owner the added node's container; rows with an opposite must
    // put the owner into the node's opposite feature.
    if (feature.isContainment())
      assertSame(owner, x.eContainer());
    if (opposite != null)
      assertEquals(opposite.isMany() ? List.of(owner) : owner, x.eGet(opposite));
    list.remove(x);
    // Checked for every row: the container is cleared after a containment removal and was never
    // set otherwise.
    assertNull(x.eContainer());
    if (opposite != null)
      assertEquals(opposite.isMany() ? List.of() : null, x.eGet(opposite));
  }
}
