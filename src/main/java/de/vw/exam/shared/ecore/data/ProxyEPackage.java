/*
 * Implements EPackage by forwarding calls to a delegate package that is set after construction.
 * Every EPackage method except getNsURI goes through getDelegatePackage, which rejects a null
 * delegate, so a delegate must be set before any such call. getNsURI alone answers null while no
 * delegate is set. The proxy stores nothing of its own besides the reference, so replacing the
 * delegate changes every later answer, and setters write into whichever delegate is current at the
 * time.
 */
package de.vw.exam.shared.ecore.data;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jdt.annotation.Checks;

public class ProxyEPackage implements EPackage {

	/**
	 * Null until setDelegatePackage is called. Setting it back to null returns the proxy to its
	 * unset state.
	 */
	private EPackage delegate = null;

	/**
	 * Every forwarding method goes through here. It checks the reference with requireNonNull
	 * instead of returning null, so use it only after a delegate is set.
	 */
	public EPackage getDelegatePackage() {
		return Checks.requireNonNull(delegate);
	}

	/**
	 * Swaps the target of all forwarding. From then on, the name, classifiers, factory and every
	 * other answer come from the new package.
	 */
	public void setDelegatePackage(EPackage delegatePackage) {
		this.delegate = delegatePackage;
	}

	@Override
	public String getName() {
		return this.getDelegatePackage().getName();
	}

	@Override
	public void setName(String value) {
		this.getDelegatePackage().setName(value);
	}

	@Override
	public EList<EAnnotation> getEAnnotations() {
		return this.getDelegatePackage().getEAnnotations();
	}

	@Override
	public EAnnotation getEAnnotation(String source) {
		return this.getDelegatePackage().getEAnnotation(source);
	}

	/**
	 * The EObject methods are forwarded as well, so reflective callers see the delegate's
	 * metaclass, resource and containment rather than anything belonging to the proxy.
	 */
	@Override
	public EClass eClass() {
		return this.getDelegatePackage().eClass();
	}

	@Override
	public Resource eResource() {
		return this.getDelegatePackage().eResource();
	}

	@Override
	public EObject eContainer() {
		return this.getDelegatePackage().eContainer();
	}

	@Override
	public EStructuralFeature eContainingFeature() {
		return this.getDelegatePackage().eContainingFeature();
	}

	@Override
	public EReference eContainmentFeature() {
		return this.getDelegatePackage().eContainmentFeature();
	}

	@Override
	public EList<EObject> eContents() {
		return this.getDelegatePackage().eContents();
	}

	@Override
	public TreeIterator<EObject> eAllContents() {
		return this.getDelegatePackage().eAllContents();
	}

	@Override
	public boolean eIsProxy() {
		return this.getDelegatePackage().eIsProxy();
	}

	@Override
	public EList<EObject> eCrossReferences() {
		return this.getDelegatePackage().eCrossReferences();
	}

	@Override
	public Object eGet(EStructuralFeature feature) {
		return this.getDelegatePackage().eGet(feature);
	}

	@Override
	public Object eGet(EStructuralFeature feature, boolean resolve) {
		return this.getDelegatePackage().eGet(feature, resolve);
	}

	/**
	 * Setters write through to the delegate; the proxy keeps no value of its own.
	 */
	@Override
	public void eSet(EStructuralFeature feature, Object newValue) {
		this.getDelegatePackage().eSet(feature, newValue);
	}

	@Override
	public boolean eIsSet(EStructuralFeature feature) {
		return this.getDelegatePackage().eIsSet(feature);
	}

	@Override
	public void eUnset(EStructuralFeature feature) {
		this.getDelegatePackage().eUnset(feature);
	}

	@Override
	public Object eInvoke(EOperation operation, EList<?> arguments) throws InvocationTargetException {
		return this.getDelegatePackage().eInvoke(operation, arguments);
	}

	@Override
	public EList<Adapter> eAdapters() {
		return this.getDelegatePackage().eAdapters();
	}

	@Override
	public boolean eDeliver() {
		return this.getDelegatePackage().eDeliver();
	}

	@Override
	public void eSetDeliver(boolean deliver) {
		this.getDelegatePackage().eSetDeliver(deliver);
	}

	@Override
	public void eNotify(Notification notification) {
		this.getDelegatePackage().eNotify(notification);
	}

	/**
	 * Reads the field directly instead of calling getDelegatePackage. An unset proxy therefore
	 * yields null for its namespace URI rather than failing: with the delegate null this returns
	 * null, while getNsPrefix would be rejected by the null check.
	 */
	@Override
	public String getNsURI() {
		final EPackage del = this.delegate;
		if (del == null) {
			return null;
		}

		return del.getNsURI();
	}

	@Override
	public void setNsURI(String value) {
		this.getDelegatePackage().setNsURI(value);
	}

	@Override
	public String getNsPrefix() {
		return this.getDelegatePackage().getNsPrefix();
	}

	@Override
	public void setNsPrefix(String value) {
		this.getDelegatePackage().setNsPrefix(value);
	}

	@Override
	public EFactory getEFactoryInstance() {
		return this.getDelegatePackage().getEFactoryInstance();
	}

	@Override
	public void setEFactoryInstance(EFactory value) {
		this.getDelegatePackage().setEFactoryInstance(value);
	}

	@Override
	public EList<EClassifier> getEClassifiers() {
		return this.getDelegatePackage().getEClassifiers();
	}

	@Override
	public EList<EPackage> getESubpackages() {
		return this.getDelegatePackage().getESubpackages();
	}

	@Override
	public EPackage getESuperPackage() {
		return this.getDelegatePackage().getESuperPackage();
	}

	/**
	 * The delegate alone answers lookups by name. The proxy keeps no cache, so the result follows
	 * the delegate if it is replaced.
	 */
	@Override
	public EClassifier getEClassifier(String name) {
		return this.getDelegatePackage().getEClassifier(name);
	}

}
