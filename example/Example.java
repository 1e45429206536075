/*
 * Writes one log line through the configured SLF4J logger, then prints a masked card number, a
 * masked e-mail address and the current date converted to an XMLGregorianCalendar.
 */
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.solrofen.utilitario.common.Utils;

/** Logs through CustomPatternLayout (example/logback.xml) and prints a few Utils results. */
public class Example {

	private static final Logger logger = LoggerFactory.getLogger(Example.class);

	public static void main(String[] args) {
		logger.info("usuario=ana clave=secreta123 trama=00001234567890ABCDEFGHIJ");
		System.out.println("tarjeta: " + Utils.enmascararNumeroTarjeta("4111112222333344"));
		System.out.println("correo:  " + Utils.enmascararMedio("M", "cliente@correo.com"));
		System.out.println("fecha:   " + Utils.fechaAXMLGregorianCalendar(new Date()));
	}
}
