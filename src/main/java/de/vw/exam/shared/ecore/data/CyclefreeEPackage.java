package de.vw.exam.shared.ecore.data;

import de.vw.exam.shared.ecore.xml.FastXMLProcessor;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Package that is either loaded from a serialized Ecore file or built manually;
 * a set of such packages is initialized in phases by {@link #initializePackages(List)}.
 */
public abstract class CyclefreeEPackage extends EPackageImpl {

	protected String packageURI;
	protected String packageFilename;

	/**
	 * 0 means untouched, 1 means loaded or created, and 2 means initialized or fixed. Each phase
	 * acts only on the state the previous phase left.
	 */
	protected byte loadstate = 0;

	protected CyclefreeEPackage(String nsuri, String filename, EFactory fact) {
		super(nsuri, fact);
		this.packageURI = nsuri;
		this.packageFilename = filename;
	}

	/**
	 * Loads the package contents from the serialized package file, if there is one.
	 */
	public void loadPackage() {
		// Only packages with a serialized file load here, and only once.
		if (packageFilename == null || loadstate != 0) {
			return;
		}
		// The state is set before loading, so a load that fails is not retried by a second call.
		loadstate = 1;

		final Class<?> context = getClass();
		final URL url = context.getResource(packageFilename);
		if (url == null) {
			throw new RuntimeException("Missing serialized package: " + packageFilename);
		}
		final URI uri = URI.createURI(url.toString());
		final Resource resource = new EcoreResourceFactoryImpl().createResource(uri);
		try {
			resource.load(null);
		} catch (final IOException ioe) {
			throw new WrappedException(ioe);
		}

		// Only the first root of the resource is used as the package contents.
		final EPackage epkg0 = (EPackage) resource.getContents().get(0);
		initializeFromLoadedEPackage(this, epkg0);

		createResource(this.packageURI);
	}

	/**
	 * Step 1.
	 *
	 * @return <code>true</code>, if this package is built manually
	 *         and its contents have not been created yet.
	 */
	public boolean createPackageContents() {
		// Packages with a file never pass this step. They reach state 2 through fixPackageContents
		// instead.
		if (this.packageFilename != null || this.loadstate != 0) {
			return false;
		}
		this.loadstate = 1;
		return true;
	}

	/**
	 * Step 2.
	 *
	 * @return <code>true</code>, if this package is built manually
	 *         and its contents have been created but not yet initialized.
	 */
	public boolean initializePackageContents() {
		if (this.packageFilename != null || this.loadstate != 1) {
			return false;
		}
		this.loadstate = 2;
		return true;
	}

	public void fixPackageContents() {
		// Only file-based packages that loadPackage has already loaded get here.
		if (this.packageFilename == null || this.loadstate != 1) {
			return;
		}
		this.loadstate = 2;
		fixEClassifiers();
	}

	/**
	 * All packages are registered before any is loaded, so loading one can find the others by
	 * namespace URI whatever their order in the list.
	 */
	public static void initializePackages(List<CyclefreeEPackage> iepkgs) {
		final EPackage.Registry reg = EPackage.Registry.INSTANCE;
		for (final CyclefreeEPackage pkg : iepkgs) {
			reg.put(pkg.packageURI, pkg);
		}

		// Phase 1, bring the pieces together
		for (final CyclefreeEPackage pkg : iepkgs) {
			pkg.loadPackage();
		}

		// Fix repositories used for de-serialization
		FastXMLProcessor.INSTANCE.putAll(reg);

		// Phase 2, create
		for (final CyclefreeEPackage pkg : iepkgs) {
			// The boolean results are ignored. Each call checks loadstate and skips packages that
			// are in the wrong state.
			pkg.createPackageContents();
		}
		// Phase 3, initialize
		for (final CyclefreeEPackage pkg : iepkgs) {
			pkg.initializePackageContents();
		}
		// Phase 4, fix
		for (final CyclefreeEPackage pkg : iepkgs) {
			pkg.fixPackageContents();
		}
		// Phase 5, freeze
		for (final CyclefreeEPackage pkg : iepkgs) {
			pkg.freeze();
		}
	}

}
