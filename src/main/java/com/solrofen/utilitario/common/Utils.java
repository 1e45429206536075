/*
 * Static helpers for formatting and parsing dates, converting dates to XMLGregorianCalendar,
 * masking identifiers, card numbers, accounts and contact values, reading classpath resources,
 * building small XML strings, collecting HTTP and Camel/CXF headers, building Spring JDBC
 * parameters, and checking hour windows. The masking helpers share repeatString, and getExtras
 * builds on getStringXml and getStringElement. getDBParameters sizes its name array with
 * getIndexInputParameter. Several methods catch exceptions, log them through the class logger, and
 * return null, an empty string or a fixed boolean instead of throwing.
 */
package com.solrofen.utilitario.common;

import com.solrofen.utilitario.dao.DbParameter;
import com.solrofen.utilitario.dao.ParameterType;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.apache.camel.Exchange;
import org.apache.cxf.headers.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.SqlReturnResultSet;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

public class Utils {
	private static Logger logger = LoggerFactory.getLogger(Utils.class);
    public static String fechaAcadena(Date fecha, String formato)
    {
        // A new SimpleDateFormat is made per call because that class keeps mutable state and
        // cannot be shared between threads.
        DateFormat formatoFecha = new SimpleDateFormat(formato);
        String fechaResult = formatoFecha.format(fecha);
        return fechaResult;
    }

