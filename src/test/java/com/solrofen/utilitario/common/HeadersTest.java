/*
 * Checks the two header readers of Utils. One turns the headers of an HTTP servlet request into a
 * name-to-value map. The other reads the CXF SOAP header list stored on a Camel exchange message.
 */
package com.solrofen.utilitario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.support.DefaultExchange;
import org.apache.cxf.headers.Header;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HeadersTest {

	@Test
	public void readsHttpRequestHeaders() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("canal", "web");
		request.addHeader("usuario", "ana");
		Map<String, String> headers = Utils.getHeadersHttpRequest(request);
		// Both request headers come back, keyed by the names they were added under.
		assertEquals(2, headers.size());
		assertEquals("web", headers.get("canal"));
		assertEquals("ana", headers.get("usuario"));
	}

	@Test
	public void readsSoapHeadersOfExchange() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document document = factory.newDocumentBuilder().newDocument();
		Element canal = document.createElementNS("urn:cab", "cab:canal");
		canal.appendChild(document.createTextNode("web"));
		// The element gets no text child, so its header covers the empty-value case.
		Element vacio = document.createElementNS("urn:cab", "cab:vacio");

		Exchange exchange = new DefaultExchange(new DefaultCamelContext());
		// Before any header list is set, the result is null rather than an empty map.
		assertNull(Utils.getHeadersExchange(exchange));

		// The list goes under the key Header.HEADER_LIST, where getHeadersExchange reads it. Each
		// entry pairs a QName with its DOM element.
		exchange.getMessage().setHeader(Header.HEADER_LIST, Arrays.asList(
				new Header(new QName("urn:cab", "canal"), canal),
				new Header(new QName("urn:cab", "vacio"), vacio)));
		Map<String, String> headers = Utils.getHeadersExchange(exchange);
		// Keys are the local names without prefix or namespace. An element with no text yields an
		// empty string, not null.
		assertEquals(2, headers.size());
		assertEquals("web", headers.get("canal"));
		assertEquals("", headers.get("vacio"));
	}
}
