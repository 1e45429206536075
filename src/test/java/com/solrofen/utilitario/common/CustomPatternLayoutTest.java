/*
 * Checks the masking and truncation done by the custom log layout. Each message goes through a
 * named logger, and the test compares the last line of that logger's file under target.
 */
package com.solrofen.utilitario.common;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.slf4j.LoggerFactory;

/**
 * Goes through src/test/resources/logback-test.xml and real loggers, reading what each appender
 * wrote.
 */
public class CustomPatternLayoutTest {

	/**
	 * Only the final line is returned, so output left in the same file by earlier calls does not
	 * matter. An empty file would make lines.get(-1) throw.
	 */
	private static String logAndRead(String loggerName, String file, String message) throws Exception {
		LoggerFactory.getLogger(loggerName).info(message);
		List<String> lines = Files.readAllLines(Paths.get("target", file), StandardCharsets.UTF_8);
		return lines.get(lines.size() - 1);
	}

	@Test
	public void masksGroupsAndTruncatesEachGroup() throws Exception {
		// Each character of clave's value becomes a star, so the six letters of "secret" give six
		// stars. Each datos/ref group is cut to four characters, then "..." is added.
		assertEquals("usuario=ana clave=****** datos=ABCD...;ref=1234...",
				logAndRead("masked", "masked.log", "usuario=ana clave=secret datos=ABCDEFGHIJ;ref=1234567890"));
		// the second alternative has no group: nothing of it is masked; '$' stays literal
		assertEquals("pin=1234 total=$5 datos=A...;ref=B...",
				logAndRead("masked", "masked.log", "pin=1234 total=$5 datos=A;ref=B"));
	}

	@Test
	public void layoutWithNoTruncatePatternOnlyMasks() throws Exception {
		assertEquals("clave=*** datos=ABCDEFGHIJ",
				logAndRead("hideOnly", "hide-only.log", "clave=abc datos=ABCDEFGHIJ"));
	}
}
