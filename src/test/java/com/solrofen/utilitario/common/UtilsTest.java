/*
 * Exercises the static helpers of Utils, one group per test: date text and XML calendar
 * conversions, masking of identity, card, account and contact values, classpath reads, S/N flags,
 * the Extras XML builder, JAXB marshalling, URL parsing, stored-procedure parameters and hour
 * windows. The tests pin exact outputs, including the null returned for unparseable or unknown
 * input.
 */
package com.solrofen.utilitario.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.Test;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.SqlReturnResultSet;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

import com.solrofen.utilitario.dao.DbParameter;
import com.solrofen.utilitario.dao.ParameterType;

public class UtilsTest {

	/** No root-element annotation: objectToStringXml must still marshal it. */
	public static class Cliente {
		public String nombre;
	}

	@Test
	public void dateToTextAndBack() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the milliseconds left over from getInstance(); without it the parsed-back
		// Date would not be equal.
		calendar.clear();
		calendar.set(2026, Calendar.DECEMBER, 17, 10, 30, 15);
		String texto = Utils.fechaAcadena(calendar.getTime(), "dd/MM/yyyy HH:mm:ss");
		assertEquals("17/12/2026 10:30:15", texto);
		assertEquals(calendar.getTime(), Utils.cadenaAfecha(texto, "dd/MM/yyyy HH:mm:ss"));
		// An unparseable string gives null rather than an exception.
		assertNull(Utils.cadenaAfecha("no es fecha", "dd/MM/yyyy"));
	}

	@Test
	public void dateToXmlGregorianCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, Calendar.DECEMBER, 17, 10, 30, 15);
		XMLGregorianCalendar xml = Utils.fechaAXMLGregorianCalendar(calendar.getTime());
		// The result carries no time zone: the local time is printed as is, with milliseconds, and
		// getTimezone is FIELD_UNDEFINED.
		assertEquals("2026-12-17T10:30:15.000", xml.toXMLFormat());
		assertEquals(DatatypeConstants.FIELD_UNDEFINED, xml.getTimezone());

		assertEquals("2026-12-17T10:30:15.000",
				Utils.fechaCadenaAXMLGregorianCalendar("17/12/2026 10:30:15", "dd/MM/yyyy HH:mm:ss").toXMLFormat());
		assertNull(Utils.fechaCadenaAXMLGregorianCalendar("no es fecha", "dd/MM/yyyy"));
	}

	@Test
	public void masksIdentityCardAndAccount() {
		// The identification keeps two leading and two trailing digits with stars between. The
		// card keeps six and four with X between. The 10-digit account comes back as 13 characters
		// (3 + 6 X + 4), so that mask does not keep the length. The alternative keeps three and
		// three with four X.
		assertEquals("09******78", Utils.enmascararIdentificacion("0912345678"));
		assertEquals("411111XXXXXX1111", Utils.enmascararNumeroTarjeta("4111111111111111"));
		assertEquals("123XXXXXX4567", Utils.enmascararCuenta("1231234567"));
		assertEquals("412XXXX399", Utils.enmascararCuentaAlt("4123412399"));
		assertEquals("---", Utils.repeatString("-", 3));
		// A negative count returns an empty string rather than throwing.
		assertEquals("", Utils.repeatString("-", -1));
	}

	@Test
	public void masksContactMedium() {
		// "C" keeps two leading and three trailing characters with x between. "M" stars the local
		// part except its first and last character. An unknown type gives null.
		assertEquals("09xxxxx567", Utils.enmascararMedio("C", "0991234567"));
		assertEquals("a**d@host", Utils.enmascararMedio("M", "abcd@host"));
		assertNull(Utils.enmascararMedio("X", "0991234567"));
	}

	@Test
	public void readsClasspathResource() throws Exception {
		// The "classpath:" prefix and a leading slash both find the same resource. A missing
		// resource gives null, not an exception.
		assertEquals("línea de datos", Utils.getResourceAsString("classpath:datos.txt"));
		assertEquals("línea de datos", Utils.convert(Utils.getResourceAsInputStream("/datos.txt")));
		assertNull(Utils.getResourceAsInputStream("classpath:no-existe.txt"));
	}

	@Test
	public void convertsFlags() {
		assertEquals("S", Utils.ConvertBooleanToString(true));
		assertEquals("N", Utils.ConvertBooleanToString(false));
		assertTrue(Utils.ConvertStringToBoolean("S"));
		// Both S and A read as true; only N is asserted false.
		assertTrue(Utils.ConvertStringToBoolean("A"));
		assertFalse(Utils.ConvertStringToBoolean("N"));
	}

	@Test
	public void buildsExtrasSkippingNullEntries() {
		// LinkedHashMap keeps insertion order, which the expected string depends on.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("canal", "web");
		map.put("vacio", null);
		map.put(null, "x");
		map.put("id", "7");
		// Entries with a null key or a null value are left out. A null wrapper name puts the
		// elements straight under Extras.
		assertEquals("<Extras><Adicionales><canal>web</canal><id>7</id></Adicionales></Extras>",
				Utils.getExtras(map, "Adicionales"));
		assertEquals("<Extras><canal>web</canal><id>7</id></Extras>", Utils.getExtras(map, null));
	}

	@Test
	public void marshalsObjectWithoutRootAnnotationAsFragment() {
		Cliente cliente = new Cliente();
		cliente.nombre = "Ana";
		String xml = Utils.objectToStringXml(cliente);
		// The output has no XML declaration. With no root annotation, the element name comes from
		// the class name.
		assertFalse(xml.startsWith("<?xml"));
		assertTrue(xml.contains("<nombre>Ana</nombre>"));
		assertTrue(xml.contains("Cliente"));
		// An anonymous class yields an empty string rather than an exception.
		assertEquals("", Utils.objectToStringXml(new Object() { }));
	}

	@Test
	public void operationIsLastPathSegment() {
		// A trailing slash is ignored when taking the last segment.
		assertEquals("consultar", Utils.getOperationFromUrl("http://localhost/servicio/consultar/"));
	}

	@Test
	public void buildsStoredProcedureParameters() {
		SingleColumnRowMapper<String> mapper = new SingleColumnRowMapper<String>();
		// Each DbParameter maps by its type. Plain input becomes SqlParameter, OUTPUT becomes
		// SqlOutParameter with its SQL type, and RESULTSET becomes SqlReturnResultSet carrying the
		// row mapper.
		Map<String, Object> result = Utils.getDBParameters(Arrays.asList(
				new DbParameter("p_id", 7, Types.INTEGER),
				new DbParameter("p_mensaje", null, Types.VARCHAR, ParameterType.OUTPUT),
				new DbParameter("p_filas", mapper, ParameterType.RESULTSET)));

		SqlParameter[] sql = (SqlParameter[]) result.get("SQLPARAMETER");
		assertEquals(SqlParameter.class, sql[0].getClass());
		assertEquals(SqlOutParameter.class, sql[1].getClass());
		assertEquals(Types.VARCHAR, sql[1].getSqlType());
		assertEquals(mapper, ((SqlReturnResultSet) sql[2]).getRowMapper());

		// The value map holds inputs and outputs but not the result set. INPUTPARAMETER lists only
		// the input names.
		MapSqlParameterSource map = (MapSqlParameterSource) result.get("MAPPARAMETER");
		assertEquals(7, map.getValue("p_id"));
		assertTrue(map.hasValue("p_mensaje"));
		assertFalse(map.hasValue("p_filas"));
		assertArrayEquals(new String[] {"p_id"}, (String[]) result.get("INPUTPARAMETER"));
	}

	@Test
	public void hourWindows() {
		// Windows are "start-end" hours, chosen so results do not depend on the current hour: 0-23
		// covers every hour and 24-25 none. Text without a dash ("8") is not allowed, and
		// non-numeric bounds ("a-b") count as offline.
		assertTrue(Utils.validarHorarioPermitido("0-23"));
		assertFalse(Utils.validarHorarioOffline("0-23"));
		assertFalse(Utils.validarHorarioPermitido("24-25"));
		assertTrue(Utils.validarHorarioOffline("24-25"));
		assertFalse(Utils.validarHorarioPermitido("8"));
		assertTrue(Utils.validarHorarioOffline("a-b"));
	}
}