    public static Date cadenaAfecha(String fecha, String formato)
    {        
    	DateFormat formatoFecha = new SimpleDateFormat(formato);
        Date fechaResult = null;
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing; text that cannot be parsed gives a null return, not an exception.
			fechaResult = formatoFecha.parse(fecha);
		} catch (ParseException e) {
			logger.error("Util.fechaAcadena ",e);
		}
        return fechaResult;
    }
    
    /**
     * Keeps the first two and last two characters and stars the rest, e.g. "12345678" gives
     * "12****78"; input shorter than two characters throws.
     */
    public static String enmascararIdentificacion(String identificacion){
    	String mascara = "*";
    	
    	String parte1 = identificacion.substring(0,2);
    	String parte2 = repeatString(mascara,identificacion.length()-4);
    	String parte3 = identificacion.substring(identificacion.length()-2, identificacion.length());
    	
    	String enmascarado = parte1 + parte2 + parte3;
    	return enmascarado;
    }
    
    public static String enmascararNumeroTarjeta(String numeroTarjeta){
    	String mascara = "XXXXXX";
    	
    	// Replaces positions 6–11 with six X's, e.g. "1234567890123456" gives "123456XXXXXX3456".
    	String enmascarado = numeroTarjeta.substring(0, 6) + mascara + numeroTarjeta.substring(12);
    	
    	return enmascarado;
	}
    
    public static String enmascararCuenta(String numeroCuenta){
    	String mascara = "XXXXXX";
    	
    	// Positions 3–5 are replaced by six X's, so the result is three characters longer than the
    	// input.
    	String enmascarado = numeroCuenta.substring(0, 3) + mascara + numeroCuenta.substring(6);
    	return enmascarado;   	
	}
    
    public static String enmascararCuentaAlt(String numeroCuenta){
    	String mascara = "XXXX";
    	
    	// Positions 3–6 are replaced by four X's, so the length is unchanged.
    	String enmascarado = numeroCuenta.substring(0, 3) + mascara + numeroCuenta.substring(7);
    	return enmascarado;   	
	}
    
    /**
     * A zero or negative count gives an empty string, which the masking helpers rely on when
     * nothing is left to hide.
     */
    public static String repeatString(String caracter, int tamanio){  
    	StringBuilder sb = new StringBuilder(); 
    	 
    	for(int i=0; i < tamanio; i++) 
    	{
    	    sb.append(caracter);
    	}
    	
    	return sb.toString();
    }
    
    public static XMLGregorianCalendar fechaAXMLGregorianCalendar(Date fechaActual){
    	String fechaString = Utils.fechaAcadena(fechaActual,"yyyy/MM/DD HH:mm:ss");
    	
    	try{
	        Date date = null;
		    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/DD HH:mm:ss");
		    date = df.parse(fechaString);
	
		    GregorianCalendar cal = new GregorianCalendar();
		    cal.setTime(date);
		    XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
		    
		    // Clearing the timezone makes the XML value print with no offset.
		    xmlDate.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
    	return xmlDate;
    	}catch(Exception e){
    		 logger.error ("Error en conversion de Fecha XMLGregorian Calentar: " + fechaString + " **** " + "yyyy/MM/DD HH:mm:ss", e);
    		 return null;
    	}
    }
    
    public static XMLGregorianCalendar fechaCadenaAXMLGregorianCalendar(String fecha,String formato){
    	try{
	        Date date = null;
		    SimpleDateFormat df = new SimpleDateFormat(formato);
		    date = df.parse(fecha);
	
		    GregorianCalendar cal = new GregorianCalendar();
		    cal.setTime(date);
		    XMLGregorianCalendar xmlDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
		    
		    // Same as above: the result carries no timezone, and any failure, including a format
		    // the text does not fit, gives null.
		    xmlDate.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
    	return xmlDate;
    	}catch(Exception e){
    		 logger.error ("Error en conversion de Fecha XMLGregorian Calentar: " + fecha + " **** " + formato, e);
    		 return null;
    	}
    }
    
    public static String enmascararMedio(String tipoMedio, String medio){
    	String enmascarado = null;
    	
    	try{
	    	// Any type other than "C" or "M" leaves the result null; a null tipoMedio or a
	    	// too-short medio throws inside the try and also gives null.
	    	if(tipoMedio.equals("C") ||tipoMedio.equals("M")){	    		
	    		
	    		String mascara = "x";
	    		int inicio = 2;
	    		int fin = 3;
	    		
	    		if(tipoMedio.equals("M")){
	    			mascara = "*";
	    			inicio = 1;
	    			fin = medio.length() - (medio.indexOf('@')-1);
	    		}
	    		
	    		// For "C" the first 2 and last 3 characters stay visible: "0991234567" gives
	    		// "09xxxxx567".
	    		enmascarado = medio.substring(0, inicio) + repeatString(mascara,medio.length()-(inicio+fin)) + medio.substring(medio.length()-fin);
	    	}
    	}catch(Exception e){
    		logger.error("Error al enmascarar medio. tipoMedio: " +  tipoMedio  + "  medio: " + medio  ,e);
    	}
    	
    	return enmascarado;
    }
    
	public static InputStream getResourceAsInputStream(String resourceString){
		// Turns "classpath:cfg/a.xml" into "/cfg/a.xml", an absolute lookup from the classpath
		// root; a missing resource gives null.
		InputStream inputStream = Utils.class.getResourceAsStream(resourceString.replace( "classpath:" , "/" ));
		return inputStream;		
	}
	
	public static String getResourceAsString(String resourceString){
		// Try-with-resources closes the stream, since convert leaves it open.
		try (InputStream inputStream = getResourceAsInputStream(resourceString)) {
			return convert(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String convert(InputStream inputStream) throws IOException {

		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Reads 1024-byte chunks until read returns -1, then decodes all bytes together as UTF-8,
		// so multi-byte characters split across chunks stay intact.
		while ((length = inputStream.read(buffer)) != -1) {
			result.write(buffer, 0, length);
		}
	
		return result.toString("UTF-8");
	}
	
	public static String ConvertBooleanToString(boolean value){
		if(value){
			return "S";
		}
		return "N";
	}
	
	public static boolean ConvertStringToBoolean(String value){
		// Only the exact, case-sensitive values "S" and "A" count as true; a null value throws.
		if(value.equals("S")|| value.equals("A")){
			return true;
		}
		return false;
	}
	
	public static String getStringXml(String xml,Map<String,String> elementos,String nombreTag){
		String retorno = xml;
		String grupoXml = getStringElement(elementos,nombreTag);
		try{
			// Inserts the built group right after the first '>': "<Extras></Extras>" gives
			// "<Extras>" + group + "</Extras>". With no '>', indexOf is -1 and the group is put
			// before the whole text.
			Integer posicion = xml.indexOf(">");
			StringBuilder cadena1 = new StringBuilder(xml.substring(0, posicion+1));
			String cadena2 = xml.substring(posicion+1, xml.length());
			cadena1.append(grupoXml);
			cadena1.append(cadena2);
			
			retorno = cadena1.toString();
		}catch(Exception ex){
			logger.error("Error al agregar elemento",ex);
		}
		return retorno;
	}
	
	public static String getExtras(Map<String,String> map,String nombreAdicionales){
		logger.info("Poniendo datos extras");
		// This empty element is the base, so even an empty map returns "<Extras></Extras>", or
		// "<Extras><Tag></Tag></Extras>" when a tag name is given.
		String retorno = "<Extras></Extras>";
		try {
			retorno = getStringXml(retorno,map,nombreAdicionales);
			
		} catch (Exception e) {
			logger.error("Error al obtener datos extras", e);	
		}
		
		return retorno;
		
	}
	
	private static String getStringElement(Map<String,String> elementos,String nombreTag){
		StringBuilder retorno = new StringBuilder();
		// A null or empty tag name leaves the entries without a wrapper element.
		boolean tienePadre = nombreTag != null && !nombreTag.isEmpty();
		if(tienePadre){
			retorno.append("<");
			retorno.append(nombreTag);
			retorno.append(">");
		}
		for(Map.Entry<String, String> entry: elementos.entrySet()){
			// Entries with a null key or value are skipped; the rest are written as they are, in
			// the map's iteration order, e.g. {a=1} with tag "D" gives "<D><a>1</a></D>".
			if((entry.getKey() != null) && (entry.getValue() != null)){
				retorno.append("<");
				retorno.append(entry.getKey());
				retorno.append(">");
				retorno.append(entry.getValue());
				retorno.append("</");
				retorno.append(entry.getKey());
				retorno.append(">");
			}
		}
		
		if(tienePadre){
			retorno.append("</");
			retorno.append(nombreTag);
			retorno.append(">");
		}
		return retorno.toString();
		
	}
		
	public static String objectToStringXml(Object object){
		String retorno = "";
		
		try{
			StringWriter stringWriter = new StringWriter();

		   // create JAXB context and instantiate marshaller
		    JAXBContext jaxbContext = JAXBContext.newInstance(object.getClass());
		    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
		    
		    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    // The fragment setting leaves out the XML declaration so the text can be embedded.
		    jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);     
		    
		    // Wrapping the object in a JAXBElement named after its class lets classes without a
		    // root-element annotation be marshalled; the namespace is the full class name and the
		    // local name is the simple name.
		    QName qName = new QName(object.getClass().getName(),object.getClass().getSimpleName());
		    JAXBElement<Object> root = new JAXBElement<Object>(qName, Object.class, object);     
		    jaxbMarshaller.marshal(root,stringWriter);
		    
		    retorno = stringWriter.toString();
		}catch(Exception e){
			logger.error("Error al convertir Objeto --> StringXml",e);
		}
		
		return retorno;
	}
	
	public static String getOperationFromUrl(String uri)
	{
		// String.split drops trailing empty parts, so "/api/v1/consulta/" still gives "consulta";
		// a URI made only of slashes gives an empty array and throws
		// ArrayIndexOutOfBoundsException.
		String[] array = uri.split("/");
		String metodo = array[array.length-1];
		
		return metodo;
	}
	
	public static Map<String,String> getHeadersHttpRequest(HttpServletRequest request){
		Map<String, String> map = new HashMap<String, String>();
		
		Enumeration<String> headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
		    String key = headerNames.nextElement();
		    // getHeader returns only the first value of a header that repeats.
		    String value = request.getHeader(key);
		    map.put(key, value);
		}
		
		return map;
	}
	
	public static Map<String,String> getHeadersExchange(Exchange exchange){
		Map<String,String> headers = null;
		
		// CXF stores SOAP headers in the Camel message under Header.HEADER_LIST; when it is absent
		// the method returns null, not an empty map.
		List<Header> customHeaders = (List<Header>) exchange.getMessage().getHeaders().get(Header.HEADER_LIST);
		if(customHeaders != null){
			headers = new HashMap<String,String>();
			
			for (Header header : customHeaders) {
			    ElementNSImpl element = (ElementNSImpl) header.getObject();
	
			    // The key is the header's local name, so headers with the same local name in
			    // different namespaces overwrite each other; the value is the first child's text,
			    // or "" when the element is empty.
			    headers.put(header.getName().getLocalPart(), element.getFirstChild() != null ? element.getFirstChild().getNodeValue() : "");
			}
			
			return headers;
		}else{
			return headers;
		}
	}
	
	public static Map<String,Object> getDBParameters(List<DbParameter> dbParameters){
		Map<String,Object> result = new HashMap<String,Object>();
		SqlParameter[] sqlParameters = new SqlParameter[dbParameters.size()];		
		// A first pass counts the INPUT parameters, so this array fits exactly and is filled in
		// list order.
		String[] parameterNames = new String[getIndexInputParameter(dbParameters)];
		int indice = 0;
		int indexInputParameter = 0;
		MapSqlParameterSource inParams = new MapSqlParameterSource();
		for(DbParameter dbParameter: dbParameters){
			// Any exit type other than OUTPUT, INPUT or RESULTSET leaves a null slot in
			// sqlParameters.
			if(dbParameter.getExitType().equals(ParameterType.OUTPUT)){
				sqlParameters[indice] = new SqlOutParameter(dbParameter.getParameterName(), dbParameter.getDataTypes());
			}else if (dbParameter.getExitType().equals(ParameterType.INPUT)){
				sqlParameters[indice] = new SqlParameter(dbParameter.getParameterName(), dbParameter.getDataTypes());
				parameterNames[indexInputParameter] = dbParameter.getParameterName();
				indexInputParameter++;
			}else if (dbParameter.getExitType().equals(ParameterType.RESULTSET)){
				sqlParameters[indice] = new SqlReturnResultSet(dbParameter.getParameterName(), dbParameter.getMapper());
			}
			
			// Both INPUT and OUTPUT parameters get a value in the source map; for [IN a, OUT b, RS
			// c] the names array is ["a"] and the map holds a and b.
			if(!dbParameter.getExitType().equals(ParameterType.RESULTSET)){
				inParams.addValue(dbParameter.getParameterName(), dbParameter.getValue());
			}
			indice++;
		}
		
		// Callers read the three results back by these exact keys.
		result.put("SQLPARAMETER",sqlParameters);
		result.put("MAPPARAMETER",inParams);
		result.put("INPUTPARAMETER", parameterNames);
		
		return result;
	}
	
	private static int getIndexInputParameter(List<DbParameter> dbParameters){
		int indice = 0;
		for(DbParameter dbParameter: dbParameters){		
			if (dbParameter.getExitType().equals(ParameterType.INPUT)){
				indice++;
			}			
		}
		return indice;
	}
	
	public static boolean validarHorarioOffline(String horario){		
		boolean horarioPermitido = true;
		try
		{			
			Calendar calendar = Calendar.getInstance();
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			
			// The window is "from-to" in whole hours, inclusive at both ends, checked against the
			// current hour in the default timezone; a window that crosses midnight, such as
			// "22-2", matches no hour.
			String[] hora = horario.split("-");					
			
			int horaDesde = Integer.parseInt(hora[0]);
			int horaHasta = Integer.parseInt(hora[1]);
			
			if(hourOfDay >= horaDesde && hourOfDay <= horaHasta)
			{				
				// Inside the window this returns false, so "1-3" at 03:45 gives false; bad input
				// leaves the default true.
				horarioPermitido = false;
			}
		}catch(Exception e){
			logger.error("Error al obtener horario: ", e);
		}
		return horarioPermitido;
	}
	
	public static boolean validarHorarioPermitido(String horario){		
		boolean horarioPermitido = false;
		try
		{			
			Calendar calendario = Calendar.getInstance();					
			int horas = calendario.get(Calendar.HOUR_OF_DAY);	
			
			String[] hora = horario.split("-");					
			
			int horaDesde = Integer.parseInt(hora[0]);
			int horaHasta = Integer.parseInt(hora[1]);
			
			if(horas >= horaDesde && horas <= horaHasta)
			{				
				// This is the reverse of validarHorarioOffline: true only inside the window, and
				// false when the window text cannot be parsed.
				horarioPermitido = true;
			}
		}catch(Exception e){
			logger.error("Error al obtener horario: ", e);
		}
		return horarioPermitido;
	}
}
