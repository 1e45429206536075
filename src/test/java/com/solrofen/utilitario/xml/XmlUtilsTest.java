/*
 * Checks JAXB round-tripping through XmlUtils. A string unmarshals into an annotated class and
 * marshals back, a class with no root annotation marshals to null, and malformed or
 * entity-declaring input throws JAXBException.
 */
package com.solrofen.utilitario.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class XmlUtilsTest {

	@XmlRootElement(name = "cliente")
	public static class Cliente {
		public String nombre;
	}

	/** No root-element annotation, so it can't be marshalled on its own. */
	public static class SinRaiz {
		public String nombre;
	}

	@Test
	public void readsAndWritesObject() throws Exception {
		Cliente cliente = XmlUtils.unmarshall("<cliente><nombre>Ana</nombre></cliente>", Cliente.class);
		assertEquals("Ana", cliente.nombre);
		String xml = XmlUtils.marshall(cliente, Cliente.class);
		// endsWith leaves room for an XML declaration ahead of the element.
		assertTrue(xml.endsWith("<cliente><nombre>Ana</nombre></cliente>"));
		assertNull(XmlUtils.marshall(new SinRaiz(), SinRaiz.class));
	}

	@Test(expected = JAXBException.class)
	public void badXmlThrows() throws Exception {
		XmlUtils.unmarshall("<cliente><nombre>", Cliente.class);
	}

	@Test(expected = JAXBException.class)
	public void externalEntityIsNotResolved() throws Exception {
		// The document declares an external entity, and the test expects unmarshall to fail rather
		// than expand it into nombre.
		XmlUtils.unmarshall("<!DOCTYPE cliente [<!ENTITY x SYSTEM \"file:///etc/hostname\">]>"
				+ "<cliente><nombre>&x;</nombre></cliente>", Cliente.class);
	}
}
