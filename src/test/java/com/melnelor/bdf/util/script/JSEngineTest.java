/*
 * Checks that JSEngine evaluates scripts against the parameters it was built with and returns a
 * JSResult, and that the Result binding and script variables stay readable through getBind after
 * each eval.
 */
package com.melnelor.bdf.util.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JSEngineTest {

	@Test
	void evaluatesRuleWithParameters() throws Exception {
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("age", 20);
		JSEngine engine = new JSEngine(parameters);
		assertTrue(engine.eval("age>18").value);
		// With age bound to 20, the rule form name=||=expression evaluates age>30 and gives false.
		assertEquals(Boolean.FALSE, engine.eval("adult=||=age>30").value);
		JSResult result = engine.eval("Result.value=false; Result.message='too young';");
		assertEquals("too young", result.message);
		assertEquals(result, engine.getBind(JSResult.PARAMETER_NAME));
		JSResult replaced = engine.eval("var doubled = age * 2; Result = new (Java.type('" + JSResult.class.getName()
				+ "'))(); Result.value = false;");
		// The script engine may return 20*2 as a non-Integer number, so it is compared through
		// intValue.
		assertEquals(40, ((Number) engine.getBind("doubled")).intValue());
		assertEquals(replaced, engine.getBind(JSResult.PARAMETER_NAME));
		assertTrue(replaced != result && !replaced.value);
	}

	@Test
	void emptyScriptKeepsDefaultResult() throws Exception {
		JSEngine engine = new JSEngine();
		assertNull(engine.getBind("x"));
		// An empty rule body leaves the default result, whose value is true.
		assertTrue(engine.eval("rule=||=").value);
		assertNull(engine.parserJscript(null));
	}
}
