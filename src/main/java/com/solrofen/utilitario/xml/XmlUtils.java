/*
 * Converts between XML strings and JAXB-bound objects, building a fresh JAXBContext for the given
 * class on each call. Reading goes through a StAX reader with DTDs and external entities turned
 * off before JAXB sees the text. The two methods fail differently: unmarshall throws
 * JAXBException, while marshall prints the stack trace and returns null.
 */
package com.solrofen.utilitario.xml;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XmlUtils {
	public static <T> T unmarshall(String xml, Class<T> clazz) throws JAXBException { 
		JAXBContext jc = JAXBContext.newInstance(clazz);
		Unmarshaller unmarshaller = jc.createUnmarshaller();
		// parser without DTD or external entity resolution
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader xsr;
		try {
			xsr = xif.createXMLStreamReader(new StringReader(xml));
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
		// The cast throws ClassCastException if the unmarshalled root is not an instance of clazz.
		T obj = clazz.cast(unmarshaller.unmarshal(xsr));
		return obj;
	}

	/**
	 * The context comes from clazz, not from elemento's runtime class, so elemento must be a type
	 * that context knows.
	 */
	public static <T> String marshall(Object elemento, Class<T> clazz) {
		JAXBContext jc = null;
		Marshaller marshaller = null;
		StringWriter stringWriter = null;
		String result = null;
		try {
			jc = JAXBContext.newInstance(clazz);
			marshaller = jc.createMarshaller();
			stringWriter = new StringWriter();
			marshaller.marshal(elemento, stringWriter);
			result = stringWriter.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			jc = null;
			marshaller = null;
			stringWriter = null;
		}
		return result;
	}
}
