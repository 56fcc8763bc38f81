/*
 * Makes an exam object Java-serializable by writing only its flag bits, container feature ID and
 * container. A container that is not Serializable is written as null, so readObject restores no
 * container for it.
 */
package de.vw.exam.shared.ecore.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import org.eclipse.emf.ecore.InternalEObject;

public class ExamSerializableEObject extends ExamEObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.writeInt(this.eFlags);
		out.writeInt(this.eContainerFeatureID);
		InternalEObject parent = this.eContainer;
		if (!(parent instanceof Serializable)) {
			parent = null;
		}
		out.writeObject(parent);
	}

	/**
	 * Reads the three values in the same order that writeObject writes them.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.eFlags = in.readInt();
		this.eContainerFeatureID = in.readInt();
		this.eContainer = (InternalEObject) in.readObject();
	}

	@SuppressWarnings("unused")
	private void readObjectNoData() throws ObjectStreamException {
		this.eFlags = 1;
	}

}
